/*
 * Shows a paged list of ChwlBean articles fetched by txhChwlListThread, under an auto-scrolling
 * banner of ads loaded once from txhAdsList for the user's province, city and county. Pull-down
 * (onRefresh) and pull-up (onLoadMore) both go through initBaseData, which picks the page number
 * from isrefresh and starts a thread whose reply reaches handler as message 270. The handler
 * replaces the list and its adapter for page 1, appends for later pages, and steps the page number
 * back when a page is empty or fails. Banner pages and hint dots are built in the same order, so a
 * page index also indexes hintView.
 */
package com.example.runtianlife.activity.txh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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
import com.example.runtianlife.common.weight.XListView.IXListViewListener;
import com.example.sudu.R;
import com.caldatec.ruralmusicshow.adapter.ViewPagerAdapter;
import com.caldatec.ruralmusicshow.view.AutoScrollViewPager;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ChwlListActivity extends Activity implements OnClickListener,IXListViewListener,getUpdateData{
	
	private LinearLayout chwl_back_icon,lin;
	private LinearLayout chwl_edit_icon;
	private ChwlListAdapter adapter;
	private XListView chwl_listview;
	boolean isrefresh = true;
	private LoadingDialog loadingDialog;
	List<ChwlBean> chwlList;
	int currentPageNumber;
	getUpdateData updateData;

	/**
	 * Runs on the main thread; what 270 carries a map with "code", "message" and "areas" (the
	 * page's beans), and any other what only dismisses the dialog.
	 */
	Handler handler = new Handler() {
		
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 270) {
				

				Map<String, Object> map = (Map<String, Object>) msg.obj;

				String code = (String) map.get("code");

				String message = (String) map.get("message");
				
				// 判断status是否成功
				if (code != null && code.equals("0")) {
					// An empty page does its own cleanup here, because the return skips the
					// dismiss at the end of handleMessage.
					if (((List<ChwlBean>) map.get("areas")).size()<=0) {
						Toast.makeText(ChwlListActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
						// initBaseData has already advanced the page number, so it is stepped
						// back: if page 3 comes back empty the counter returns to 2 and the next
						// load-more asks for page 3 again; page 1 is never lowered.
						if (currentPageNumber > 1) {
							currentPageNumber--;
						}
						chwl_listview.stopLoadMore();
						chwl_listview.stopRefresh();
						loadingDialog.dismiss();
						return;
					}
					// Page 1 (first load or pull-down) replaces the list and builds a new adapter
					// bound to it; later pages are appended to that same list, so chwlList and
					// adapter stay null until a first page arrives.
					if (currentPageNumber==1) {
						chwlList = (List<ChwlBean>) map.get("areas");
						adapter = new ChwlListAdapter(chwlList, ChwlListActivity.this,updateData);
						chwl_listview.setAdapter(adapter);
						chwl_listview.stopRefresh();
					}else {
						chwlList.addAll((List<ChwlBean>) map.get("areas"));
						adapter.notifyDataSetChanged();
						chwl_listview.stopLoadMore();
					}
				}else {
					// A non-"0" code shows the server's message and stops the pull indicators.
					ToastUtil.showMessage(message);
					// Same step back as for an empty page, so a failed load-more asks for the same
					// page next time.
					if (currentPageNumber > 1) {
						currentPageNumber--;
					}
					chwl_listview.stopLoadMore();
					chwl_listview.stopRefresh();
				}
			}
			loadingDialog.dismiss();
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, which is why it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chwllist);
		// initUI runs before the first request because the handler uses the list view and
		// listeners it sets up.
		initUI();
		
		initBaseData();
	}
	
	/**
	 * Each call shows a new loading dialog that handler dismisses on reply; isrefresh true starts
	 * over at page 1, false asks for the page after the last one requested, and the number is
	 * passed to the thread as a string.
	 */
	private void initBaseData() {
		loadingDialog = new LoadingDialog(this, R.style.dialog, "正在加载...", false);
		loadingDialog.show();
		if (isrefresh) {
			currentPageNumber = 1;
		}else {
			currentPageNumber++;
		}
		new Thread(new txhChwlListThread(this, handler, currentPageNumber+"", "1")).start();
	}
	
	AutoScrollViewPager vp;
	
	@Override
	public void onPause() {
		// Auto-scroll is stopped while the activity is not in front and started again in onResume.
		super.onPause();
		if (vp!=null) {
			vp.stopAutoScroll();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (vp!=null) {
			vp.startAutoScroll();
		}
	}
	
	List<ChwlAdBean> list;
	List<ImageView> listimg;
	
	private LinearLayout layoutTabHomeHintview;
	ViewPagerAdapter viewPagerAdapter;
	/**
	 * Finds the views, wires click, page-change and pull listeners, then requests the banner ads;
	 * ads are collected in onSuccess and turned into banner pages in onFinished.
	 */
	private void initUI() {
		list = new ArrayList<ChwlAdBean>();
		updateData = this;
		chwl_back_icon = (LinearLayout) findViewById(R.id.chwl_back_icon);
		chwl_edit_icon = (LinearLayout) findViewById(R.id.chwl_edit_icon);
		chwl_listview = (XListView) findViewById(R.id.chwl_listview);
		vp = (AutoScrollViewPager) findViewById(R.id.vp_main_auto_acroll);
		layoutTabHomeHintview = (LinearLayout) findViewById(R.id.ll_tab_home_hintview);
		
		setOnClickListen();
		
		vp.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// All dots are reset first so only the dot at the selected page index is
				// highlighted; the index matches because one dot is added per banner page in the
				// same order.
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
		
		chwl_listview.setXListViewListener(this);
		chwl_listview.setPullLoadEnable(true);//设置上拉
		chwl_listview.setPullRefreshEnable(true);//设置下拉刷新
		
		// The ad request is filtered by the province, city and county currently held in
		// Mapplication.
		String url = StringData.connectSer.url + "" + "/txhAdsList";
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("province", Mapplication.shouprovince);//省
		params.addBodyParameter("city", Mapplication.shoucity);//市
		params.addBodyParameter("county", Mapplication.shouarea);//县、区
		x.http().get(params, new CommonCallback<String>() {
			
			@Override
			public void onCancelled(CancelledException arg0) {
				
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				Toast.makeText(getApplicationContext(), "网络异常,请检查网络", Toast.LENGTH_LONG).show();
				if(loadingDialog!= null && loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
			}

			@Override
			public void onFinished() {
				// xUtils calls onFinished after onSuccess or onError, so the banner is built from
				// whatever ads were parsed; with none, including after a network error, the pager
				// only gets the default background.
				listimg = new ArrayList<ImageView>();
				if (list.size()>0) {
					for (int i = 0; i < list.size(); i++) {
						ImageView imageViews =new ImageView(ChwlListActivity.this);
						imageViews.setScaleType(ScaleType.FIT_XY);
						ImageOptions.Builder builder =new ImageOptions.Builder();
						builder.setLoadingDrawableId(R.drawable.defaults);
						builder.setFailureDrawableId(R.drawable.defaults);
						ImageOptions imgOp = builder.build();
						x.image().bind(imageViews, "http://images.example"+ list.get(i).getAdsPicUrl(), imgOp);
						// Each image keeps its own detail URL; a tap opens Activity_GuiZe with it
						// as "guizeurl", and an ad whose URL is empty does nothing.
						final String url = list.get(i).getAdsDetailUrl();
						listimg.add(imageViews);
						imageViews.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if (!url.equals("") && url!=null) {
									Intent intent = new Intent(ChwlListActivity.this,Activity_GuiZe.class);
									intent.putExtra("guizeurl", url);
									startActivity(intent);
								}
							}
						});
					}
					
					for (int i = 0; i < listimg.size(); i++) {
						View view = LayoutInflater.from(ChwlListActivity.this).inflate(R.layout.ss_item_autoscroll_view, null);
						view.setBackgroundResource(R.drawable.ss_home_autoscroll_hint);
						// Each hint dot is 40dp square, converted to pixels for the screen
						// density, with a 5-pixel right margin.
						LayoutParams params = new LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, ChwlListActivity.this.getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, ChwlListActivity.this.getResources().getDisplayMetrics()));
						params.rightMargin = 5;
						view.setLayoutParams(params);
						layoutTabHomeHintview.addView(view);
						hintView.add(view);
					}
					
					viewPagerAdapter = new ViewPagerAdapter(listimg);
					vp.setAdapter(viewPagerAdapter);
					vp.setFocusableInTouchMode(true);
					vp.setFocusable(true);
				}else {
					vp.setBackgroundResource(R.drawable.defaults);
				}
			}

			@Override
			public void onSuccess(String arg0) {
				// "info" holds the ads as a JSON array string; each entry's "pic_url" and
				// "detailurl" become one ChwlAdBean, and a parse error stops the loop while
				// keeping the ads already added.
				try {
					JSONObject jsonobject = new JSONObject(arg0);
					String classObject = jsonobject.optString("info");
					JSONArray jsonarray = new JSONArray(classObject);
					ChwlAdBean item = null;
					for (int i = 0; i < jsonarray.length(); i++) {
						JSONObject itemJson = jsonarray.getJSONObject(i);
						item = new ChwlAdBean();
						item.setAdsPicUrl(itemJson.optString("pic_url"));
						item.setAdsDetailUrl(itemJson.optString("detailurl"));
						list.add(item);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * One dot view per banner page, in page order, highlighted by onPageSelected.
	 */
	private List<View> hintView = new ArrayList<View>();
	private void resetHintView() {
		for (View view : hintView) {
			view.setBackgroundResource(R.drawable.ss_home_autoscroll_hint);
		}
	}
	
	private void setOnClickListen(){
		chwl_back_icon.setOnClickListener(this);
		chwl_edit_icon.setOnClickListener(this);
		chwl_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Intent intent = new Intent(ChwlListActivity.this,ChwlDetailsActivity.class);
				// Position arg2 is shifted down by one before indexing chwlList, so row 1 opens
				// the first loaded article; "type" is always sent as "0".
				intent.putExtra("articleId", chwlList.get(arg2-1).getArticleId());
				intent.putExtra("type", "0");
				startActivity(intent);
			}
			
		});
		
	}

	private int j =0;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chwl_back_icon:
			finish();
			break;
		case R.id.chwl_edit_icon:
			Intent intent = new Intent(ChwlListActivity.this, ChwlEditActivity.class);
			// Opens the editor with "typeId" set to "1".
			intent.putExtra("typeId", "1");
			startActivity(intent);
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Pull-down and pull-up differ only in the flag that initBaseData reads to choose the
		// page.
		isrefresh =true;
		initBaseData();
	}

	@Override
	public void onLoadMore() {
		isrefresh = false;
		initBaseData();
	}

	@Override
	public void refreshData() {
		// Reached through getUpdateData, which initUI passes to each new adapter as updateData; it
		// only redraws the current list, and adapter exists only once a first page has loaded.
		adapter.notifyDataSetChanged();
	}
}
