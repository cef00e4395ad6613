/*
 * Shows a paged, pull-to-refresh article list with an auto-scrolling image banner above it.
 * onRefresh and onLoadMore set isrefresh, and initBaseData turns that into a page number, shows
 * the loading dialog and starts txhChwlListThread. That thread reports back through handler, which
 * replaces the list on page 1 and appends on later pages. initUI separately fetches banner entries
 * with an xUtils GET, parses them into list, and in onFinished builds one ImageView and one hint
 * dot per entry. onPause and onResume stop and restart the banner's auto-scrolling.
 */
package com.example.runtianlife.activity.txh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.runtianlife.Interface.getUpdateData;
import com.example.runtianlife.activity.Activity_GuiZe;
import com.example.runtianlife.adapter.ChwlListAdapter;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.StringData;
import com.example.runtianlife.common.bean.ChwlAdBean;
import com.example.runtianlife.common.bean.ChwlBean;
import com.example.runtianlife.common.thread.txhChwlListThread;
import com.example.runtianlife.common.weight.XListView;
import com.example.sudu.R;
import com.caldatec.ruralmusicshow.adapter.ViewPagerAdapter;
import com.caldatec.ruralmusicshow.view.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 曝光消息列表
 */
public class ChwlBaoGuangListActivity extends Activity implements View.OnClickListener,XListView.IXListViewListener,getUpdateData{
	private  LinearLayout chwl_back_icon;
	private  LinearLayout chwl_edit_icon;
	private XListView chwl_listview;
	private ChwlListAdapter adapter;
	private LinearLayout lin;
	private LoadingDialog loadingDialog;
	/**
	 * Tells initBaseData whether to restart at page 1 or advance; it starts true, so the load from
	 * onCreate fetches page 1.
	 */
	boolean isrefresh=true;
	/**
	 * Last requested page; handler compares it with 1 to choose replace or append, and lowers it
	 * when a page comes back empty.
	 */
	int currentPageNumber;
	List<ChwlBean> chwlList;

