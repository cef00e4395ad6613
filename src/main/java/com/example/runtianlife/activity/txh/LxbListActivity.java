/*
 * Shows a paged list of items with pull-down refresh and pull-up load-more. Each onStart shows a
 * loading dialog and posts message 3, which clears the rows and requests page 1. Pull-down resets
 * the page counter i to 1, pull-up requests page i, and b records which gesture is pending.
 * LxbArticleIdService replies on listHandler: what 0 merges cds.getData() into list, skipping ids
 * already present, rebuilds the adapter and advances i; what 1 and 2 end the refresh with a toast.
 * Tapping a row opens LxbDetailActivity.
 */
package com.example.runtianlife.activity.txh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.runtianlife.adapter.LxbListAdapter;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.LxbBeans;
import com.example.runtianlife.common.thread.LxbArticleIdService;
import com.example.runtianlife.common.weight.PullToRefreshView;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系报Activity。
 * 
 */
public class LxbListActivity extends Activity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	//加载动画。
	private LoadingDialog loadingDialog;
	//联系报的名字的返回键
	private LinearLayout chwl_back_icon;
	//刷新
	private PullToRefreshView chwl_fws_pull;
	//联系报列表ID
	private ListView lxb_listView;
	//联系报适配器ID
	private LxbListAdapter adapter;
	//用来存储旧的数据（服务器返回的Json数据 ）
	private List<LxbBeans> old_list;
	//用来存储新的数据
	private List<LxbBeans> list;
	//判断listview刷新的开始位置
	private int j=0;
	//联系报服务
	private LxbArticleIdService cds;
	
	/**
	 * Next page to request, counting from 1. It only advances after a what-0 reply leaves at least
	 * one row, so a failed page is asked for again on the next pull-up.
	 */
	int i = 1;

	private Handler listHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//请求Json成功
			case 0:
				if (cds != null) {
					if (cds.getData() != null) {
						//将从服务器获取的数据存到旧列表中
						old_list = cds.getData();
						// page 1 of a pull-down refresh replaces the rows
						if (!b && i == 1) {
							list = new ArrayList<LxbBeans>();
						}
						// 新建一个链表，用来存放重复的数据。
						List<LxbBeans> numList = new ArrayList<LxbBeans>();
						// Example: list holds ids A and B, and the reply holds B and C. B goes
						// into numList and is removed from the reply, so list becomes A, B, C.
						// Repeats found only inside the reply itself are kept.
						if (list!=null) {
							//循环匹配新旧数据，相同数据，存至numList。
							for (int i = 0; i < old_list.size(); i++) {
								// These loop counters shadow the fields i and j, so the page
								// number and the saved scroll position are left untouched.
								for (int j = 0; j < list.size(); j++) {
									if (old_list.get(i).getBenefId().equals(list.get(j).getBenefId())) {
										numList.add(old_list.get(i));
									}
								}
							}
							//将numList中相同的数据删除
							old_list.removeAll(numList);
							//然后将旧链表数据加入到新链表中
							list.addAll(old_list);
						}
						//给适配器加载数据
						if (list.size() > 0) {
							chwl_fws_pull.setVisibility(View.VISIBLE);
							// A true b means the pending request was a pull-up, so the footer
							// indicator is closed; otherwise the header one is.
							if (b) {
								//刷新完成，下拉和上拉结束
								chwl_fws_pull.onFooterRefreshComplete();
							} else {
								chwl_fws_pull.onHeaderRefreshComplete();
							}
							i++;
							// Setting a new adapter returns the list to its top, so
							// setSelection(j) scrolls back to the first row that was visible
							// before.
							adapter = new LxbListAdapter(list,
									LxbListActivity.this);
							lxb_listView.setAdapter(adapter);
							lxb_listView.setSelection(j);
						}
					}
				}
				break;
			//请求Json失败
			case 1:
				// What 1 and 2 are handled the same way, and neither advances the page counter.
				ShowToast.showToast("没有更多数据", LxbListActivity.this);
				if (b) {
					chwl_fws_pull.onFooterRefreshComplete();
				} else {
					chwl_fws_pull.onHeaderRefreshComplete();
				}
				break;
			case 2:
				ShowToast.showToast("没有更多数据", LxbListActivity.this);
				if (b) {
					chwl_fws_pull.onFooterRefreshComplete();
				} else {
					chwl_fws_pull.onHeaderRefreshComplete();
				}
				break;
			// Posted from onStart. It requests 20 items of page 1 and starts from an empty list.
			// It returns early so the loading dialog stays up until the request's reply.
			case 3:
				//初始化数据总服务
				cds = new LxbArticleIdService(listHandler,LxbListActivity.this, "20", "1");
				list = new ArrayList<LxbBeans>();
				adapter = new LxbListAdapter(list, LxbListActivity.this);
				lxb_listView.setAdapter(adapter);
				return;

			default:
				break;
			}
			// Runs after each reply case and closes whichever dialog was shown last.
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//取消标题。
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//设置布局
		setContentView(R.layout.activity_lxblist);
		//初始化控件
		initUI();
		//初始化数据
		initBaseData();
	}

	/**
	 * 初始化数据。
	 */
	private void initBaseData() {
		// Sets an empty adapter at once, so the list view has one before any reply arrives.
		list = new ArrayList<LxbBeans>();
		adapter = new LxbListAdapter(list, this);
		lxb_listView.setAdapter(adapter);
	}

	/**
	 * 初始化控件
	 */
	private void initUI() {
		chwl_back_icon = (LinearLayout) findViewById(R.id.chwl_back_icon);
		chwl_fws_pull = (PullToRefreshView) findViewById(R.id.lxb_fws_pull);
		lxb_listView = (ListView) findViewById(R.id.lxb_listview);
		setOnClickListen();
	}

	/**
	 * 设置监听。
	 */
	private void setOnClickListen() {
		chwl_back_icon.setOnClickListener(this);
		//设置上拉和下拉监听
		chwl_fws_pull.setOnFooterRefreshListener(this);
		chwl_fws_pull.setOnHeaderRefreshListener(this);
		//滑动监听
		lxb_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {

			}

			@Override
			public void onScroll(AbsListView arg0, int firstVisibleItem, int arg2,
					int arg3) {
				// Remembered so the handler can scroll back to this row after replacing the
				// adapter.
				j=firstVisibleItem;
			}
		});
		//Item监听
		lxb_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//跳转到详情界面
				Intent intent=new Intent(LxbListActivity.this,LxbDetailActivity.class);
				// The id goes under "date", the key LxbDetailActivity reads. The position indexes
				// list directly because the adapter was built from that same list.
				intent.putExtra("date", list.get(position).getBenefId());
				startActivity(intent);
			}
		});
	}

	/**
	 * Activity即将显示。
	 */
	@Override
	protected void onStart() {
		loadingDialog = new LoadingDialog(this, R.style.dialog, "正在加载...", false);
		loadingDialog.show();
		// The message is sent from a new thread, but listHandler belongs to the main thread where
		// the activity was created, so case 3 runs there after onStart returns.
		new Thread() {
			public void run() {
				listHandler.obtainMessage(3).sendToTarget();
			}
		}.start();
		// Resets paging each time the activity becomes visible, for example after returning from
		// the detail page, matching the page-1 request of case 3.
		i = 1;
		super.onStart();
	}

	/**
	 * 点击事件。
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chwl_back_icon:
			this.finish();
			break;
		}
	}

	/**
	 * True while a pull-up load-more is pending and false for pull-down. The handler reads it to
	 * pick which indicator to close and whether page 1 replaces the rows.
	 */
	boolean b = false;

	/**
	 * 上拉刷新
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		loadingDialog = new LoadingDialog(this, R.style.dialog, "正在加载...", false);
		loadingDialog.show();
		// Asks for the next page, for example page 2 once the first page has loaded.
		cds = new LxbArticleIdService(listHandler,this, "20", i+"");
		b = true;
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		loadingDialog = new LoadingDialog(this, R.style.dialog, "正在加载...", false);
		loadingDialog.show();
		// Pull-down restarts at page 1; its reply replaces the list, so the newest items come
		// first.
		i = 1;
		cds = new LxbArticleIdService(listHandler, this, "20", i+"");
		b = false;
	}
}
