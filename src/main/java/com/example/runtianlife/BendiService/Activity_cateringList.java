/*
 * Shows a paged, pull-to-refresh list of items for one service category passed in the launching
 * intent, with a right-side drawer grid for narrowing the list to a child class. Each load runs on
 * a background thread that posts its result to the handler, which builds or extends the list
 * adapter on the main thread. Whether pid is null decides whether the whole category or the child
 * class in cid is loaded, and currentPageNumber tracks the page. The drawer's adapter reports the
 * picked child class back through refreshData, and the confirm button then reloads from page one.
 */
package com.example.runtianlife.BendiService;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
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
import com.example.runtianlife.adapter.SaiXuan_Adapter;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.StringData;
import com.example.runtianlife.common.bean.ActivityListBean;
import com.example.runtianlife.common.bean.BnediServiceBean;
import com.example.runtianlife.common.thread.cateringListThread;
import com.example.runtianlife.common.thread.childcateringListThread;
import com.example.runtianlife.common.weight.XListView;
import com.example.sudu.R;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.List;
import java.util.Map;

public class Activity_cateringList extends BaseActitity implements
		View.OnClickListener, XListView.IXListViewListener, getupdateCategory {
	XListView categorylist;
	/**
	 * Category read from the "data" extra in InitUI; it must be present, since its name sets the
	 * title at once. Its pid keys every load, its child classes fill the filter grid, and it is
	 * forwarded to the publish screen.
	 */
	BnediServiceBean.InfoBean infobean;
	GridView categorygrid;
	List<ActivityListBean> mlist;
	/**
	 * One-based page index: set to 1 before each fresh load, raised by onLoadMore, and lowered
	 * again when a later page fails.
	 */
	int currentPageNumber;
	DrawerLayout dra;
	TextView ok;
	SaiXuan_Adapter saiXuan_Adapter;
	/**
	 * Set by the reset button. Once true, the confirm button reloads the whole category; choosing
	 * a child class clears it.
	 */
	boolean isresest;
	TextView resest;
	TextView tv_all;
	TextView tv_sai;
	LinearLayout lin_all;
	LinearLayout lin_sai;
	/**
	 * Child class id last reported by the drawer grid; passed to the child loader whenever pid is
	 * non-null.
	 */
	String cid = null;
	ActivityListAdapter adapter;
	String name;
	/**
	 * Only null versus non-null matters here: null picks the whole-category loader, anything else
	 * picks the child-class loader.
	 */
	String pid;
	Button fc_noData_btn = null;
	/**
	 * True only after a failed first-page load; it keeps the retry button visible through the
	 * handler's final check.
	 */
	boolean network;
	getupdateCategory geCategory;
	LoadingDialog loadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_categorylist);
		InitUI();
		InitData();
	}

	@Override
	public void InitUI() {
		// The filter adapter built later in the handler receives this reference and calls
		// refreshData on it.
		geCategory = this;
		infobean = (BnediServiceBean.InfoBean) getIntent().getSerializableExtra("data");
		LinearLayout com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		com_back_lin.setOnClickListener(this);
		TextView com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_title_text.setText(infobean.getPname());
		TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.VISIBLE);
		com_set_text.setText("发布");
		com_set_text.setOnClickListener(this);
		categorygrid = (GridView) findViewById(R.id.categorygrid);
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
		// Locked closed so it can't be swiped open; the filter tab opens it with openDrawer.
		dra.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		categorylist.setPullLoadEnable(true);
		categorylist.setPullRefreshEnable(true);
		categorylist.setXListViewListener(this);
		CommonFun.listLayoutAnim(categorylist);

		categorylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// positions are shifted by the list's header view
				Intent intent = new Intent(Activity_cateringList.this,
						Activity_CategoryDetail.class);
				intent.putExtra("activityId", mlist.get(arg2 - 1)
						.getActivityId() + "");
				startActivity(intent);
			}
		});

	}

	@Override
	public void InitData() {
		super.InitData();
		loadingDialog = new LoadingDialog(Activity_cateringList.this,
				R.style.dialog, "正在加载...", false);
		loadingDialog.show();
		// Page 1 makes the handler replace the list and adapter rather than append.
		this.currentPageNumber = 1;
		if (pid == null) {

			new Thread(new cateringListThread(Activity_cateringList.this,
					handler, infobean.getPid(), 20, currentPageNumber)).start();
		} else {
			new Thread(new childcateringListThread(Activity_cateringList.this,
					handler, infobean.getPid(), cid, 20, currentPageNumber))
					.start();
		}
	}

	@Override
	public void onClick(View v) {
		// Both tabs go back to unselected black first, so only the tapped one ends up highlighted.
		if (v.getId() == R.id.lin_all || v.getId() == R.id.lin_sai) {
			tv_all.setSelected(false);
			tv_sai.setSelected(false);

			tv_sai.setTextColor(Color.parseColor("#000000"));
			tv_all.setTextColor(Color.parseColor("#000000"));
		}
		switch (v.getId()) {
		case R.id.lin_all:
			tv_all.setSelected(!tv_all.isSelected());
			tv_all.setTextColor(Color.parseColor("#5ACCF6"));

			this.currentPageNumber = 1;
			loadingDialog = new LoadingDialog(Activity_cateringList.this,
					R.style.dialog, "正在加载...", false);
			loadingDialog.show();
			// Clearing pid also makes later refreshes and load-more calls use the whole-category
			// loader.
			pid = null;
			new Thread(new cateringListThread(Activity_cateringList.this,
					handler, infobean.getPid(), 20, currentPageNumber)).start();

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
			// The index is static on the adapter class, so it is reset without needing an
			// instance; redrawing the grid is skipped if no adapter exists yet. Nothing reloads
			// until confirm is pressed.
			SaiXuan_Adapter.index = -1;
			if (saiXuan_Adapter != null) {
				saiXuan_Adapter.notifyDataSetChanged();
			}
			break;
		case R.id.ok:
			dra.closeDrawer(Gravity.RIGHT);
			if (!isresest) {
				// a non-null pid switches loading to the filtered child list
				pid = "22";
				tv_sai.setText(this.name);
				this.currentPageNumber = 1;
				loadingDialog = new LoadingDialog(Activity_cateringList.this,
						R.style.dialog, "正在加载...", false);
				loadingDialog.show();
				new Thread(new childcateringListThread(
						Activity_cateringList.this, handler,
						infobean.getPid(), cid, 20, currentPageNumber)).start();

			} else {
				// The reset path clears the flag and pid, so InitData reloads the whole category
				// from page 1.
				isresest = false;
				pid = null;
				InitData();
			}

			break;
		case R.id.com_back_lin:

			finish();

			break;

		case R.id.com_set_text:

			Intent intent = new Intent(Activity_cateringList.this,
					Activity_FaBuCanYin.class);
			intent.putExtra("data", infobean);

			startActivity(intent);

			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		categorylist.setRefreshTime(StringData.getCurrentTime());
		// Refresh restarts at page 1 with whichever loader pid currently selects.
		InitData();

	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request goes out; the handler lowers it again if the
		// request fails.
		this.currentPageNumber = this.currentPageNumber + 1;
		if (pid == null) {

			new Thread(new cateringListThread(Activity_cateringList.this,
					handler, infobean.getPid(), 20, currentPageNumber)).start();
		} else {
			new Thread(new childcateringListThread(Activity_cateringList.this,
					handler, infobean.getPid(), cid, 20, currentPageNumber))
					.start();
		}
	}

	@Override
	public void refreshData(String pid, String cid, String name) {
		// Only stores the choice; nothing loads until confirm, which sends cid to the child loader
		// and shows name on the filter tab.
		this.name = name;
		this.cid = cid;
		isresest = false;
	}

	@SuppressWarnings("unchecked")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only this message code is processed, but the dialog is still dismissed at the end
			// for any message.
			if (msg.what == 275) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				categorylist.setVisibility(View.VISIBLE);
				// A code of "0" is success; any other code, or none, shows the server's message
				// and takes the failure branch.
				if (code != null && code.equals("0")) {
					network = false;
					// An empty page is detected by its string form "[]". On page 1 the list is
					// hidden and the retry button shown; on a later page only a toast appears. The
					// early return skips the final retry-button check.
					if (map.get("areas") == "[]"
							|| map.get("areas").toString().equals("[]")) {// 数据为空
						if (currentPageNumber == 1) {
							categorylist.setVisibility(View.GONE);
							fc_noData_btn.setVisibility(View.VISIBLE);
							mlist = (List<ActivityListBean>) map.get("areas");
							adapter = new ActivityListAdapter(mlist,
									Activity_cateringList.this);
							categorylist.setAdapter(adapter);
						} else {
							Toast.makeText(Activity_cateringList.this,
									"没有更多数据了", Toast.LENGTH_SHORT).show();
						}
						categorylist.stopLoadMore();
						categorylist.stopRefresh();
						loadingDialog.dismiss();
						return;
					}
					// A first page replaces the list and adapter and rebuilds the filter grid from
					// the category's child classes, with this activity as its callback; later
					// pages are appended to mlist and the adapter is notified.
					if (currentPageNumber == 1) {
						mlist = (List<ActivityListBean>) map.get("areas");
						adapter = new ActivityListAdapter(mlist,
								Activity_cateringList.this);
						categorylist.setAdapter(adapter);
						categorylist.stopRefresh();

						List<BnediServiceBean.InfoBean.childBean> childClasses = infobean
								.getChildClass();
						saiXuan_Adapter = new SaiXuan_Adapter(childClasses,
								Activity_cateringList.this, geCategory);
						categorygrid.setAdapter(saiXuan_Adapter);
					} else {
						mlist.addAll((List<ActivityListBean>) map.get("areas"));
						adapter.notifyDataSetChanged();
						categorylist.stopLoadMore();
					}
				} else {
					ToastUtil.showMessage(message);
					categorylist.stopLoadMore();
					categorylist.stopRefresh();
					// Example: a failure on page 3 leaves network false and moves the page back to
					// 2, so the next load-more asks for page 3 again.
					network = currentPageNumber == 1;
					if (currentPageNumber > 1) {
						currentPageNumber--;
					}
					fc_noData_btn.setVisibility(View.VISIBLE);
				}
				// This overrides the visibility set just above: after a failed page 2, network is
				// false, so the retry button ends up hidden; only a failed first page keeps it
				// shown.
				if (currentPageNumber == 1 && network) {
					fc_noData_btn.setVisibility(View.VISIBLE);
				} else {
					fc_noData_btn.setVisibility(View.GONE);
				}
			}
			// Reached for every message, whether the load succeeded with data or failed.
			loadingDialog.dismiss();
		};
	};
}
