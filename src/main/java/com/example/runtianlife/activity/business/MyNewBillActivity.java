/*
 * Shows a paged, pull-to-refresh list of orders fetched by a GetOrderListDemo task with type value
 * 1, each request running on its own thread. Replies reach handler as what-1 messages carrying a
 * code, a message and a myOrders list. The handler appends the rows, rebuilds OrderListDemoAdapter
 * and chooses between progress bar, list and no-data button. pager, pagerSize, myOrders and isR
 * are shared between the pull callbacks, the broadcast receiver and the handler. Footer pulls
 * advance pager, while header pulls and the refresh broadcast restart from page 0 with a page wide
 * enough to cover what was already loaded.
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

public class MyNewBillActivity extends Activity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private LinearLayout com_back_lin;
	private TextView com_title_text;
	private ProgressBar fo_progerss;
	private Button fo_noData_btn;
	private PullToRefreshView fo_pull;
	private ListView fo_list;
	
	private ImageLoader imageLoader;
	private OrderListAdapter adapter;
	
	/**
	 * Accumulated rows. A null value tells the handler to begin a new list on the next successful
	 * reply.
	 */
	private List<MyOrder> myOrders;
	/**
	 * Page size sent with each request. It is multiplied by pager + 1 on reloads: for example,
	 * pager 1 with size 5 gives 10.
	 */
	int pagerSize=5;
	/**
	 * Current page index. It is 0 for the first page or after a reload, and higher only after
	 * footer pulls.
	 */
	int pager;
	/**
	 * True while a header pull waits for its reply, so the handler knows to end that pull's
	 * refresh state.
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
				// A reply counts as success only when its code is "0". Otherwise the server
				// message is shown as a toast.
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
						// The adapter is recreated over the full myOrders list on each success,
						// rather than being told about the added rows.
						fo_list.setAdapter(new OrderListDemoAdapter(myOrders, mContext.get(),handler,imageLoader,1));
					} 
					// For a footer reply, this stops the footer spinner and scrolls to the last
					// row, where the new page begins.
					if(pager>0){
						fo_pull.onFooterRefreshComplete();
						fo_list.setSelection(myOrders.size()-1);
						if(beans==null||beans.size()==0){
							ShowToast.showToast(getString(R.string.sorry_no_more), mContext.get());
						}
					}
				}else{
					ShowToast.showToast(message, mContext.get());
					// If the first page fails, the no-data button stays visible so a tap can retry
					// through initData.
					if(pager==0){
						fo_pull.setVisibility(View.GONE);
						fo_progerss.setVisibility(View.GONE);
						fo_noData_btn.setVisibility(View.VISIBLE);
					}
					// A failed footer load undoes the increment from onFooterRefresh, so the same
					// page is asked for again.
					if(pager>0){
						fo_pull.onFooterRefreshComplete();
						pager--;
					}
				}
				
				// This is checked after both branches, so a header pull is finished whether the
				// request succeeded or not.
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
		// Window features must be requested before setContentView is called.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(arg0);
		
		setContentView(R.layout.activity_my_order);
		mContext = new WeakReference<Context>(this);
		
		imageLoader = ImageLoader.getInstance();
		
		initUI();
		// This relies on initUI having found the progress bar, button and pull view first.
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
		com_title_text.setText("我的接单");
		
		fo_progerss = (ProgressBar) findViewById(R.id.fo_progerss);
		fo_noData_btn = (Button) findViewById(R.id.fo_noData_btn);
		fo_pull = (PullToRefreshView) findViewById(R.id.fo_pull);
		fo_list = (ListView) findViewById(R.id.fo_list);
		CommonFun.listLayoutAnim(fo_list);
	}
	private void initData() {
		refresh();
	}
	private void refresh(){
		fo_progerss.setVisibility(View.VISIBLE);
		fo_noData_btn.setVisibility(View.GONE);
		fo_pull.setVisibility(View.GONE);
		// Fetches page pager with the current page size; the reply is handled on the main thread
		// by handler.
		new Thread(new GetOrderListDemo(mContext.get(),handler,pagerSize,pager,1)).start();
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
		// pager is incremented before the request is built, so the next page is fetched and pager
		// already matches it when the reply arrives.
		new Thread(new GetOrderListDemo(mContext.get(), handler,pagerSize,++pager,1)).start();;
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		isR=true;
		// Makes one request cover all rows loaded so far: pager 2 with pagerSize 5 turns into a
		// single page of 15.
		pagerSize=(pager+1)*pagerSize;
		pager=0;
		// Dropping the list makes the handler build a new one instead of appending duplicates of
		// rows already shown.
		myOrders = null;
		new Thread(new GetOrderListDemo(mContext.get(), handler,pagerSize,pager,1)).start();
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
