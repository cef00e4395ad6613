/*
 * Shows paged search results for the keyword passed in the launching Intent, with a right-side
 * drawer for narrowing the results by category. InitUI wires the views and builds the category
 * list from the cached application data. Each query (first load, pull refresh, load more, the
 * "all" tab, drawer confirm) runs a ServiceSearchThread off the main thread, and that thread
 * reports back through handler. The handler replaces or extends mlist depending on
 * currentPageNumber, and steps the page back on failure. refreshData stores a chosen category in
 * cid and name, and the drawer's confirm button later applies it.
 */
package com.example.runtianlife.BendiService;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.runtianlife.Interface.getupdateCategory;
import com.example.runtianlife.activity.BaseActitity;
import com.example.runtianlife.adapter.ActivityListAdapter;
import com.example.runtianlife.adapter.SearchTitleAdapter;
import com.example.runtianlife.adapter.YouHuiSaiXuan_Adapter;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.bean.ActivityListBean;
import com.example.runtianlife.common.bean.BnediServiceBean;
import com.example.runtianlife.common.thread.ServiceSearchThread;
import com.example.runtianlife.common.weight.XListView;
import com.example.sudu.R;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description 搜索结果
 * @Title:Activity_SearchResult
 */
public class Activity_SearchResult extends BaseActitity implements View.OnClickListener, XListView.IXListViewListener, getupdateCategory {
	/** 列表 **/
	ListView mylist;
	/** 加载dialog **/
	LoadingDialog loadingDialog;
	/** 筛选抽屉 **/
	DrawerLayout dra;
	/** 筛选全部 **/
	LinearLayout lin_all;
	/** 筛选栏目 **/
	TextView tv_all;
	/** TextView **/
	TextView tv_sai;
	/** linearlayout **/
	LinearLayout lin_sai;
	/**
	 * 一级栏目适配器
	 **/
	SearchTitleAdapter adapters;
	/**
	 * 二级栏目
	 **/
	public static List<BnediServiceBean.InfoBean> child;
	/**
	 * 是否重置 true表示重置 false表示确定
	 **/
	boolean isresest;
	/** 二级栏目 **/
	String cid = null;
	/** 分页用到的字段 **/
	int currentPageNumber;
	/**
	 * Page size sent with every request; a new query starts at page 1 and onLoadMore raises
	 * currentPageNumber by one.
	 */
	int pageSize = 10;
	/**
	 * 提交按钮
	 **/
	TextView ok, resest;
	/**
	 * 列表数据集合
	 **/
	List<ActivityListBean> mlist;
	/** 列表适配器 **/
	ActivityListAdapter adapter;
	/** 判断是否没有数据 **/
	boolean network;
	/**
	 * Category label stored by refreshData; the drawer's confirm button writes it onto the filter
	 * tab.
	 */
	String name;
	/** 二级 筛选栏目适配器 **/
	YouHuiSaiXuan_Adapter YouHuisaiXuan_Adapter;
	/**
	 * 空白页添加数据按钮
	 **/
	Button fc_noData_btn = null;
	/**
	 * 搜索关键词
	 **/
	String words;
	/**
	 * 刷新适配器的接口
	 **/
	getupdateCategory category;
	/** 栏目id **/
	BnediServiceBean.InfoBean infobean;
	/** XListView **/
	XListView categorylist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// InitUI must run before InitData, because InitData reads words and the handler later uses
		// views that InitUI looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchresult);
		InitUI();
		InitData();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void InitUI() {
		// The activity is handed to the category adapter as its getupdateCategory callback, so the
		// adapter can reach refreshData.
		category=this;
		// 初始化listview的集合
		mlist = new ArrayList<ActivityListBean>();
		// 获取搜索关键词
		words = getIntent().getExtras().getString("keyword");
		// 返回
		LinearLayout com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		com_back_lin.setOnClickListener(this);
		// 标题
		TextView com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_title_text.setText("搜索结果");
		TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.VISIBLE);
		com_set_text.setText("发布");
		com_set_text.setOnClickListener(this);
		// 获取缓存数据
		child = new ArrayList<BnediServiceBean.InfoBean>();
		// Only top-level categories with at least one child class go into the static child list;
		// categories with an empty child list are dropped.
		List<BnediServiceBean.InfoBean> childClasses = Mapplication.bendibean.getInfo();
		for (int i = 0; i < childClasses.size(); i++) {
			if (childClasses.get(i).getChildClass().size() > 0) {
				child.add(childClasses.get(i));
			}
		}
		// 初始化栏目列表
		mylist = (ListView) findViewById(R.id.youhui_list);
		// 一级栏目
		adapters = new SearchTitleAdapter(this,category);
		mylist.setAdapter(adapters);
		// 空白页面
		fc_noData_btn = (Button) findViewById(R.id.fc_noData_btn);
		fc_noData_btn.setOnClickListener(this);
		// 数据列表
		categorylist = (XListView) findViewById(R.id.categorylist);
		// 筛选全部
		tv_all = (TextView) findViewById(R.id.tv_all);
		lin_all = (LinearLayout) findViewById(R.id.lin_all);
		// 筛选栏目
		tv_sai = (TextView) findViewById(R.id.tv_sai);
		lin_sai = (LinearLayout) findViewById(R.id.lin_sai);
		// 确定按钮
		ok = (TextView) findViewById(R.id.ok);
		resest = (TextView) findViewById(R.id.resest);
		ok.setOnClickListener(this);
		resest.setOnClickListener(this);
		lin_sai.setOnClickListener(this);
		lin_all.setOnClickListener(this);
		dra = (DrawerLayout) findViewById(R.id.dra);
		// The drawer cannot be swiped open; it opens only through the filter-tab click in onClick.
		dra.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		// Both pull directions are enabled: pulling down calls onRefresh and pulling up calls
		// onLoadMore.
		categorylist.setPullLoadEnable(true);
		categorylist.setPullRefreshEnable(true);
		categorylist.setXListViewListener(this);
		CommonFun.listLayoutAnim(categorylist);
		categorylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(Activity_SearchResult.this, Activity_YouHuiDetail.class);
				// One is subtracted from the position because the list's header row sits ahead of
				// the data, so data row 0 arrives as position 1.
				intent.putExtra("activityId", mlist.get(arg2 - 1).getActivityId()+ "");
				startActivity(intent);
			}
		});
	}

	@Override
	public void InitData() {
		super.InitData();
		loadingDialog = new LoadingDialog(this, R.style.dialog, "正在加载...", false);
		loadingDialog.show();
		// Starting again at page 1 makes the handler replace mlist instead of appending to it.
		currentPageNumber = 1;
		new Thread(new ServiceSearchThread(Activity_SearchResult.this, handler, pageSize, currentPageNumber, words,
				cid)).start();
	}

	@Override
	public void onClick(View v) {
		// Both filter tabs are reset to unselected black text first, so only the clicked tab ends
		// up highlighted.
		if (v.getId() == R.id.lin_all || v.getId() == R.id.lin_sai) {
			tv_all.setSelected(false);
			tv_sai.setSelected(false);
			tv_sai.setTextColor(Color.parseColor("#000000"));
			tv_all.setTextColor(Color.parseColor("#000000"));
		}
		switch (v.getId()) {
		case R.id.lin_all:
			// Clearing cid drops any category filter before page 1 is fetched again.
			cid = null;
			tv_all.setSelected(!tv_all.isSelected());
			tv_all.setTextColor(Color.parseColor("#5ACCF6"));
			currentPageNumber = 1;
			loadingDialog = new LoadingDialog(this, R.style.dialog, "正在加载...", false);
			loadingDialog.show();
			new Thread(new ServiceSearchThread(Activity_SearchResult.this, handler, pageSize, currentPageNumber, words,
					cid)).start();
			break;
		case R.id.lin_sai:
			tv_sai.setSelected(!tv_all.isSelected());
			tv_sai.setTextColor(Color.parseColor("#5ACCF6"));
			// This only opens the category drawer; no search starts until the confirm button is
			// pressed.
			dra.openDrawer(Gravity.RIGHT);
			break;
		case R.id.com_back_lin:
			finish();
			break;
		case R.id.fc_noData_btn:
			fc_noData_btn.setVisibility(View.GONE);
			// The retry button on the empty page hides itself and reloads from page 1.
			InitData();
			break;
		case R.id.ok:
			dra.closeDrawer(Gravity.RIGHT);
			// isresest is true after the reset button and false after refreshData; only when it is
			// false is the stored cid applied and page 1 fetched.
			if (!isresest) {
				currentPageNumber = 1;
				tv_sai.setText(name);
				loadingDialog = new LoadingDialog(this, R.style.dialog, "正在加载...", false);
				loadingDialog.show();
				new Thread(new ServiceSearchThread(Activity_SearchResult.this, handler, pageSize, currentPageNumber,
						words, cid)).start();
			}
			break;
		case R.id.com_set_text:
			Intent intent = new Intent(this, Activity_FaBuService.class);
			startActivity(intent);
			break;
		case R.id.resest:
			isresest = true;
			// Index -1 clears the highlighted item in the second-level adapter, and isresest keeps
			// the next confirm from searching.
			YouHuisaiXuan_Adapter.index = -1;
			if (YouHuisaiXuan_Adapter != null) {
				YouHuisaiXuan_Adapter.notifyDataSetChanged();
			}
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Pull-down refresh reuses the first-load path, which restarts at page 1 and shows the
		// loading dialog.
		InitData();
	}

	@Override
	public void onLoadMore() {
		// The page number is raised before the request. If that request fails, the handler lowers
		// it again, so the next load-more asks for the same page.
		currentPageNumber++;
		new Thread(new ServiceSearchThread(Activity_SearchResult.this, handler, pageSize, currentPageNumber, words, cid)).start();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Only message 279 updates the list, but the dialog at the end is dismissed for any
			// message.
			if (msg.what == 279) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				categorylist.setVisibility(View.VISIBLE);
				// Code "0" means success, and the "areas" entry holds the page of results.
				if (code != null && code.equals("0")) {
					network = false;
					// An empty page ends handling early. On page 1 the list is hidden and the
					// no-data button shown; on later pages only a toast appears. Both pull
					// indicators are stopped in either case.
					if (map.get("areas") == "[]" || map.get("areas").toString().equals("[]")) {
						if (currentPageNumber == 1) {
							categorylist.setVisibility(View.GONE);
							fc_noData_btn.setVisibility(View.VISIBLE);
							mlist = (List<ActivityListBean>) map.get("areas");
							adapter = new ActivityListAdapter(mlist, Activity_SearchResult.this);
							categorylist.setAdapter(adapter);
							fc_noData_btn.setVisibility(View.VISIBLE);
						} else {
							Toast.makeText(Activity_SearchResult.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
						}
						categorylist.stopLoadMore();
						categorylist.stopRefresh();
						loadingDialog.dismiss();
						return;
					}
					// Page 1 replaces mlist and builds a new adapter; later pages are appended to
					// the same list, so the existing adapter only needs notifying.
					if (currentPageNumber == 1) {
						mlist = (List<ActivityListBean>) map.get("areas");
						adapter = new ActivityListAdapter(mlist, Activity_SearchResult.this);
						categorylist.setAdapter(adapter);
						categorylist.stopRefresh();
					} else {
						mlist.addAll((List<ActivityListBean>) map.get("areas"));
						adapter.notifyDataSetChanged();
						categorylist.stopLoadMore();
					}
				} else {
					ToastUtil.showMessage(message);
					categorylist.stopLoadMore();
					// network marks a failed first page, which keeps the no-data button visible
					// below. A failed later page steps the page back, for example from 3 to 2.
					network = currentPageNumber == 1;
					if (currentPageNumber > 1) {
						currentPageNumber--;
					}
					categorylist.stopRefresh();
				}
				// The no-data button is shown only after a failed first page; a non-empty success
				// hides it.
				if (currentPageNumber == 1 && network) {
					fc_noData_btn.setVisibility(View.VISIBLE);
				} else {
					fc_noData_btn.setVisibility(View.GONE);
				}
			}
			// Runs for every message that reaches the handler, not only 279.
			loadingDialog.dismiss();
		};
	};

	@Override
	public void refreshData(String pid, String cid, String name) {
		this.name = name;
		// The pid argument, not cid, becomes the search filter. Nothing is fetched here; clearing
		// isresest lets the confirm button run the search.
		this.cid = pid;
		isresest = false;
		Log.e("pid", pid);
	}
}
