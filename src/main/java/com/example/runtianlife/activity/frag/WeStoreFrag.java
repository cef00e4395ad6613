/*
 * Builds a home screen from a region header, an ad carousel, video and article grids and a paged
 * mixed list, all driven by a region the user picks. onCreateView inflates the layout, and InitUI
 * wires the views and parses a bundled province/city/district JSON into parallel arrays.
 * onActivityCreated then runs InitData, InitAd and initdata in that order. Worker threads report
 * back through the handlers Handler, which switches on msg.what to fill adapters and close the
 * refresh and loading UI. The chosen region lives in shen/shi/xian and in static Mapplication
 * fields, which InitAd sends as request parameters.
 */
package com.example.runtianlife.activity.frag;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.runtianlife.activity.Activity_GuiZe;
import com.example.runtianlife.activity.Activity_VideoList;
import com.example.runtianlife.activity.MainActivity;
import com.example.runtianlife.activity.map.MyLocationListener;
import com.example.runtianlife.activity.txh.ChwlBaoGuangListActivity;
import com.example.runtianlife.activity.txh.ChwlDetailsActivity;
import com.example.runtianlife.activity.txh.ChwlEditActivity;
import com.example.runtianlife.activity.txh.ChwlListActivity;
import com.example.runtianlife.adapter.HomeArticleAdapter;
import com.example.runtianlife.adapter.HomeVideoAdapter;
import com.example.runtianlife.adapter.ShouAdapters;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ShareUtil;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.StringData;
import com.example.runtianlife.common.bean.BnediServiceBean;
import com.example.runtianlife.common.bean.ChwlAdBean;
import com.example.runtianlife.common.bean.MyCommentListBean;
import com.example.runtianlife.common.bean.ShareBean;
import com.example.runtianlife.common.bean.ShouArticleBean;
import com.example.runtianlife.common.bean.ShouBean;
import com.example.runtianlife.common.bean.homeVideoListBean;
import com.example.runtianlife.common.thread.getCategoryThread;
import com.example.runtianlife.common.thread.memberUpdateUserArea;
import com.example.runtianlife.common.thread.reIndexArticleThrad;
import com.example.runtianlife.common.thread.reIndexListThread;
import com.example.runtianlife.common.thread.reIndexVideoThread;
import com.example.runtianlife.common.weight.FontTextView;
import com.example.runtianlife.common.weight.MyDialog;
import com.example.runtianlife.common.weight.MyGridView;
import com.example.runtianlife.common.weight.CustomListView;
import com.example.runtianlife.common.weight.PullToRefreshView;
import com.example.sudu.R;
import com.caldatec.ruralmusicshow.DetailsActivity;
import com.caldatec.ruralmusicshow.SoundShowActivity;
import com.caldatec.ruralmusicshow.adapter.ViewPagerAdapter;
import com.caldatec.ruralmusicshow.utils.StringUtils;
import com.caldatec.ruralmusicshow.view.AutoScrollViewPager;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.WheelViewAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * The fragment is its own click and pull-to-refresh listener. onClick dispatches on view id,
 * onHeaderRefresh reloads from page 1 and onFooterRefresh asks for the next page.
 */
public class WeStoreFrag extends Fragment implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	/** 首页控件**/
	View v;															/** view**/
	/**
	 * One dot view per carousel page, rebuilt in InitAd's onFinished. onPageSelected indexes it by
	 * page position, so it needs an entry for each page the pager can select.
	 */
	public List<View> hintView;										/** 轮播指示图**/
	/**
	 * Province names. Index i here lines up with shis[i] and shis2[i].
	 */
	String[] provnice;													/** 省份**/
	ShouAdapters adapter;
	HomeArticleAdapter articleAdapter;
	HomeVideoAdapter videoAdapter;
	/**
	 * Province, city and district last written by the wheel listeners in dialogm. The city dialog
	 * copies them into Mapplication when confirmed.
	 */
	String shen, xian, shi;											/** 解析地址城市**/
	/**
	 * shis[i][j] is the name of city j in province i.
	 */
	String[][] shis;													/** 市**/
	/**
	 * shis2[i][j][k] is district k of city j in province i.
	 */
	String[][][] shis2;													/** 县**/
	/**
	 * initLocation calls setLocOption on this client, so it must be assigned before initLocation
	 * runs.
	 */
	public LocationClient mLocationClient = null;						/** 定位**/
	/**
	 * The listener object is created along with the fragment, independently of the client field
	 * above.
	 */
	public BDLocationListener myListener = new MyLocationListener();	/** 定位**/
	private LinearLayout layoutTabHomeHintview;							/** 轮播指示器**/
	Map<String, Map<String, List<String>>> map;
	RelativeLayout relavp;



	int s = -1;
	/**
	 * Carousel pages built in InitAd's onFinished and handed to a new ViewPagerAdapter.
	 */
	List<ImageView> listimg;											/** 轮播图集合**/
	ViewPagerAdapter viewPagerAdapter;									/** 轮播适配器**/

	ImageView vpimg;
	Intent intent;


