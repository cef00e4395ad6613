/*
 * Shows a paged, pull-to-refresh list of orders that a GetOrderListDemo task fetches with type
 * value 4 on a new thread. Each reply comes back to handler as a message with what 1, whose map
 * holds a code, a message and a myOrders list. The handler appends the rows, rebuilds the adapter
 * and switches between the progress bar, the list and the no-data button. A footer pull raises
 * pager to load the next page. A header pull or the refresh broadcast resets pager to 0, drops the
 * list and widens pagerSize so that one request covers every page already shown.
 */
package com.example.runtianlife.activity.business;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.runtianlife.adapter.OrderListAdapter;
import com.example.runtianlife.adapter.OrderListDemoAdapter;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.MyOrder;
import com.example.runtianlife.common.thread.GetOrderListDemo;
import com.example.runtianlife.common.weight.PullToRefreshView;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyCommittedBillActivity extends Activity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private LinearLayout com_back_lin;
	private TextView com_title_text;
	private ProgressBar fo_progerss;
	private Button fo_noData_btn;
	private PullToRefreshView fo_pull;
	private ListView fo_list;
	
	private ImageLoader imageLoader;
	private OrderListAdapter adapter;
	
	/**
	 * Rows shown so far. When it is null, the next successful reply starts a fresh list, which
	 * header pulls and the broadcast rely on.
	 */
	private List<MyOrder> myOrders;
	/**
	 * Rows asked for per request. It grows on each header pull or broadcast reload: for example, 5
	 * with pager 2 becomes 15.
	 */
	int pagerSize=5;
	/**
	 * Zero-based page index sent with each request. A value of 0 marks a first or reloaded page,
	 * and any value above 0 marks a footer load.
	 */
	int pager;
	/**
	 * Set by a header pull so that the handler ends that pull's refreshing state when the reply
	 * arrives.
	 */
	boolean isR;
	
	private WeakReference<Context> mContext;
	
    private RefreshOrderBroad refreshOrderBroad;
    private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			if(what==1){
				if (myOrders==null) {
					myOrders = new ArrayList<MyOrder>();
				}
				@SuppressWarnings("unchecked")
				Map<String,Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				@SuppressWarnings("unchecked")
				List<MyOrder> beans = (List<MyOrder>) map.get("myOrders");
				// Only code "0" counts as success. Any other code, or no code at all, shows the
				// reply's message instead.
				if(code!=null&&code.equals("0")){
					if(beans!=null){myOrders.addAll(beans);};
					if (myOrders==null||myOrders.size()==0) {
						fo_pull.setVisibility(View.GONE);
						fo_progerss.setVisibility(View.GONE);
						fo_noData_btn.setVisibility(View.VISIBLE);
					}else{
						fo_progerss.setVisibility(View.GONE);
						fo_noData_btn.setVisibility(View.GONE);
						fo_pull.setVisibility(View.VISIBLE);
						fo_list.setOnScrollListener(
								new PauseOnScrollListener(
										imageLoader,
										false,
										false));
						// A new adapter is set on every success, so the list is rebuilt over the
						// whole accumulated myOrders.
						fo_list.setAdapter(new OrderListDemoAdapter(myOrders, mContext.get(),handler,imageLoader,4));
					} 
					// For a footer-load reply, this ends the footer spinner and jumps to the last
					// row so the appended page is in view.
					if(pager>0){
						fo_pull.onFooterRefreshComplete();
						fo_list.setSelection(myOrders.size()-1);
						// An empty page means the end was reached. pager is stepped back so the
						// next footer pull asks for the same index again.
						if(beans==null||beans.size()==0){
							ShowToast.showToast(getString(R.string.sorry_no_more), mContext.get());
							pager--;
						}
					}
				}else{
					ShowToast.showToast(message, mContext.get());
					// A failed first page leaves nothing to show, so the no-data button is offered
					// as the way to retry.
					if(pager==0){
						fo_pull.setVisibility(View.GONE);
						fo_progerss.setVisibility(View.GONE);
						fo_noData_btn.setVisibility(View.VISIBLE);
					}
					// A failed footer load rolls pager back so that the same page is requested
					// again next time.
					if(pager>0){
						fo_pull.onFooterRefreshComplete();
						pager--;
					}
				}
				
				// This runs on success and on failure alike, so a header pull is always finished.
				if(isR){
					fo_pull.onHeaderRefreshComplete();
					isR=false;
				}
				
			
			}else if(what==1){
				initData();
			}
			};
	};
	@Override
	public void onDestroy() {
		if(refreshOrderBroad!=null){
			unregisterReceiver(refreshOrderBroad);
			refreshOrderBroad = null;
		}
		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle arg0) {
		// Must come before setContentView, or Android throws when the feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(arg0);
		
		setContentView(R.layout.activity_my_order);
		mContext = new WeakReference<Context>(this);
		
		imageLoader = ImageLoader.getInstance();
		
		initUI();
		// initData uses the views found by initUI, so the two calls must run in this order.
		initData();
		setListener();
		setBroad();
	}
	
	private void setBroad() {
		IntentFilter intentFilter = new IntentFilter("com.example.sudu.Refresh_order");
		refreshOrderBroad = new RefreshOrderBroad();
		registerReceiver(refreshOrderBroad, intentFilter);
	}

	private void initUI() {
		com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		
		TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setText("");
		com_set_text.setVisibility(View.VISIBLE);
		
		ImageView com_home_img = (ImageView) findViewById(R.id.com_home_img);
		com_home_img.setVisibility(View.GONE);
		
		com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_title_text.setText("待发订单");
		
		fo_progerss = (ProgressBar) findViewById(R.id.fo_progerss);
		fo_noData_btn = (Button) findViewById(R.id.fo_noData_btn);
		fo_pull = (PullToRefreshView) findViewById(R.id.fo_pull);
		fo_list = (ListView) findViewById(R.id.fo_list);
		
		CommonFun.listLayoutAnim(fo_list);
	}
	private void initData() {
		refresh();
	}
	/**
	 * Shows only the progress bar, then fetches page pager with the current pagerSize on a new
	 * thread; the result arrives in handler.
	 */
	private void refresh(){
		fo_progerss.setVisibility(View.VISIBLE);
		fo_noData_btn.setVisibility(View.GONE);
		fo_pull.setVisibility(View.GONE);
		new Thread(new GetOrderListDemo(mContext.get(),handler,pagerSize,pager,4)).start();
	}
	
	private void setListener() {
		PopOnclick popOnclick = new PopOnclick();
		com_back_lin.setOnClickListener(popOnclick);
		fo_pull.setOnFooterRefreshListener(this);
		fo_pull.setOnHeaderRefreshListener(this);
		fo_noData_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				initData();
			}
		});
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The pre-increment means the request asks for the next page index, and pager already
		// holds that index when the reply is handled.
		new Thread(new GetOrderListDemo(mContext.get(), handler,pagerSize,++pager,4)).start();;
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		isR=true;
		// Widens the page so one request refetches everything loaded so far: after pages 0 to 2
		// (pager 2) with pagerSize 5, it becomes 15.
		pagerSize=(pager+1)*pagerSize;
		pager=0;
		// Cleared so that the handler starts a new list instead of appending to the old rows.
		myOrders = null;
		new Thread(new GetOrderListDemo(mContext.get(), handler,pagerSize,pager,4)).start();
	}
	
	class PopOnclick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.com_back_lin:
				finish();
				break;
			default:
				break;
			}
		}
	}
	class RefreshOrderBroad extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent arg1) {
			// A reload starts a new list, as a header pull does.
			pagerSize=(pager+1)*pagerSize;
			pager=0;
			myOrders = null;
			initData();
		}
	} 
	
}
