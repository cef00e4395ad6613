/*
 * Lists the user's published items page by page with pull-to-refresh, and supports multi-select
 * deletion. refresh starts a fresh mlist and launches MyFaBuThread for currentPageNumber. Replies
 * arrive as message 277 and are appended to mlist; a footer pull loads the next page into the same
 * list, while a header pull or initData restarts at page 1. The title-bar text switches between
 * "删除" and "全选" to show per-item delete marks and then select everything, by setting flags on each
 * bean that the adapter reads. Confirming joins the selected ids and starts DelMyFaBuThread, whose
 * 278 reply reloads the list on success.
 */
package com.example.runtianlife.BendiService;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.runtianlife.activity.BaseActitity;
import com.example.runtianlife.activity.person.Person_MyActivityDetail;
import com.example.runtianlife.activity.person.Person_MyServiceDetail;
import com.example.runtianlife.adapter.ActivityListAdapter;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.ActivityListBean;
import com.example.runtianlife.common.thread.DelMyFaBuThread;
import com.example.runtianlife.common.thread.MyFaBuThread;
import com.example.runtianlife.common.weight.MyDialog;
import com.example.runtianlife.common.weight.PullToRefreshView;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的发布
 *
 */
public class Activity_MyFaBu extends BaseActitity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	ListView fo_list;
	TextView com_set_text;
	/**
	 * One-based page sent with each request; footer pulls raise it and a failed reply lowers it
	 * again.
	 */
	int currentPageNumber=1;
	/**
	 * Number of items requested per page.
	 */
	int pageSize=10;
	List<ActivityListBean> mlist;
	ActivityListAdapter adapter;
	LoadingDialog loadingDialog;
	/**
	 * Set by a header pull so the next 277 reply knows to end the header refresh animation.
	 */
	boolean isR;
	TextView cancel;
	TextView ok;
	/**
	 * Bottom bar holding the cancel and ok buttons, shown only while in delete mode.
	 */
	LinearLayout menu;
	MyDialog myDialogs;
	
	/**
	 * Helpers and threads get the context through this weak reference; get() returns null once the
	 * activity has been collected.
	 */
	private WeakReference<Context> mContext;
	private ProgressBar fo_progerss;			//进度条显示
	private Button fo_noData_btn;	//用以无数据时刷新
	private PullToRefreshView fo_pull;			//刷新上拉下拉
	private ImageLoader imageLoader;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfabu);
		InitUI();
		initData();
	}
	@Override
	public void InitUI() {
		mContext = new WeakReference<Context>(this);
		imageLoader = ImageLoader.getInstance();
		LinearLayout com_back_lin=(LinearLayout) findViewById(R.id.com_back_lin);
		com_back_lin.setOnClickListener(this);
		TextView com_title_text=(TextView) findViewById(R.id.com_title_text);
		com_set_text=(TextView) findViewById(R.id.com_set_text);
		com_title_text.setText("我的发布");
		com_set_text.setVisibility(View.VISIBLE);
		com_set_text.setText("删除");
		cancel=(TextView) findViewById(R.id.cancle);
		ok=(TextView) findViewById(R.id.ok);
		cancel.setOnClickListener(this);
		ok.setOnClickListener(this);
		com_set_text.setOnClickListener(this);
		fo_pull = (PullToRefreshView) findViewById(R.id.fo_pull);
		fo_list = (ListView) findViewById(R.id.fo_list);
		fo_noData_btn = (Button) findViewById(R.id.fo_noData_btn);
		fo_noData_btn.setOnClickListener(this);
		fo_progerss = (ProgressBar) findViewById(R.id.fo_progerss);

		fo_pull.setOnFooterRefreshListener(this);
		fo_pull.setOnHeaderRefreshListener(this);
		menu=(LinearLayout) findViewById(R.id.menu);
		CommonFun.listLayoutAnim(fo_list);
		fo_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent;
				// A typeId of 1 opens the activity detail screen and any other value opens the
				// service detail screen; both receive activityId as a string.
				if(mlist.get(position).getTypeId()==1){
					intent=new Intent(Activity_MyFaBu.this,
							Person_MyActivityDetail.class);
				}else{
					intent=new Intent(Activity_MyFaBu.this,
							Person_MyServiceDetail.class);
				}
				
				intent.putExtra("activityId", ""+mlist.get(position).getActivityId());
				startActivity(intent);
			}
		});
	}


	@SuppressWarnings("unchecked")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String code;
			String message;
			List<ActivityListBean> mlist2;
			if (msg.what == 277) {
				if(mlist==null){
					mlist=new ArrayList<ActivityListBean>();
				}
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				code = (String) map.get("code");
				message = (String) map.get("message");

				mlist2 = (List<ActivityListBean>) map.get("areas");

				if (code != null && code.equals("0")) {

					if (mlist2 != null) {
						// Replies are appended, so page 2 adds to page 1's items; refresh swaps in
						// an empty list before page 1 so earlier results are not repeated.
						mlist.addAll(mlist2);
					}

					if ((mlist != null) && (mlist.size() != 0)) {
						fo_progerss.setVisibility(View.GONE);
						fo_noData_btn.setVisibility(View.GONE);
						fo_pull.setVisibility(View.VISIBLE);
						fo_list.setOnScrollListener(new PauseOnScrollListener(imageLoader,
								false, false));
						// A new adapter is built over the accumulated list for page 1; later pages
						// notify the existing one.
						if (adapter == null || currentPageNumber == 1) {
							adapter = new ActivityListAdapter(mlist, mContext.get());
							fo_list.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
					} else {
						// Shown when even the accumulated list is empty, for example when page 1
						// returns no items.
						fo_pull.setVisibility(View.GONE);
						fo_progerss.setVisibility(View.GONE);
						fo_noData_btn.setVisibility(View.VISIBLE);
					}

					if (currentPageNumber > 1) {
						fo_pull.onFooterRefreshComplete();
						// An empty later page only shows a "no more" toast; the items already
						// listed stay.
						if (mlist2 == null || mlist2.size() == 0) {
							ShowToast.showToast(getString(R.string.sorry_no_more),
									mContext.get());
						}
					}

				} else {
					ShowToast.showToast(message, mContext.get());
					// A failed first page swaps the list for the retry button, while a failed
					// later page keeps the items already shown.
					if (currentPageNumber == 1) {
						fo_pull.setVisibility(View.GONE);
						fo_progerss.setVisibility(View.GONE);
						fo_noData_btn.setVisibility(View.VISIBLE);
					}

					if (currentPageNumber > 0) {
						fo_pull.onFooterRefreshComplete();
					}
					// Stepping back lets the next footer pull ask for the same page again: a pull
					// from page 2 asks for 3, a failure resets to 2, and the next pull asks for 3
					// again.
					if (currentPageNumber > 1) {
						currentPageNumber--;
					}

				}

				if (isR) {
					fo_pull.onHeaderRefreshComplete();
					isR = false;
				}
			}
			// 278 is the reply to a delete request.
			if(msg.what==278){
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				code = (String) map.get("code");
				message = (String) map.get("message");
				if (code != null && code.equals("0")) {
					// On success the screen leaves delete mode and reloads from page 1; the new
					// list from refresh carries no selection flags.
					menu.setVisibility(View.GONE);
					com_set_text.setText("删除");
					ToastUtil.showMessage("删除成功");
					initData();
				}else{
					ToastUtil.showMessage(message);
				}
			}
		}

	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.com_back_lin:
			finish();
			break;
		case R.id.fo_noData_btn:
			initData();
			break;
		case R.id.com_set_text:
			// The first press marks every bean deletable so the adapter shows delete marks and
			// relabels the button "全选"; a second press also selects all of them. With an empty
			// list only the label changes.
			if(com_set_text.getText().equals("删除")){
				com_set_text.setText("全选");
				if(mlist!=null&&mlist.size()>0){
					for (int i = 0; i < mlist.size(); i++) {
						mlist.get(i).setIsdelete(true);
					}
					adapter.notifyDataSetChanged();
					menu.setVisibility(View.VISIBLE);
				}
			}else if (com_set_text.getText().equals("全选")) {
				if(mlist!=null&&mlist.size()>0){
					for (int i = 0; i < mlist.size(); i++) {
						mlist.get(i).setIsselect(true);
						mlist.get(i).setIsdelete(true);
					}
					adapter.notifyDataSetChanged();
					menu.setVisibility(View.VISIBLE);
				}
			}
			
			break;
		case R.id.cancle:
			// Cancel clears both flags on every bean and returns the button to its normal label.
			for (int i = 0; i < mlist.size(); i++) {
				mlist.get(i).setIsdelete(false);
				mlist.get(i).setIsselect(false);
			}
			com_set_text.setText("删除");
			adapter.notifyDataSetChanged();
			menu.setVisibility(View.GONE);
			break;
		case R.id.ok:
			// Opens a confirmation dialog; the actual deletion only starts from its confirm
			// button.
			TextView textViews = new TextView(getApplicationContext());
            textViews.setText("确定删除选中的信息吗？");
            textViews.setTextColor(Color.RED);
            myDialogs = new MyDialog(mContext.get(), R.style.AlertDialogStyle,
                    "提示信息", textViews, getString(R.string.sure),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        	loadingDialog=new LoadingDialog(mContext.get(), R.style.dialog, "删除中...", false);
                        	String id="";
                        	// Selected ids are joined with a trailing comma, for example 12 and 15
                        	// give "12,15,", which is trimmed to "12,15" below.
                        	for (int i = 0; i < mlist.size(); i++) {
								if(mlist.get(i).isIsselect()){
									id+=mlist.get(i).getActivityId()+",";
								}
							}
                        	// nothing selected, nothing to delete
                        	if(id.length()==0){
                        		myDialogs.dismiss();
                        		return;
                        	}
                        	loadingDialog.show();
                        	String did=id.substring(0,id.length()-1);
        					new Thread(new DelMyFaBuThread(handler, mContext.get(), did)).start();
                            myDialogs.dismiss();
                        }
                    }, getString(R.string.cancel),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myDialogs.dismiss();
                        }
                    });
            myDialogs.show();
			break;
		default:
			break;
		}
		
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page number advances before the request; a failed reply steps it back.
		currentPageNumber++;
		new Thread(new MyFaBuThread(mContext.get(), handler, pageSize, currentPageNumber)).start();
		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		isR = true;
		// A header pull always restarts from the first page and discards the pages already loaded.
		currentPageNumber = 1;
		refresh();
		
	}
	private void initData() {
		currentPageNumber = 1;
		refresh();
	}
	private void refresh() {
		// A new list discards earlier pages, and the progress bar replaces the list until the
		// reply arrives.
		mlist = new ArrayList<ActivityListBean>();
		fo_progerss.setVisibility(View.VISIBLE);
		fo_noData_btn.setVisibility(View.GONE);
		fo_pull.setVisibility(View.GONE);
		new Thread(new MyFaBuThread(mContext.get(), handler, pageSize, currentPageNumber)).start();
	}
}
