/*
 * Shows the user's withdrawal history as a paged list that supports pull-down refresh and pull-up
 * load-more. Each load starts GetWithdrawListThread with the current page index and page size, and
 * the handler receives the result map as message 1, appends its rows to wbeans and rebuilds the
 * adapter. Three views share the screen: a loading overlay, a no-data button that retries the
 * load, and the pull view that holds the list. The handler decides which of them is visible. The
 * fields pager, pagerSize, wbeans and isR are shared between the refresh callbacks and the
 * handler, and they decide how each result is merged and which refresh indicator is cleared.
 */
package com.example.runtianlife.activity.person.frag;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.runtianlife.adapter.WithdrawListAdapter;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.WithdrawBean;
import com.example.runtianlife.common.thread.GetWithdrawListThread;
import com.example.runtianlife.common.weight.PullToRefreshView;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WithdrawalHistoryFrag extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {

	//界面控件
	private RelativeLayout fwh_progerss_rela;//加载界面
	private Button fwh_noData_btn;//没有数据按钮
	private PullToRefreshView fwh_pull;//上拉下拉控件
	private ListView fwh_list;//listView列表
	
	//参数参数
	List<WithdrawBean> wbeans;
	/**
	 * pager is the zero-based page index sent to the thread; pagerSize starts at 5 rows and grows
	 * on each header refresh.
	 */
	private int pager,pagerSize =5;
	private WithdrawListAdapter adapter;
	/**
	 * isR is true while a pull-down refresh is pending, so the handler knows to call
	 * onHeaderRefreshComplete.
	 */
	boolean isR;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.frag_withdrawal_history, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		
		initUI();
		
		
		initData();
		
		setListener();
		
		super.onActivityCreated(savedInstanceState);
	}

	private void setListener() {
		fwh_pull.setOnHeaderRefreshListener(this);
		fwh_pull.setOnFooterRefreshListener(this);
		
		fwh_noData_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The retry reuses the current pager, which is 0 after a failed first load.
				initData();
			}
		});
		
	}

	private void initUI() {
		fwh_progerss_rela =(RelativeLayout) getView().findViewById(R.id.fwh_progerss_rela);
		// A drawable's alpha ranges from 0 to 255, so 100 makes the overlay background
		// translucent.
		fwh_progerss_rela.getBackground().setAlpha(100);
		((TextView)getView().findViewById(R.id.lpd_text)).setText("正在加载...");
		fwh_noData_btn =(Button) getView().findViewById(R.id.fwh_noData_btn);
		fwh_list =(ListView) getView().findViewById(R.id.fwh_list);
		fwh_pull =(PullToRefreshView) getView().findViewById(R.id.fwh_pull);
		
		
	}

	private void initData() {
		// While the request is in flight, only the loading overlay is shown.
		fwh_progerss_rela.setVisibility(View.VISIBLE);
		fwh_noData_btn.setVisibility(View.GONE);
		fwh_pull.setVisibility(View.GONE);
		getData();
		
	}
	private Handler handler = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if(msg.what ==1){
				if (wbeans ==null) {
					wbeans =new ArrayList<WithdrawBean>();
				}
				Map<String, Object> map =(Map<String, Object>) msg.obj;
				
				String code =(String) map.get("code");
				String message =(String) map.get("message");
				List<WithdrawBean> beans =(List<WithdrawBean>) map.get("wbeans");
				
				if (code !=null && code.equals("0")) {
					if (beans !=null) {
						wbeans.addAll(beans);
					}
					//判断wbeans是否有数据，有则绑定数据没有则显示默认页面
					if (wbeans !=null && wbeans.size() ==0) {
						fwh_pull.setVisibility(View.GONE);
						fwh_progerss_rela.setVisibility(View.GONE);
						fwh_noData_btn.setVisibility(View.VISIBLE);
					}else{
						fwh_pull.setVisibility(View.VISIBLE);
						fwh_noData_btn.setVisibility(View.GONE);
						fwh_progerss_rela.setVisibility(View.GONE);
						adapter =new WithdrawListAdapter(wbeans,getActivity());
						fwh_list.setAdapter(adapter);
					}
					//没有跟多数据加载
					if (pager >0) {
						fwh_pull.onFooterRefreshComplete();
						fwh_list.setSelection(wbeans.size()-1);
						if ((beans ==null || beans.size() == 0) && getActivity() != null) {
							ShowToast.showToast(getActivity().getString(R.string.sorry_no_more), getActivity());
						}
					}
				}else{
					ShowToast.showToast(message, getActivity());
					if (pager == 0) {
						fwh_pull.setVisibility(View.GONE);
						fwh_progerss_rela.setVisibility(View.GONE);
						fwh_noData_btn.setVisibility(View.VISIBLE);
					}
					// A failed load-more undoes the increment, so after pager 2 fails it falls
					// back to 1 and the next pull-up asks for page 2 again.
					if (pager >0) {
						fwh_pull.onFooterRefreshComplete();
						pager--;
					}
				}
				
				// The header indicator is cleared on both success and failure.
				if (isR) {
					fwh_pull.onHeaderRefreshComplete();
					isR =false;
				}
				
			}
		}
		
	};

	
	private void getData() {
		new Thread(new GetWithdrawListThread(handler,getActivity(),pager,pagerSize)).start();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The increment happens before the request, so from pager 0 the thread asks for page 1.
		pager++;
		new Thread(new GetWithdrawListThread(handler,getActivity(),pager,pagerSize)).start();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		isR =true;
		// The page size is widened to cover every row loaded so far; with pager 2 and size 5 it
		// becomes 15, so page 0 reloads all three pages in a single request.
		pagerSize =(pager+1)*pagerSize;
		pager =0;
		// Setting the list to null makes the handler build a new list instead of appending
		// duplicates to the old one.
		wbeans =null;
		new Thread(new GetWithdrawListThread(handler,getActivity(),pager,pagerSize)).start();
		
	}

}
