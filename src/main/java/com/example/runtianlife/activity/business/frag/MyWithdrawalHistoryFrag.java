/*
 * Shows the user's withdrawal history as a paged list with pull-down refresh and pull-up
 * load-more. Each load starts a GetMyWithdrawListThread with the current page index and page size,
 * and its reply comes back to the handler as a map holding code, message and wbeans. The handler
 * appends the rows to wbeans, rebuilds the adapter and switches between the list, a loading
 * overlay and a no-data button. The refresh callbacks set pager, pagerSize, wbeans and isR before
 * starting a thread, and the handler reads them when the reply arrives.
 */
package com.example.runtianlife.activity.business.frag;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.runtianlife.adapter.WithdrawListAdapter;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.WithdrawBean;
import com.example.runtianlife.common.thread.GetMyWithdrawListThread;
import com.example.runtianlife.common.weight.PullToRefreshView;
import com.example.runtianlife.common.weight.PullToRefreshView.OnFooterRefreshListener;
import com.example.runtianlife.common.weight.PullToRefreshView.OnHeaderRefreshListener;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyWithdrawalHistoryFrag extends Fragment implements OnHeaderRefreshListener,OnFooterRefreshListener {

	/**
	 * Set by a header refresh so the handler knows to end the pull-down animation, after which it
	 * is cleared.
	 */
	boolean isR;
	
	private RelativeLayout fwh_progerss_rela;
	
	private Button fwh_noData_btn;
	
	
	private ListView fwh_list;
	private PullToRefreshView fwh_pull;
	List<WithdrawBean> wbeans;
	private WithdrawListAdapter adapter;
	
	/**
	 * Zero-based page index sent with each request; load-more raises it and a failed load-more
	 * lowers it again.
	 */
	private int pager;
	/**
	 * Grows on each header refresh: with pager 2 and size 5, the refresh asks for page 0 with size
	 * 15, and later pages use 15.
	 */
	private int pagerSize = 5;
	
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// a reply that arrives after the fragment has left its activity is dropped
			if (getActivity() == null) {
				return;
			}
			if(msg.what == 1){
				if(wbeans == null){
					wbeans = new ArrayList<WithdrawBean>();
				}
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				List<WithdrawBean> beans = (List<WithdrawBean>) map.get("wbeans");
				
				// Rows are appended rather than replaced, so wbeans holds every page loaded since
				// it was last set to null.
				if(code != null && code.equals("0")){
					if(beans != null){
						wbeans.addAll(beans);
					}
					if(wbeans != null && wbeans.size() != 0){
						fwh_pull.setVisibility(View.VISIBLE);
						fwh_noData_btn.setVisibility(View.GONE);
						fwh_progerss_rela.setVisibility(View.GONE);
						adapter = new WithdrawListAdapter(wbeans,getActivity());
						fwh_list.setAdapter(adapter);
						
					}else{
						fwh_pull.setVisibility(View.GONE);
						fwh_progerss_rela.setVisibility(View.GONE);
						fwh_noData_btn.setVisibility(View.VISIBLE);
					}
					if(pager > 0){
						fwh_pull.onFooterRefreshComplete();
						// Scrolls to the last row so the newly appended page stays in view after
						// load-more.
						fwh_list.setSelection(wbeans.size() - 1);
						if(beans == null || beans.size() == 0){
							ShowToast.showToast(getActivity().getString(R.string.sorry_no_more), getActivity());
						}
					}
				}else{
					ShowToast.showToast(message, getActivity());
					if(pager == 0){
						fwh_pull.setVisibility(View.GONE);
						fwh_progerss_rela.setVisibility(View.GONE);
						fwh_noData_btn.setVisibility(View.VISIBLE);
						
					}
					if(pager > 0){
						fwh_pull.onFooterRefreshComplete();
						// Undoes the increment from onFooterRefresh, so the next pull-up asks for
						// the same page again.
						pager = pager - 1;
					}
				}
				if(isR){
					fwh_pull.onHeaderRefreshComplete();
					isR = false;
				}
			}
		};
	};
	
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
		// initUI has to run first because initData and setListener use the views it looks up, and
		// getView is available here since onCreateView has already returned the layout.
		super.onActivityCreated(savedInstanceState);
	}
	
	
	private void setListener() {
		fwh_pull.setOnHeaderRefreshListener(this);
		fwh_pull.setOnFooterRefreshListener(this);
		fwh_noData_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Retries with the current pager and pagerSize values.
				initData();
			}
		});
	}


	private void initUI() {
		fwh_progerss_rela = (RelativeLayout) getView().findViewById(R.id.fwh_progerss_rela);
		// An alpha of 100 out of 255 makes the overlay's background partly transparent.
		fwh_progerss_rela.getBackground().setAlpha(100);
		TextView tv = (TextView) getView().findViewById(R.id.lpd_text);
		tv.setText("正在加载...");
		
		fwh_noData_btn = (Button) getView().findViewById(R.id.fwh_noData_btn);
		fwh_list = (ListView) getView().findViewById(R.id.fwh_list);
		fwh_pull = (PullToRefreshView) getView().findViewById(R.id.fwh_pull);
	}
	
	private void initData() {
		fwh_progerss_rela.setVisibility(View.VISIBLE);
		fwh_noData_btn.setVisibility(View.GONE);
		fwh_pull.setVisibility(View.GONE);
		
		getData();
	}
	
	private void getData(){
		new Thread(new GetMyWithdrawListThread(handler, getActivity(), pager,pagerSize)).start();
	}


	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pager = pager + 1;
		new Thread(new GetMyWithdrawListThread(handler, getActivity(), pager,pagerSize)).start();
	}


	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		isR = true;
		// reload everything loaded so far as a single first page
		pagerSize = (pager + 1) * pagerSize;
		pager = 0;
		// Cleared so that the handler starts a new list instead of appending the reloaded rows to
		// the old ones.
		wbeans = null;
		new Thread(new GetMyWithdrawListThread(handler, getActivity(), pager,pagerSize)).start();
	}
}
