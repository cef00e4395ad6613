/*
 * Shows a paged list of posts fetched through GxdzarticleIdService, ten per page, with pull-down
 * to reload from page 1 and pull-up to load the next page. Each start shows a loading dialog,
 * waits one second on a background thread, then asks for page 1; replies are handled by
 * listHandler. Field i is the next page to ask for, b tells whether the current request came from
 * pull-up, and j remembers the first visible row so the list keeps its place after the adapter is
 * rebuilt. Each reply is merged into list, dropping rows whose articleId is already present.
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

import com.example.runtianlife.adapter.GxdzListAdapter;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.GxdzBean;
import com.example.runtianlife.common.thread.GxdzarticleIdService;
import com.example.runtianlife.common.weight.PullToRefreshView;
import com.example.sudu.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GxdzListActivity extends Activity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private LinearLayout gxdz_back_icon;
	private LinearLayout gxdz_edit_icon;
	private PullToRefreshView gxdz_fws_pull;
	private ListView gxdz_listview;
	private GxdzarticleIdService cds;
	private LoadingDialog loadingDialog;
	/**
	 * Rows shown by the adapter; replaced on page-1 refresh replies and appended to on later
	 * pages.
	 */
	private List<GxdzBean> list;
	/**
	 * Rows from the latest reply, before duplicates are removed.
	 */
	private List<GxdzBean> old_list;
	private GxdzListAdapter adapter;
	private int flag;
	/**
	 * First visible position, updated on every scroll; used to restore the position after a new
	 * adapter is set.
	 */
	private int j=0;
	private Handler listHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 有数据
				if (cds!=null&&cds.getData()!=null) {
					old_list=cds.getData();
					// page 1 of a pull-down refresh replaces the rows
					if (!b && i == 1) {
						list = new ArrayList<GxdzBean>();
					}
					// Collects reply rows whose articleId already appears in list. For example,
					// list ids 1,2,3 and reply ids 3,4,5 give numList 3, so 4,5 are appended for
					// 1,2,3,4,5. The loop variables i and j here shadow the page and scroll
					// fields, which the loops leave untouched.
					List<GxdzBean> numList=new ArrayList<GxdzBean>();
					
					if (list!=null) {
						for (int i = 0; i < old_list.size(); i++) {
							 for(int j=0;j<list.size();j++){
								 if (old_list.get(i).getArticleId().equals(list.get(j).getArticleId())) {
									numList.add(old_list.get(i));
								}
							 }
						}
						old_list.removeAll(numList);
						list.addAll(old_list);
					}
					if (list.size() > 0) {
						gxdz_fws_pull.setVisibility(View.VISIBLE);
						if (b) {
							gxdz_fws_pull.onFooterRefreshComplete();
						} else {
							gxdz_fws_pull.onHeaderRefreshComplete();
						}
						// The page counter advances only when list ends up non-empty, so the next
						// pull-up asks for the following page.
						i++;
						// A new adapter is built over the grown list and the selection moves back
						// to j, the row that was first visible.
						adapter = new GxdzListAdapter(list, GxdzListActivity.this);
						gxdz_listview.setAdapter(adapter);
						gxdz_listview.setSelection(j);
					}
				}
				
				
				break;
			case 1:
				ShowToast.showToast("没有更多数据", GxdzListActivity.this);
				if (b) {
					gxdz_fws_pull.onFooterRefreshComplete();
				} else {
					gxdz_fws_pull.onHeaderRefreshComplete();
				}
				break;
			case 2:// 无数据
				ShowToast.showToast("没有更多数据", GxdzListActivity.this);
				if (b) {
					gxdz_fws_pull.onFooterRefreshComplete();
				} else {
					gxdz_fws_pull.onHeaderRefreshComplete();
				}
				break;
			case 3://网络延时后执行数据请求
				// Runs on the main thread after the one-second delay; list and adapter are reset
				// here, before any later reply message is handled. The return skips the dismissal
				// below, so the dialog stays up until a reply arrives.
				cds=new GxdzarticleIdService(listHandler, GxdzListActivity.this, "10", "1");
				list = new ArrayList<GxdzBean>();
				adapter = new GxdzListAdapter(list, GxdzListActivity.this);
				gxdz_listview.setAdapter(adapter);
				return;
			default:
				break;
			}
			// Dismissed after every reply, including errors, so a failed load never leaves the
			// dialog up.
			if (loadingDialog != null) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gxdzlist);
		initUI();
		initBaseData();
	}

		//初始化空列表和适配器
	private void initBaseData() {
		list = new ArrayList<GxdzBean>();
		adapter = new GxdzListAdapter(list, this);
		gxdz_listview.setAdapter(adapter);
	}

	private void initUI(){
		gxdz_back_icon=(LinearLayout) findViewById(R.id.gxdz_back_icon);
		gxdz_edit_icon=(LinearLayout) findViewById(R.id.gxdz_edit_icon);
		gxdz_fws_pull=(PullToRefreshView) findViewById(R.id.gxdz_fws_pull);
		gxdz_listview=(ListView) findViewById(R.id.gxdz_listview);
		setOnClickListen();
	}
	
	private void setOnClickListen(){
		gxdz_back_icon.setOnClickListener(this);
		gxdz_edit_icon.setOnClickListener(this);
		gxdz_fws_pull.setOnFooterRefreshListener(this);
		gxdz_fws_pull.setOnHeaderRefreshListener(this);
		gxdz_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				
			}
			
			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
				j=arg1;
			}
		});
		gxdz_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent=new Intent(GxdzListActivity.this, GxdzDetailActivity.class);
				// Passes the tapped row to the detail screen as a Serializable under the "date"
				// key.
				intent.putExtra("date", (Serializable)list.get(arg2));
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gxdz_back_icon:
			finish();
			break;
		case R.id.gxdz_edit_icon:
			Intent intent=new Intent(GxdzListActivity.this, GxdzEditActivity.class);
			startActivity(intent);
			
			break;
			
		default:
			break;
		}
	}
	@Override
	protected void onStart() {
		// onStart runs on every return to this screen, for example back from the editor, so the
		// list reloads from page 1 each time.
		loadingDialog = new LoadingDialog(GxdzListActivity.this, R.style.dialog,
				"正在加载...", false);
		loadingDialog.show();//数据出不来的时候这里可以拦住用户
		//延时后执行数据请求
		new Thread(){
			public void run() {
				try {
					Thread.sleep(1000);
					listHandler.obtainMessage(3).sendToTarget();
				} catch (InterruptedException e) {
				}
			};
		}.start();
		// Reset at once, before the delayed request runs, so the page-1 reply counts as a
		// replacement.
		i=1;
		super.onStart();
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		loadingDialog = new LoadingDialog(GxdzListActivity.this, R.style.dialog,
				"正在加载...", false);
		loadingDialog.show();
		// Asks for page i, the page after the last non-empty reply; b set true makes the reply
		// complete the footer refresh.
		cds = new GxdzarticleIdService(listHandler, GxdzListActivity.this,
				"10", i + "");
		b = true;
	}
	boolean b = false;//在get和上下拉中记录上下拉刷新请求
	private int i = 1;

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		loadingDialog = new LoadingDialog(GxdzListActivity.this, R.style.dialog,
				"正在加载...", false);
		loadingDialog.show();
		// Restarts at page 1; its reply replaces the list, so the newest items come first.
		i = 1;
		cds = new GxdzarticleIdService(listHandler, GxdzListActivity.this,
				"10", i + "");
		// b false makes the reply complete the header refresh and, with i at 1, replace the list.
		b = false;
	}
}
