/*
 * Shows the user's orders, all fetched in one GetOrderListThread request that posts back to this
 * fragment's handler. Message 0 carries the result and either fills the list or shows the retry
 * button; message 1 reloads it. The order list reloads when the retry button is tapped, when a
 * "Refresh_order" broadcast arrives and when the list is pulled down from the top. The receiver is
 * registered in onActivityCreated and unregistered in onDestroy.
 */
package com.example.runtianlife.activity.frag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.example.runtianlife.adapter.OrderListAdapter;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.MyOrder;
import com.example.runtianlife.common.thread.GetOrderListThread;
import com.example.runtianlife.common.weight.PullToRefreshView;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;
import java.util.Map;

/**
 * 我的订单
 */
public class OrderFrag extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private ProgressBar fo_progerss;
	private Button fo_noData_btn;
	private PullToRefreshView fo_pull;
	private ListView fo_list;
	private List<MyOrder> orderBeans;
	private ImageLoader imageLoader;
	private RefreshOrderBroad refreshOrderBroad;
	boolean isR;

	@Override
	public void onDestroy() {
		if (refreshOrderBroad != null) {
			getActivity().unregisterReceiver(refreshOrderBroad);
			refreshOrderBroad = null;
		}
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the view is created here; its children are looked up later in onActivityCreated
		// through getView.
		return inflater.inflate(R.layout.frag_order, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		imageLoader = ImageLoader.getInstance();
		// initUI must come before initData and setListener, because both use the views that it
		// assigns.
		initUI();
		initData();
		setListener();
		setBroad();

	}

	/**
	 * 注册广播接收者
	 */
	private void setBroad() {
		IntentFilter it = new IntentFilter("com.example.sudu.Refresh_order");
		refreshOrderBroad = new RefreshOrderBroad();
		getActivity().registerReceiver(refreshOrderBroad, it);
	}

	private void initUI() {
		fo_progerss = (ProgressBar) getView().findViewById(R.id.fo_progerss);
		fo_noData_btn = (Button) getView().findViewById(R.id.fo_noData_btn);
		fo_pull = (PullToRefreshView) getView().findViewById(R.id.fo_pull);
		fo_list = (ListView) getView().findViewById(R.id.fo_list);
		CommonFun.listLayoutAnim(fo_list);
	}

	private void initData() {
		// While a request runs, only the progress bar is visible; the handler then shows either
		// the pull view or the retry button.
		fo_progerss.setVisibility(View.VISIBLE);
		fo_noData_btn.setVisibility(View.GONE);
		fo_pull.setVisibility(View.GONE);
		new Thread(new GetOrderListThread(getActivity(), handler)).start();
	}

	private void setListener() {
		fo_pull.setOnFooterRefreshListener(this);
		fo_pull.setOnHeaderRefreshListener(this);
		fo_noData_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initData();
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String s = (String) map.get("message");
				orderBeans = (List<MyOrder>) map.get("myOrders");
				// A successful code with an empty list is treated like a failure: the retry button
				// appears instead of the list.
				if (code != null && code.equals("0") && orderBeans != null
						&& orderBeans.size() > 0) {

					fo_progerss.setVisibility(View.GONE);
					fo_noData_btn.setVisibility(View.GONE);
					fo_pull.setVisibility(View.VISIBLE);
					fo_list.setOnScrollListener(new PauseOnScrollListener(
							imageLoader, false, false));
					// Each reply builds a new adapter over the returned list, and the adapter is
					// given the handler and the image loader.
					fo_list.setAdapter(new OrderListAdapter(orderBeans,
							getActivity(), handler, imageLoader));
					
				} else {
					fo_progerss.setVisibility(View.GONE);
					fo_noData_btn.setVisibility(View.VISIBLE);
					fo_pull.setVisibility(View.GONE);
				}
				// isR is set only by onHeaderRefresh, so the header animation is finished only for
				// replies to a pull refresh.
				if(isR){
					fo_pull.onHeaderRefreshComplete();
					isR = false;
				}	
				break;
			// 重新加载新的数据
			case 1:
				initData();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Hiding the fragment clears both caches of the shared ImageLoader singleton, so every
		// screen that uses it loses its cached images.
		if (hidden) {
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiskCache();
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// All orders come from one request, so pulling from the bottom just ends the footer
		// animation and shows a toast.
		fo_pull.onFooterRefreshComplete();
		ShowToast.showToast("抱歉,没有更多订单", getActivity());
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		isR = true;
		// A header refresh shows no progress bar, so the old rows stay on screen until the reply
		// sets a new adapter.
		orderBeans = null;
		new Thread(new GetOrderListThread(getActivity(), handler)).start();
	}

	// 广播接收者，刷新订单列表
	class RefreshOrderBroad extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			initData();
		}

	}

}