	AutoScrollViewPager vp;
	private LinearLayout layoutTabHomeHintview;
	/**
	 * Banner entries: filled in onSuccess and read in onFinished, which the callback runs after
	 * success or error.
	 */
	List<ChwlAdBean> list;
	List<ImageView> listimg;
	ViewPagerAdapter viewPagerAdapter;
	TextView title;
	/**
	 * This activity, handed to ChwlListAdapter so the adapter can call refreshData.
	 */
	getUpdateData updateData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView, or Android throws at runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chwllist);

		// initUI runs first because it finds chwl_listview, which handler later uses, and creates
		// list.
		initUI();
		initBaseData();
		
	}

	private void initBaseData() {
		loadingDialog = new LoadingDialog(this, R.style.dialog,"正在加载...",false);
		loadingDialog.show();
		
		// For example, a load-more after page 2 requests page 3, while a refresh always requests
		// page 1.
		if(isrefresh){
			currentPageNumber=1;
		}else{
			currentPageNumber++;
		}
		
		// The page number is sent as a string; the result comes back to handler as message 270.
		new Thread(new txhChwlListThread(ChwlBaoGuangListActivity.this, handler, currentPageNumber + "","2")).start();
	
		
	}
	@Override
	public void onPause() {
		// 如果自动滚动开启了，就要保证只要离开这个activityviewpager就不会继续运行
		super.onPause();
		if (vp != null) {
			vp.stopAutoScroll();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (vp != null) {
			vp.startAutoScroll();
		}
	}
	
	private void initUI() {
		list=new ArrayList<ChwlAdBean>();
		updateData=this;
		
		title=(TextView) findViewById(R.id.title);
		title.setText("生活百科");
		chwl_back_icon=(LinearLayout) findViewById(R.id.chwl_back_icon);
		chwl_edit_icon=(LinearLayout) findViewById(R.id.chwl_edit_icon);
		chwl_edit_icon.setVisibility(View.GONE);
		chwl_listview=(XListView) findViewById(R.id.chwl_listview);
		vp=(AutoScrollViewPager) findViewById(R.id.vp_main_auto_acroll);
		
		layoutTabHomeHintview = (LinearLayout) findViewById(R.id.ll_tab_home_hintview);

		setOnClickListen();

		//页面切换
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Clears every dot and then highlights the dot at the new page index. This relies
				// on onFinished adding one dot per image, in the same order.
				resetHintView();
				hintView.get(arg0).setBackgroundResource(R.drawable.ss_home_autoscroll_hint_selected);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});


		//控件滑动
		chwl_listview.setXListViewListener(this);
		// Pulling down calls onRefresh and pulling up calls onLoadMore.
		chwl_listview.setPullLoadEnable(true);
		chwl_listview.setPullRefreshEnable(true);
		
		
		//获取广告位的图片地址
		RequestParams params= new RequestParams(StringData.connectSer.url+"/cityAdsList");
		// The location values from Mapplication are added as body parameters on a GET request.
		params.addBodyParameter("province", Mapplication.shouprovince);
		params.addBodyParameter("city", Mapplication.shoucity);
		params.addBodyParameter("county", Mapplication.shouarea);

		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject json=new JSONObject(result);

					String info=json.optString("info");
					// info holds the array as a string and is parsed a second time. If the key is
					// missing, optString gives an empty string, the JSONArray constructor throws,
					// and the catch leaves list unchanged.
					JSONArray jsonArray = new  JSONArray(info);//先以info为key建立JSONArray对象

					for(int i=0;i<jsonArray.length();i++)//重新遍历以上JsonArray
					{
						JSONObject jsonitem = jsonArray.getJSONObject(i);//得到单条json数据

						ChwlAdBean chwlAdBean=new ChwlAdBean();
						chwlAdBean.setAdsPicUrl(jsonitem.optString("pic_url"));
						chwlAdBean.setAdsDetailUrl(jsonitem.optString("detailurl"));

						list.add(chwlAdBean);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}


			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Toast.makeText(getApplicationContext(), "网络异常,请检查网络", Toast.LENGTH_LONG).show();
				// The loading dialog is the same one the page load uses, so a banner error also
				// hides it.
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();

				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {

				// Runs after both success and error, so the banner is always built. With no
				// entries it falls back to a static background.
				listimg=new ArrayList<ImageView>();

				if (list.size()>0){
					for(int i=0;i<list.size();i++)
					{
						ImageView imageViews = new ImageView(ChwlBaoGuangListActivity.this);
						imageViews.setScaleType(ImageView.ScaleType.FIT_XY);

						ImageOptions.Builder builder = new ImageOptions.Builder();
						builder.setLoadingDrawableId(R.drawable.defaults);
						builder.setFailureDrawableId(R.drawable.defaults);
						ImageOptions imageOptions= builder.build();
						// Images load asynchronously, showing the same placeholder while loading
						// and on failure. Each pic_url is appended to a fixed host prefix.
						x.image().bind(imageViews,"http://ads.example"+list.get(i).getAdsPicUrl(),imageOptions);
						// Captured per iteration, so each image opens its own detail URL in
						// Activity_GuiZe under the extra guizeurl.
						final String url=list.get(i).getAdsDetailUrl();
						listimg.add(imageViews);


						imageViews.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if(!url.equals("")&&url!=null){
									Intent in=new Intent(ChwlBaoGuangListActivity.this, Activity_GuiZe.class);
									in.putExtra("guizeurl", url);
									startActivity(in);
								}
							}
						});
					}




					for(int i = 0 ; i < listimg.size() ; i++){

						View view = LayoutInflater.from(ChwlBaoGuangListActivity.this).inflate(R.layout.ss_item_autoscroll_view, null);
						view.setBackgroundResource(R.drawable.ss_home_autoscroll_hint);
						// 40dp is converted to pixels for the screen density, for example 80px at
						// density 2.0. The 5 in rightMargin is raw pixels.
						int hintSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, ChwlBaoGuangListActivity.this.getResources().getDisplayMetrics());
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(hintSize, hintSize);
						layoutParams.rightMargin = 5;
						view.setLayoutParams(layoutParams);
						layoutTabHomeHintview.addView(view);
						hintView.add(view);
					}

					viewPagerAdapter = new ViewPagerAdapter(listimg);
					vp.setAdapter(viewPagerAdapter);

					vp.setFocusableInTouchMode(true);
					vp.setFocusable(true);

				}else{
					vp.setBackgroundResource(R.drawable.shouvp);
				}

			}
		});
		
		
	}
	/**
	 * The banner's dot views, in the same order as listimg.
	 */
	private List<View> hintView = new ArrayList<View>();
	private int j = 0;
	
	/**
	 * 遍历hintview，重置背景颜色
	 */
	private void resetHintView(){
		for (View view : hintView) {
			view.setBackgroundResource(R.drawable.ss_home_autoscroll_hint);
		}
	}
	private void setOnClickListen() {
		chwl_back_icon.setOnClickListener(this);
		chwl_edit_icon.setOnClickListener(this);
		
		chwl_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent inta = new Intent(
						ChwlBaoGuangListActivity.this,
						ChwlDetailsActivity.class);
				// The clicked position is lowered by one before indexing chwlList, so position 1
				// opens the first article.
				inta.putExtra("articleId", chwlList.get(arg2 - 1).getArticleId());
				inta.putExtra("type", "1");

				startActivity(inta);
				
			}
			
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chwl_back_icon:
			finish();
			break;
			
		case R.id.chwl_edit_icon:
			Intent in = new Intent(ChwlBaoGuangListActivity.this,
					ChwlEditActivity.class);
			// chwl_edit_icon is hidden in initUI, so this branch runs only if that view is shown
			// again.
			in.putExtra("typeId", "2");
			startActivity(in);

			break;
			
		default:
			break;
		}
	}
	
	Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Message 270 carries a map with code, message and areas. Any other message only
			// reaches the dismiss at the end.
			if (msg.what == 270) {

				Map<String, Object> map = (Map<String, Object>) msg.obj;

				String code = (String) map.get("code");
				String message = (String) map.get("message");

				List<ChwlBean> areas = (List<ChwlBean>) map.get("areas");
				
				
				
				// An empty page rolls the page number back so the next load-more asks for the same
				// page again; for example, an empty page 3 goes back to 2. Both indicators are
				// stopped because the request may have been either kind.
				if (areas.size() <= 0) {
					Toast.makeText(ChwlBaoGuangListActivity.this, "没有更多数据了",
							Toast.LENGTH_SHORT).show();
					if (currentPageNumber > 1) {
						currentPageNumber--;
					}
					chwl_listview.stopLoadMore();
					chwl_listview.stopRefresh();

					loadingDialog.dismiss();

					return;
				} 
				// Page 1 builds a new list and adapter. Later pages append to the same list object
				// the adapter holds, then notify it.
				if (currentPageNumber == 1) {
					
					chwlList = (List<ChwlBean>) map.get("areas");
					adapter = new ChwlListAdapter(chwlList, ChwlBaoGuangListActivity.this,updateData);
					
					chwl_listview.setAdapter(adapter);
					chwl_listview.stopRefresh();

				} else {
					chwlList.addAll((List<ChwlBean>) map.get("areas"));
					adapter.notifyDataSetChanged();
					chwl_listview.stopLoadMore();
				}

			
			}
			
			// The dialog is dismissed for every message that reaches this point.
			loadingDialog.dismiss();
		}

	};

	@Override
	public void onRefresh() {
		isrefresh=true;
		initBaseData();
	}

	@Override
	public void onLoadMore() {
		isrefresh=false;
		initBaseData();
		
	}

	@Override
	public void refreshData() {
		
		// Called back by ChwlListAdapter through getUpdateData. adapter exists only after the
		// first non-empty page has arrived.
		adapter.notifyDataSetChanged();
	}

}