//	城市选择
	String upprovnice,upcity,uparea;//上传选择的地址
	/** 头布局控件**/
	AutoScrollViewPager vp;											/** 轮播图**/
	LinearLayout li_vp;
	Button fo_noData_btn;
	PullToRefreshView fo_pull;										/** 上拉刷新**/
	MyGridView shouvideogrid,shouartivlegrid;								/** video列表**/
	CustomListView shoulist;											/** artivle列表**/
	 LinearLayout lin_shar,lin_fanyan,lin_minsheng,lin_bendi;
	FontTextView as_top_search_text;
	TextView nodata,nodatas;
	TextView shoucity;
	TextView fanyanmore,articlemore;

	/**dialog**/
	private PopupWindow avatorPop;
	LinearLayout lin;
	private RelativeLayout fabu_tiezi,fabu_video,fabu_baoguang,layout_cancel;
	/**
	 * Reused both for the region-completion prompt in InitData and for the city picker in onClick.
	 */
	MyDialog myDialog;// 选择地址dialog

	/**
	 * Set by onHeaderRefresh and cleared by the list reply (what 290) once the header refresh is
	 * completed.
	 */
	boolean isR;
	/**地址赋值**/
	private String cityTxt;/** 地址**/

	/**
	 * Reset to 1 by initdata, raised by onFooterRefresh, and lowered again when a later page
	 * fails.
	 */
	int currentPageNumber;//当前页数

	private LoadingDialog loadingDialog;
	/**
	 * Filled by the what 280 reply. The grid click listener reads it by position.
	 */
	List<homeVideoListBean> VideoList;
	/**
	 * Filled by the what 281 reply. The article grid click listener reads it by position.
	 */
	List<ShouArticleBean> ArticleBean;
	/**
	 * Accumulates list pages. It is set to null before a full reload, so the next 290 reply starts
	 * a fresh list.
	 */
	List<ShouBean> mlist;
	List<ChwlAdBean> mlistvp;
	/**
	 * True when page 1 came back empty. Later pages check it to keep the no-data button shown.
	 */
	boolean flag;
	/**
	 * Static cache behind newInstance; cleared in onDestroy.
	 */
	private static WeStoreFrag mFrg = null;

	/**
	 * Hands back the same instance until it is destroyed, so fields such as mlist, currentPageNumber
	 * and the chosen region stay with it between uses.
	 */
	public static WeStoreFrag newInstance() {
		// The instance is created lazily on first request and reused after that.
		if (mFrg == null) {
			mFrg = new WeStoreFrag();
		}
		return mFrg;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The cache is cleared only when it still points at this instance, so the next newInstance
		// call builds a fresh fragment.
		if (mFrg == this) {
			mFrg = null;
		}

	}

	/**点击返回时候调用界面的方法**/
	@Override
	public void onResume() {
		super.onResume();
		// Auto-scroll runs only while the fragment is resumed; onPause stops it.
		if (vp != null) {
			vp.startAutoScroll();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// v must be set before InitUI, which looks up every child view from it.
		v = View.inflate(getActivity(), R.layout.frag_we_store, null);
		InitUI();
		return v;
	}

	private void initLocation(){
		// Configures the client for high-accuracy positioning with address, location description
		// and POI list, with GPS enabled and coordinates in gcj02.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy
		);
		option.setCoorType("gcj02");
		// Interval in milliseconds between repeated location requests.
		int span=1000;
		option.setScanSpan(span);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);
		mLocationClient.setLocOption(option);
	}

	/**
	 * Reads the user's region from Mapplication.userBean for the header and the request statics.
	 * It parses the address data and attaches all click, refresh and item listeners; no network
	 * work starts here.
	 */
	public void InitUI() {
		mlistvp=new ArrayList<>();
		vpimg = (ImageView) v.findViewById(R.id.vpimg);
		as_top_search_text = (FontTextView) v.findViewById(R.id.as_top_search_text);
		as_top_search_text.setOnClickListener(this);
		as_top_search_text.setText("您的家乡【"+ Mapplication.userBean.getArea()+"】▼");
		// This value is replaced further down by the user's city.
		Mapplication.shoucity= Mapplication.userBean.getArea();
		shoucity = (TextView) v.findViewById(R.id.shoucity);
		shoucity.setOnClickListener(this);
		// Must run before any dialogm call, since the wheels read provnice, shis and shis2.
		city();
		vp= (AutoScrollViewPager) v.findViewById(R.id.vp_main_auto_acroll);
		shoulist = (CustomListView) v.findViewById(R.id.shou_list);
		fo_noData_btn= (Button) v.findViewById(R.id.fo_noData_btn);
		li_vp = (LinearLayout) v.findViewById(R.id.li_vp);
		layoutTabHomeHintview = (LinearLayout) v.findViewById(R.id.ll_tab_home_hintview);// 指示器
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Every dot is reset to the plain drawable and then the selected page's dot is
				// highlighted. For example, moving from page 0 to page 2 leaves only dot 2
				// selected.
				resetHintView();
				hintView.get(position)
						.setBackgroundResource(R.drawable.ss_home_autoscroll_hint_selected);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		lin_shar = (LinearLayout) v.findViewById(R.id.lin_share);
		lin_fanyan = (LinearLayout) v.findViewById(R.id.lin_fanyan);
		lin_bendi = (LinearLayout) v.findViewById(R.id.lin_bendi);
		lin_minsheng = (LinearLayout) v.findViewById(R.id.lin_minsheng);
		nodata= (TextView) v.findViewById(R.id.nodata);
		nodatas= (TextView) v.findViewById(R.id.nodatas);

		lin_shar.setOnClickListener(this);
		lin_fanyan.setOnClickListener(this);
		lin_minsheng.setOnClickListener(this);
		lin_bendi.setOnClickListener(this);
		fanyanmore= (TextView) v.findViewById(R.id.fanyanmore);
		fanyanmore.setOnClickListener(this);
		articlemore= (TextView) v.findViewById(R.id.articlemore);
		articlemore.setOnClickListener(this);

		fo_pull = (PullToRefreshView) v.findViewById(R.id.fo_pull);
		fo_pull.setOnFooterRefreshListener(this);
		fo_pull.setOnHeaderRefreshListener(this);

		shouvideogrid= (MyGridView) v.findViewById(R.id.shou_videogrid);
		shouartivlegrid= (MyGridView) v.findViewById(R.id.shou_huatigrid);

		// These three statics become the province, city and county parameters of the ad request in
		// InitAd.
		Mapplication.shoucity = Mapplication.userBean.getCity();
		Mapplication.shouarea = Mapplication.userBean.getArea();
		Mapplication.shouprovince = Mapplication.userBean.getProvince();
		shoulist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// typeId 1 opens the video detail screen. Any other typeId opens the article
				// detail screen, passing the same getVedioId value under the articleId key.
				if (mlist.get(position).getTypeId() == 1) {
					Intent intent = new Intent(getActivity(), DetailsActivity.class);
					intent.putExtra("vedioId", mlist.get(position).getVedioId() + "");
					startActivity(intent);
				}else {
					Intent intent = new Intent(getActivity(), ChwlDetailsActivity.class);
					intent.putExtra("articleId", mlist.get(position).getVedioId() + "");
					startActivity(intent);
				}

			}
		});
		shouvideogrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(getActivity(), DetailsActivity.class);
					// VideoList must already hold the list the grid adapter was built from, so
					// positions match.
					intent.putExtra("vedioId", VideoList.get(position).getVedioId() + "");
					startActivity(intent);
			}
		});
		shouartivlegrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(getActivity(), ChwlDetailsActivity.class);
				// The article id is sent as a string extra, built by appending an empty string.
				intent.putExtra("articleId",ArticleBean.get(position).getArticleId()+"");
				startActivity(intent);
			}
		});
	}

	/**
	 * 重置轮播指示图
	 */
	private void resetHintView() {
		// Every dot is set back to the unselected drawable before one is highlighted.
		for (View view : hintView) {
			view.setBackgroundResource(R.drawable.ss_home_autoscroll_hint);
		}
	}

	/**
	 * 解析地址.
	 */
	public void city() {
		// The JSON is an array of provinces, each with name and cityList, and each city has name
		// and an areaList of strings. For example, a first province with two cities, the first
		// having three districts, gives provnice[0], shis[0].length == 2 and shis2[0][0].length ==
		// 3.
		String data = CommonFun.ReadJson("jsAddress.txt", getActivity());
		try {
			JSONArray array = new JSONArray(data);
			provnice = new String[array.length()];
			shis = new String[array.length()][];
			shis2 = new String[array.length()][][];
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				provnice[i] = object.optString("name");
				// optString returns the nested array as JSON text, which is then parsed again as
				// its own JSONArray.
				String shi = object.optString("cityList");
				JSONArray j2 = new JSONArray(shi);
				shis[i] = new String[j2.length()];
				shis2[i] = new String[j2.length()][];
				for (int j = 0; j < j2.length(); j++) {
					JSONObject cityObject = j2.getJSONObject(j);
					shis[i][j] = cityObject.optString("name");
					String xian = cityObject.optString("areaList");
					JSONArray j3 = new JSONArray(xian);
					shis2[i][j] = new String[j3.length()];
					for (int k = 0; k < j3.length(); k++) {
						shis2[i][j][k] = j3.getString(k);
					}

				}
			}
		} catch (JSONException e) {
			// If parsing stops part way, the outer arrays keep their full length, and entries not
			// yet reached stay null.
			e.printStackTrace();
		}


	}

	/**
	 * Requests ads for the current Mapplication region with xUtils. onSuccess only parses the ads
	 * into mlistvp; onFinished rebuilds the carousel views from whatever mlistvp holds.
	 */
	public void InitAd(){
		RequestParams params = new RequestParams(StringData.connectSer.url + "/getIndexAd");
		params.addParameter("province", Mapplication.shouprovince );
		params.addParameter("city",Mapplication.shoucity );
		params.addParameter("county",Mapplication.shouarea );
		x.http().get(params,
				new Callback.CommonCallback<String>() {
					@Override
					public void onSuccess(String result) {
						try {
							// Starting a new list means ads from a previous region are dropped
							// before the new ones are added.
							mlistvp=new ArrayList<>();
							JSONObject jsonObject = new JSONObject(result);
							String info=jsonObject.optString("info");
							JSONArray jsonArray=new JSONArray(info);
							for(int i=0;i<jsonArray.length();i++){
								JSONObject ob=jsonArray.getJSONObject(i);
								ChwlAdBean bean=new ChwlAdBean();
								bean.setAdsPicUrl(ob.optString("pic_url"));
								bean.setAdsDetailUrl(ob.optString("detailurl"));
								mlistvp.add(bean);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {

					}

					@Override
					public void onCancelled(Callback.CancelledException cex) {

					}

					@Override
					public void onFinished() {
						// onFinished follows success, error or cancellation. After an error,
						// mlistvp still holds the previous result, or the empty list from InitUI,
						// and the carousel is rebuilt from that.
						listimg = new ArrayList<ImageView>();
						hintView = new ArrayList<View>();
						if(mlistvp.size()>0){
							li_vp.setVisibility(View.VISIBLE);
							vpimg.setVisibility(View.GONE);
							for (int i = 0; i < mlistvp.size(); i++) {
								ImageView img = new ImageView(getActivity());
								img.setScaleType(ImageView.ScaleType.FIT_XY);
								ImageOptions.Builder builder = new ImageOptions.Builder();
								builder.setLoadingDrawableId(R.drawable.defaults);
								builder.setFailureDrawableId(R.drawable.defaults);
								ImageOptions io = builder.build();
								// The server's pic_url is a path that is appended to a fixed host
								// prefix. The defaults drawable shows while loading and on
								// failure.
								x.image().bind(img, "http://media.example"+mlistvp.get(i).getAdsPicUrl(), io);
								// Copied into a final local so each page's click listener keeps
								// its own detail URL.
								final String url=mlistvp.get(i).getAdsDetailUrl();
								listimg.add(img);
								img.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// A non-empty detailurl is opened in Activity_GuiZe under
										// the guizeurl extra; an empty one opens nothing.
										if(!url.equals("")&&url!=null){
											Intent intent=new Intent(getActivity(), Activity_GuiZe.class);
											intent.putExtra("guizeurl",url);
											startActivity(intent);
										}
									}
								});
							}
							// Old dots are removed first, so the dot count equals the number of
							// pages just built.
							layoutTabHomeHintview.removeAllViews();
							for (int i = 0; i < listimg.size(); i++) {
								View view = LayoutInflater.from(getActivity()).inflate(
										R.layout.ss_item_autoscroll_view, null);
								view.setBackgroundResource(R.drawable.ss_home_autoscroll_hint);
								// Each dot is 40dp square converted to pixels by screen density.
								// For example, density 2.0 gives 80 by 80 pixels.
								LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
										(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getActivity().getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getActivity().getResources().getDisplayMetrics()));//调节点的大小
								// This margin is in raw pixels, not dp.
								layoutParams.rightMargin = 5;//设置与右边控件的 距离
								view.setLayoutParams(layoutParams);
								layoutTabHomeHintview.addView(view);
								hintView.add(view);
							}
							// A new adapter replaces the old pages entirely each time ads are
							// reloaded.
							viewPagerAdapter = new ViewPagerAdapter(listimg);
							vp.setAdapter(viewPagerAdapter);
							vp.setFocusableInTouchMode(true);
							vp.setFocusable(true);
						}
						else{
							// With no ads, the carousel shows a single fixed fallback image and no
							// dots.
							ImageView img = new ImageView(getActivity());
							img.setScaleType(ImageView.ScaleType.FIT_XY);
							ImageOptions.Builder builder = new ImageOptions.Builder();
							builder.setLoadingDrawableId(R.drawable.defaults);
							builder.setFailureDrawableId(R.drawable.defaults);
							ImageOptions io = builder.build();
							layoutTabHomeHintview.removeAllViews();
							x.image().bind(img, "https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=548095586,967520433&fm=116&gp=0.jpg", io);
							listimg.add(img);
							viewPagerAdapter = new ViewPagerAdapter(listimg);
							vp.setAdapter(viewPagerAdapter);
						}
					}
				});
	}
	/**
	 * Starts the category fetch. When the user has no area and MainActivity.flag is 2, it sets the
	 * flag to -1 and shows a three-wheel region prompt. Confirming that prompt sends the chosen
	 * region to the server.
	 */
	public void InitData() {
		new Thread(new getCategoryThread(getActivity(), handlers)).start();

		if((Mapplication.userBean.getArea()==null||Mapplication.userBean.getArea().equals(""))&& MainActivity.flag==2){
			MainActivity.flag=-1;
			View vss = dialogm();
			myDialog = new MyDialog(getActivity(), R.style.AlertDialogStyle,"您的地址信息未补全,请补全您的地址信息", vss,getActivity().getString(R.string.sure),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Province, city and district are each required. A missing one shows a
							// toast and leaves the dialog open.
							if (StringUtils.isEmpty(upprovnice)) {
								Toast.makeText(getActivity(), "请选择省份", Toast.LENGTH_SHORT).show();
								return;
							}
							if (StringUtils.isEmpty(upcity)) {
								Toast.makeText(getActivity(), "请选择城市", Toast.LENGTH_SHORT).show();
								return;
							}
							if (StringUtils.isEmpty(uparea)) {
								Toast.makeText(getActivity(), "请选择区县", Toast.LENGTH_SHORT).show();
								return;
							}
							myDialog.dismiss();
							// The update thread reports back through handlers as what 267.
							new Thread(new memberUpdateUserArea(getActivity(), handlers ,upprovnice, Mapplication.userBean.getUser_id(), upcity, uparea)).start();


						}
					}, getActivity().getString(R.string.cancel), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel only disables the pressed view; it does not dismiss the dialog.
					v.setEnabled(false);


				}
			});
			myDialog.show();
		}
	}

	/**
	 * Full reload: shows a loading dialog, hides the list area, resets to page 1 and clears mlist.
	 * It then starts three workers, whose replies arrive as what 290, 280 and 281.
	 */
	public void initdata(){
		loadingDialog = new LoadingDialog(getActivity(), R.style.dialog, "正在加载...",
				false);
		loadingDialog.show();
		fo_pull.setVisibility(View.GONE);
		currentPageNumber =1;
		mlist=null;
		new Thread(new reIndexListThread(getActivity(),handlers,currentPageNumber+""))
				.start();
		new reIndexVideoThread(getActivity(), handlers).start();
		new reIndexArticleThrad(getActivity(), handlers).start();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The view already exists here, so the three loaders can touch their widgets when replies
		// arrive.
		InitData();
		InitAd();
		initdata();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (vp != null) {
			vp.stopAutoScroll();
		}
	}


	/**
	 * 发布.
	 */
	private void showAvatarPop() {
		// Shows a bottom popup with three publish choices and a cancel row. Each choice dismisses
		// the popup and starts a screen.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_fabu, null);
		fabu_tiezi = (RelativeLayout) view.findViewById(R.id.fabu_tiezi);
		fabu_video = (RelativeLayout) view.findViewById(R.id.fabu_video);
		fabu_baoguang = (RelativeLayout) view.findViewById(R.id.fabu_baoguang);
		layout_cancel = (RelativeLayout) view.findViewById(R.id.layout_cancel);
		fabu_tiezi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				avatorPop.dismiss();
				intent=new Intent(getActivity(), ChwlEditActivity.class);
				// The post choice and the fabu_baoguang choice open the same ChwlEditActivity,
				// told apart by typeId 1 or 2.
				intent.putExtra("typeId","1");
				startActivity(intent);
			}
		});
		fabu_video.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				intent=new Intent(getActivity(), Activity_VideoList.class);
				startActivity(intent);
				avatorPop.dismiss();
			}
		});
		fabu_baoguang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				intent=new Intent(getActivity(), ChwlEditActivity.class);
				intent.putExtra("typeId","2");
				startActivity(intent);
				avatorPop.dismiss();
			}
		});
		// The first size is screen width by 600 pixels. setWidth and setHeight below replace it
		// with match-parent by wrap-content before the popup is shown.
		avatorPop = new PopupWindow(view, Mapplication.screen[0], 600);
		avatorPop.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// A touch outside the popup dismisses it, and the event is consumed.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					avatorPop.dismiss();
					return true;
				}
				return false;
			}
		});
		layout_cancel.setOnClickListener(new View.OnClickListener() { // 取消
			@Override
			public void onClick(View arg0) {
				avatorPop.dismiss();
			}
		});
		avatorPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		avatorPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		avatorPop.setTouchable(true);
		avatorPop.setFocusable(true);
		avatorPop.setOutsideTouchable(true);
		avatorPop.setBackgroundDrawable(new BitmapDrawable());
		avatorPop.setAnimationStyle(R.style.Animations_GrowFromBottom);
		// The popup is anchored to shoucity's window at the bottom edge.
		avatorPop.showAtLocation(shoucity, Gravity.BOTTOM, 0, 0);

	}


	Handler handlerss=new Handler() {
		// what 0 carries a map whose areas list is only logged by size; every other code is
		// ignored.
		public void handleMessage(android.os.Message msg) {
			Map<String, Object> m;
			switch (msg.what) {
				case 0:
					m = (Map<String, Object>) msg.obj;
					List<MyCommentListBean> houtai_list = (List<MyCommentListBean>) m
							.get("areas");
					Log.e("ss", houtai_list.size()+"dsdsds");
					break;
				default:
					break;
			}
		};
	};

	/**
	 * Main reply dispatcher for the worker threads. Codes: 5 share data, 267 area update, 271
	 * local service bean, 280 videos, 281 articles, 290 list page. Whatever the code, the tail
	 * completes the header refresh, shows the pull view and closes the loading dialog, so the
	 * first of initdata's three replies closes it.
	 */
	private Handler handlers = new Handler() {
		// Reused across messages; each branch reassigns it from msg.obj before reading.
		private Map<String, Object> map;

		public void handleMessage(Message msg) {

			int what = msg.what;
			if (what == 5) {
				map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");//返回状态码，0：正确
				String message = (String) map.get("message");//提示信息，返回错误时显  示错误信息
				ShareBean list = (ShareBean)map.get("shareBean");
				// The share sheet opens only when code is "0" and a ShareBean is present; anything
				// else shows a retry toast.
				if (code != null && code.equals("0") && list != null)//获取数据成功
				{
					ShareUtil shareUtil = new ShareUtil(list,getActivity());
					shareUtil.Show();

				} else {
					ShowToast.showToast("获取数据失败，请重试", getActivity());
				}
			}
			if (what == 267) {
				map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				String area = (String) map.get("area");
				// The header shows uparea from the dialog rather than the area value in the reply.
				as_top_search_text.setText("您的家乡【"+uparea+"】▼");
				Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
			}

			if (msg.what == 271) {
					map = (Map<String, Object>) msg.obj;
					BnediServiceBean listArea = (BnediServiceBean) map.get("areas");
					String codes = (String) map.get("code");
					String message = (String) map.get("message");
				if (codes != null && codes.equals("0"))//获取数据成功
				{


					if (listArea != null) {
						// A null bean keeps whatever Mapplication.bendibean already held.
						Mapplication.bendibean=listArea;
					}
				} else {
					ToastUtil.showMessage(message);
				}
			}

			// 280 and 281 fill the video and article grids.
			Object areas = what == 280 || what == 281 ? ((Map<String, Object>) msg.obj).get("areas") : null;
			// A reply without areas leaves the previous video grid in place.
			if (what == 280 && areas != null) {
				VideoList = (List<homeVideoListBean>) areas;
				videoAdapter = new HomeVideoAdapter(getActivity(), VideoList);
				shouvideogrid.setAdapter(videoAdapter);
			}
			// A reply without areas leaves the previous article grid in place.
			if (what == 281 && areas != null) {
				ArticleBean = (List<ShouArticleBean>) areas;
				articleAdapter = new HomeArticleAdapter(getActivity(), ArticleBean);
				shouartivlegrid.setAdapter(articleAdapter);
			}

			if (what == 290) {
				// After initdata nulls the list, the first page creates it, and later pages append
				// to the same list.
				if(mlist==null){
					mlist=new ArrayList<>();
				}
				map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");//返回状态码，0：正确
				String message = (String) map.get("message");//提示信息，返回错误时显  示错误信息
				List<ShouBean> list = (List<ShouBean>) map
						.get("areas");

					shoulist.setVisibility(View.VISIBLE);
					if (code != null && code.equals("0"))//获取数据成功
					{

						if (list != null) {
							// Pages accumulate in order. For example, page 1 with 10 items and
							// then page 2 with 10 gives 20 entries.
							mlist.addAll(list);
						}
						if(mlist!=null&&mlist.size()!=0){

							fo_noData_btn.setVisibility(View.GONE);
							fo_pull.setVisibility(View.VISIBLE);
							flag=false;
							// A new adapter over the whole accumulated list is set on every
							// successful non-empty reply.
							adapter = new ShouAdapters(getActivity(),mlist);
							shoulist.setAdapter(adapter);
						}else {
							// Only an empty first page switches to the no-data button; an empty
							// later page keeps the existing items.
							if(currentPageNumber==1){
								flag=true;
								shoulist.setVisibility(View.GONE);
								fo_noData_btn.setVisibility(View.VISIBLE);
							}
						}
						// For later pages the footer spinner is closed, and an empty page shows
						// the no-more toast. The page number is not rolled back, so after an empty
						// page 3 the next pull asks for page 4.
						if(currentPageNumber>1){
							if(flag){
								shoulist.setVisibility(View.GONE);
								fo_noData_btn.setVisibility(View.VISIBLE);

							}
							fo_pull.onFooterRefreshComplete();
							if (list == null || list.size() == 0) {
								ShowToast.showToast(
										getString(R.string.sorry_no_more),
										getActivity());
							}
						}
					} else {
						ShowToast.showToast(message, getActivity());
						if(currentPageNumber==1){
							fo_pull.setVisibility(View.GONE);
							fo_noData_btn.setVisibility(View.VISIBLE);
						}
						// The footer spinner is closed on failure too.
						if(currentPageNumber>0){
							fo_pull.onFooterRefreshComplete();
						}
						// A failed later page is rolled back so the next pull retries it. For
						// example, if page 3 fails the counter returns to 2, and the next pull
						// asks for 3 again.
						if (currentPageNumber > 1) {
							currentPageNumber--;
						}
					}
				// Completes the header spinner started by a pull-down.
				if(isR){
					fo_pull.onHeaderRefreshComplete();
				 	isR=false;
				}
			}
			// These lines run for every message code, not only the list reply.
			fo_pull.onHeaderRefreshComplete();
			fo_pull.setVisibility(View.VISIBLE);
			// Only the first reply to arrive finds the dialog showing and dismisses it.
			if (loadingDialog!=null&&loadingDialog.isShowing()) {
				loadingDialog.dismiss();
				fo_pull.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.as_top_search_text:
			// A second tap while the picker is open does nothing, so dialogs do not stack.
			if (myDialog != null && myDialog.isShowing()) {
				break;
			}
			View vs = dialogm();
			myDialog = new MyDialog(getActivity(), R.style.AlertDialogStyle, "请选择城市",
					vs, getActivity().getString(R.string.sure), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Confirming copies the wheel picks into the request statics and reloads ads
					// and list. It sends nothing to the server, unlike the prompt in InitData.
					myDialog.dismiss();
					Mapplication.shoucity = shi;
					Mapplication.shouarea = xian;
					Mapplication.shouprovince=shen;
					as_top_search_text.setText("您的家乡【" + Mapplication.shouarea + "】▼");
					InitAd();
					initdata();
				}
			}, getActivity().getString(R.string.cancel), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myDialog.dismiss();
				}
			});
			myDialog.show();
			break;
			case R.id.shoucity:
				showAvatarPop();
				break;
			case R.id.lin_share:
				Intent intent=new Intent(getActivity(), ChwlListActivity.class);
				startActivity(intent);
				break;
			case R.id.lin_minsheng:
				// This entry only shows a placeholder toast.
				ToastUtil.showMessage("敬请期待...");
				break;
			case R.id.lin_bendi:
				Intent intent2=new Intent(getActivity(), ChwlBaoGuangListActivity.class);
				startActivity(intent2);
				break;
			case R.id.lin_fanyan:
				Intent intent3=new Intent(getActivity(), SoundShowActivity.class);
				startActivity(intent3);
				break;
			case R.id.fanyanmore:
				Intent intent4=new Intent(getActivity(), SoundShowActivity.class);
				startActivity(intent4);
				break;
			case R.id.articlemore:
				Intent intent5=new Intent(getActivity(), ChwlListActivity.class);
				startActivity(intent5);
				break;
			default:
				break;
		}
	}

	/**
	 * Builds three linked wheels. The province wheel uses CountryAdapter, while the city and
	 * district wheels are filled by change listeners. Each listener recomputes shen, shi and xian
	 * and the up* fields from the current indices.
	 */
	private View dialogm() {
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.wheelcity_cities_layout, null);
		final WheelView country = (WheelView) contentView.findViewById(R.id.wheelcity_country);
		country.setVisibleItems(3);
		country.setViewAdapter(new CountryAdapter(getActivity()));
		// Captured as final locals so the anonymous listeners can read them.
		final String[][] cities = shis;
		final String[][][] ccities = shis2;
		final WheelView city = (WheelView) contentView.findViewById(R.id.wheelcity_city);
		city.setVisibleItems(0);
		final WheelView ccity = (WheelView) contentView.findViewById(R.id.wheelcity_ccity);
		ccity.setVisibility(View.VISIBLE);
		ccity.setVisibleItems(0);
		country.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Changing the province refills the city and district wheels and sets them back to index 0.
				updateCities(city, cities, newValue);
				updatecCities(ccity, ccities, newValue, city.getCurrentItem());
				// upprovnice is assigned only by this province listener.
				cityTxt = provnice[country.getCurrentItem()];
				shen = cityTxt;
				shi = shis[country.getCurrentItem()][city.getCurrentItem()];

				xian = shis2[country.getCurrentItem()][city.getCurrentItem()][ccity.getCurrentItem()];
				upprovnice=provnice[country.getCurrentItem()];
				upcity=shi;
				uparea=xian;

			}
		});
		city.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// A new city reloads its districts and selects the first one. For example, city 2
				// of province 1 shows shis2[1][2].
				updatecCities(ccity, ccities, country.getCurrentItem(), newValue);
				cityTxt = shis[country.getCurrentItem()][city.getCurrentItem()];
				shen = provnice[country.getCurrentItem()];
				shi = cityTxt;

				xian = shis2[country.getCurrentItem()][city.getCurrentItem()][ccity.getCurrentItem()];
				upcity=shis[country.getCurrentItem()][city.getCurrentItem()];
				uparea=xian;
			}
		});
		ccity.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Choosing a district leaves province and city unchanged and only rewrites the
				// district-level values.
				cityTxt = shis2[country.getCurrentItem()][city.getCurrentItem()][ccity.getCurrentItem()];
				shen = provnice[country.getCurrentItem()];
				shi = shis[country.getCurrentItem()][city.getCurrentItem()];

				xian = cityTxt;
				uparea=shis2[country.getCurrentItem()][city.getCurrentItem()][ccity.getCurrentItem()];
			}
		});
		// Moving each wheel from index 0 to 1 fires its change listener in turn. The final picks
		// start at province 1, city 1 and district 1, provided each level has at least two
		// entries.
		country.setCurrentItem(1);
		city.setCurrentItem(1);
		ccity.setCurrentItem(1);
		return contentView;
	}

	private void updatecCities(WheelView city2, String[][][] ccities, int pCurrent, int aCurrent) {
		// Loads the districts of city aCurrent in province pCurrent at text size 18 and selects
		// index 0.
		ArrayWheelAdapter<String> ccityies = new ArrayWheelAdapter<String>(getActivity(), ccities[pCurrent][aCurrent]);
		ccityies.setTextSize(18);
		city2.setViewAdapter(ccityies);
		city2.setCurrentItem(0);
	}

	private void updateCities(WheelView city2, String[][] cities, int index) {
		// Loads the cities of province index at text size 18 and selects index 0.
		ArrayWheelAdapter<String> cityies = new ArrayWheelAdapter<String>(getActivity(), cities[index]);
		cityies.setTextSize(18);
		city2.setViewAdapter(cityies);
		city2.setCurrentItem(0);
	}

//header刷新和更多
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Marks the pull as a header refresh, drops the accumulated list and reruns the full
		// reload from page 1.
		isR=true;
		mlist=null;
		initdata();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Advances the page and fetches only the list, without a loading dialog. The reply is
		// appended to mlist by the what 290 branch.
		currentPageNumber=currentPageNumber+1;
		new Thread(new reIndexListThread(getActivity(), handlers, currentPageNumber + ""))
				.start();
	}

	/**
	 * The adapter for countries.
	 */
	private class CountryAdapter extends AbstractWheelTextAdapter implements WheelViewAdapter {
		//	names
		private String countries[] = provnice;

		// Constructor
		protected CountryAdapter(Context context) {

			// The item layout is given with text id 0, and setItemTextResource then names the
			// TextView that shows each province.
			super(context, R.layout.wheelcity_country_layout, 0);
			setItemTextResource(R.id.wheelcity_country_name);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Returns the default row view unchanged.
			View view = super.getItem(index, cachedView, parent);
			return view;
		}

		@Override
		public int getItemsCount() {
			// countries is taken from provnice when the adapter is built, so the count reflects
			// the array parsed by city() at that moment.
			return countries.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			// Province name at the given wheel position.
			return countries[index];
		}
	}

}
