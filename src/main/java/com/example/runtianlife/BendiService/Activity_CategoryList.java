/*
 * Shows a paged list of discount activities and a right-side drawer whose grid lets the user pick
 * a category to filter by. Loads start from InitData, the "all" tab, the drawer's OK button,
 * pull-to-refresh and load-more. Each starts a background thread with the shared handler, page
 * size 20 and currentPageNumber, and uses ChildActivityListThread instead of ActivityListThread
 * when pid is set. The handler acts on message 272, where page 1 replaces the list and later pages
 * append to it. The grid adapter reports a picked category through refreshData, which stores pid,
 * cid and name for the next OK press.
 */
package com.example.runtianlife.BendiService;

import android.annotation.SuppressLint;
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
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.runtianlife.Interface.getupdateCategory;
import com.example.runtianlife.activity.BaseActitity;
import com.example.runtianlife.adapter.ActivityListAdapter;
import com.example.runtianlife.adapter.YouHuiSaiXuan_Adapter;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.StringData;
import com.example.runtianlife.common.bean.ActivityListBean;
import com.example.runtianlife.common.bean.BnediServiceBean;
import com.example.runtianlife.common.thread.ActivityListThread;
import com.example.runtianlife.common.thread.ChildActivityListThread;
import com.example.runtianlife.common.weight.XListView;
import com.example.sudu.R;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Activity_CategoryList extends BaseActitity implements View.OnClickListener, XListView.IXListViewListener, getupdateCategory {
	/**
	 * Category id set by refreshData; null means the unfiltered list and chooses which thread
	 * class each load starts.
	 */
	String pid;
	XListView categorylist;
	YouHuiSaiXuan_Adapter YouHuisaiXuan_Adapter;
	getupdateCategory geCategory;
	GridView categorygrid;
	DrawerLayout dra;
	TextView tv_all, tv_sai, ok, resest;
	LinearLayout lin_sai, lin_all;
	BnediServiceBean.InfoBean infobean;
	/**
	 * Set by the reset button and cleared by refreshData; while true, OK only closes the drawer.
	 */
	boolean isresest;
	String cid = null;
	LoadingDialog loadingDialog;
	Button fc_noData_btn = null;
	ActivityListAdapter adapter;
	List<ActivityListBean> mlist;
	/**
	 * Page being requested: set to 1 before a fresh load, raised by onLoadMore, and lowered again
	 * by the handler if that later page fails.
	 */
	int currentPageNumber;
	/**
	 * True only after a failed page 1 response; it keeps the retry button visible.
	 */
	boolean network;
	String name;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_categorylist);
		InitUI();
		InitData();

	}

	@Override
	public void InitUI() {
		// The activity itself is the callback given to the grid adapter, so a picked category
		// arrives in refreshData.
		geCategory = this;
		mlist = new ArrayList<ActivityListBean>();
		LinearLayout com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		com_back_lin.setOnClickListener(this);
		TextView com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_title_text.setText("折扣优惠");
		TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.VISIBLE);
		com_set_text.setText("发布");
		com_set_text.setOnClickListener(this);
		categorygrid = (GridView) findViewById(R.id.categorygrid);
		// The drawer grid is filled from the category list held in Mapplication.bendibean.
		List<BnediServiceBean.InfoBean> childClasses = Mapplication.bendibean.getInfo();
		YouHuisaiXuan_Adapter = new YouHuiSaiXuan_Adapter(childClasses, this, geCategory);
		categorygrid.setAdapter(YouHuisaiXuan_Adapter);
		fc_noData_btn = (Button) findViewById(R.id.fc_noData_btn);
		fc_noData_btn.setOnClickListener(this);
		categorylist = (XListView) findViewById(R.id.categorylist);
		tv_all = (TextView) findViewById(R.id.tv_all);
		lin_all = (LinearLayout) findViewById(R.id.lin_all);
		tv_sai = (TextView) findViewById(R.id.tv_sai);
		lin_sai = (LinearLayout) findViewById(R.id.lin_sai);
		ok = (TextView) findViewById(R.id.ok);
		resest = (TextView) findViewById(R.id.resest);
		ok.setOnClickListener(this);
		resest.setOnClickListener(this);
		lin_sai.setOnClickListener(this);
		lin_all.setOnClickListener(this);
		dra = (DrawerLayout) findViewById(R.id.dra);
		// Locked closed so swipes cannot open the drawer; openDrawer from the filter tab still
		// opens it.
		dra.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		categorylist.setPullLoadEnable(true);
		categorylist.setPullRefreshEnable(true);
		categorylist.setXListViewListener(this);
		CommonFun.listLayoutAnim(categorylist);	
		categorylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(Activity_CategoryList.this,
						Activity_YouHuiDetail.class);
				// the list header occupies position 0
				intent.putExtra("activityId", mlist.get(arg2 - 1).getActivityId()+"");
				startActivity(intent);
			}
		});
	}

	@Override
	public void InitData() {
		super.InitData();
		// The dialog shown here is dismissed by the handler when the response arrives.
		loadingDialog = new LoadingDialog(this, R.style.dialog, "正在加载...", false);
		loadingDialog.show();
		// Page 1 makes the handler replace the list rather than append to it.
		currentPageNumber=1;
		if (pid == null) {
			new Thread(new ActivityListThread(this, handler, 20, currentPageNumber)).start();
		} else {
			new Thread(new ChildActivityListThread(this, handler, 20, currentPageNumber, pid)).start();
		}
	}

	@Override
	public void onClick(View v) {
		// Both tabs are cleared first, then the switch below highlights the one clicked.
		if (v.getId() == R.id.lin_all || v.getId() == R.id.lin_sai) {
			tv_all.setSelected(false);
			tv_sai.setSelected(false);
			tv_sai.setTextColor(Color.parseColor("#000000"));
			tv_all.setTextColor(Color.parseColor("#000000"));

		}
		switch (v.getId()) {
		case R.id.lin_all:
			// The "all" tab drops the category filter before loading page 1.
			pid = null;
			tv_all.setSelected(!tv_all.isSelected());
			tv_all.setTextColor(Color.parseColor("#5ACCF6"));
			currentPageNumber=1;
			loadingDialog = new LoadingDialog(Activity_CategoryList.this, R.style.dialog, "正在加载...", false);
			loadingDialog.show();		
			new Thread(new ActivityListThread(this, handler, 20, currentPageNumber)).start();
			break;
		case R.id.lin_sai:
			tv_sai.setSelected(!tv_all.isSelected());
			tv_sai.setTextColor(Color.parseColor("#5ACCF6"));
			dra.openDrawer(Gravity.RIGHT);
			break;
		case R.id.fc_noData_btn:
			fc_noData_btn.setVisibility(View.GONE);
			InitData();
			break;
		case R.id.resest:
			isresest = true;
			// The adapter's class-level index is set to -1 and the grid redrawn; pid, cid and name
			// keep their last values.
			YouHuiSaiXuan_Adapter.index = -1;
			YouHuisaiXuan_Adapter.notifyDataSetChanged();
			break;
		case R.id.ok:
			dra.closeDrawer(Gravity.RIGHT);
			// After reset was pressed, OK only closes the drawer and no new load starts until
			// another category is picked.
			if (!isresest) {
				currentPageNumber=1;
				// The filter tab shows the name of the last picked category.
				tv_sai.setText(name);		
				loadingDialog = new LoadingDialog(Activity_CategoryList.this, R.style.dialog, "正在加载...", false);
				loadingDialog.show();
				if (pid == null) {
					new Thread(new ActivityListThread(this, handler, 20, currentPageNumber)).start();
				} else {
					new Thread(new ChildActivityListThread(this, handler, 20, currentPageNumber, pid)).start();
				}				
			}
			break;
		case R.id.com_back_lin:
			Activity_CategoryList.this.finish();
			break;
		case R.id.com_set_text:
			// 点击发布
			Intent intent = new Intent(this, Activity_FaBuService.class);
			startActivity(intent);
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only message 272 is read, but the dialog below is dismissed for any message.
			if (msg.what == 272) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				categorylist.setVisibility(View.VISIBLE);
				if (code != null && code.equals("0")) {
					network=false;
					// An empty page is detected by the areas value reading as "[]".
					if (map.get("areas")=="[]"||map.get("areas").toString().equals("[]")) {
						// An empty first page hides the list and shows the retry button; an empty
						// later page only shows a toast.
						if (currentPageNumber == 1) {
							categorylist.setVisibility(View.GONE);
							fc_noData_btn.setVisibility(View.VISIBLE);
							// The empty list is still installed so mlist and the adapter match
							// what the list shows.
							mlist=(List<ActivityListBean>) map.get("areas");					
							adapter = new ActivityListAdapter(mlist, Activity_CategoryList.this);
							categorylist.setAdapter(adapter);
							fc_noData_btn.setVisibility(View.VISIBLE);
						} else {
							Toast.makeText(Activity_CategoryList.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
						}

						categorylist.stopLoadMore();
						categorylist.stopRefresh();
						loadingDialog.dismiss();
						// Returning here skips the retry-button logic below, which the empty
						// first-page branch has already handled.
						return;
					}
					// Page 1 installs the new list with a new adapter; later pages add to mlist,
					// the list the adapter was built with, and redraw.
					if (currentPageNumber == 1) {
						//清空原有数据
						mlist=(List<ActivityListBean>) map.get("areas");					
						adapter = new ActivityListAdapter(mlist, Activity_CategoryList.this);
						categorylist.setAdapter(adapter);
						categorylist.stopRefresh();
					} else {
						//添加更多
						mlist.addAll((List<ActivityListBean>) map.get("areas"));
						adapter.notifyDataSetChanged();
						categorylist.stopLoadMore();
					}				
				} else {
					ToastUtil.showMessage(message);
					categorylist.stopLoadMore();
					// This flag is set only when page 1 fails and cleared by any successful
					// response. A failed later page rolls the page counter back.
					network=currentPageNumber==1;
					if (currentPageNumber > 1) {
						currentPageNumber--;
					}
					categorylist.stopRefresh();
				}		
			// For example, a failed page 1 leaves network true and the button shown; a failed page
			// 3 moves the counter back to 2, sets network false and hides the button.
			if(currentPageNumber==1&&network){
				fc_noData_btn.setVisibility(View.VISIBLE);
			}else{
				fc_noData_btn.setVisibility(View.GONE);
			}
			}
			loadingDialog.dismiss();
		}
	};

	@Override
	public void onRefresh() {
		// The refresh time is stamped, then InitData resets to page 1 and shows the loading
		// dialog.
		categorylist.setRefreshTime(StringData.getCurrentTime());
		InitData();
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request and no dialog is shown; the handler lowers it
		// again if the request fails.
		currentPageNumber++;
		if (pid == null) {
			new Thread(new ActivityListThread(this, handler, 20, currentPageNumber)).start();
		} else {
			new Thread(new ChildActivityListThread(this, handler, 20, currentPageNumber, pid)).start();
		}
	}

	@Override
	public void refreshData(String pid,String cid, String name) {
		this.pid=pid;
		this.name=name;
		this.cid=cid;
		isresest = false;
		Log.e("pid", pid);
	}

}
