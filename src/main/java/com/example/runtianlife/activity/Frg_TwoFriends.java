/*
 * Shows a paged list of MyOneCircle rows fetched by GetMyTwiCircleThread, with pull-to-refresh and
 * pull-to-load-more. A refresh, or a tap on the no-data button, resets to page 1, and pulling up
 * requests the next page. Each request gets its own Handler from requestHandler, which passes the
 * reply on to handler only while no newer refresh has begun. handler replaces the list for page 1
 * and appends rows for later pages.
 */
package com.example.runtianlife.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.example.runtianlife.adapter.MyOneCircleAdapter;
import com.example.runtianlife.common.bean.MyOneCircle;
import com.example.runtianlife.common.thread.GetMyTwiCircleThread;
import com.example.runtianlife.common.weight.XListView;
import com.example.runtianlife.common.weight.XListView.IXListViewListener;
import com.example.sudu.R;

import java.util.List;
import java.util.Map;

public class Frg_TwoFriends extends Fragment implements OnClickListener,IXListViewListener{

	View v;
	XListView shouyilist;
	Button fc_noData_btn;
	ProgressBar fo_progerss;
	MyOneCircleAdapter adapter;
	List<MyOneCircle> mlist;
	int currentPageNumber;
	/**
	 * Incremented by every refresh; requestHandler captures its value so that replies to older
	 * requests can be told apart.
	 */
	int refreshGen;
		@Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.twofriends, null);
		initUI();
		return v;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		initData();
		super.onActivityCreated(savedInstanceState);
	}
	private void initUI(){
		shouyilist=(XListView) v.findViewById(R.id.shouyilist);
		fc_noData_btn=(Button) v.findViewById(R.id.fc_noData_btn);
		fo_progerss=(ProgressBar) v.findViewById(R.id.fo_progerss);
		fc_noData_btn.setOnClickListener(this);
		shouyilist.setXListViewListener(this);
		shouyilist.setPullLoadEnable(true);
		shouyilist.setPullRefreshEnable(true);
		
	}
	private void initData(){
		fo_progerss.setVisibility(View.VISIBLE);
		currentPageNumber=1;
		refreshGen++;
		new Thread(new GetMyTwiCircleThread(getActivity(), requestHandler(),currentPageNumber+"")).start();
	}
	private Handler requestHandler() {
		// Captured at request time. After one refresh gen is 1; a second refresh makes refreshGen
		// 2, so a reply to a request made at 1 no longer matches.
		final int gen = refreshGen;
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (gen == refreshGen) {
					handler.handleMessage(msg);
				} else {
					// a load-more sent before the latest refresh: its rows are dropped
					shouyilist.stopLoadMore();
				}
			}
		};
	}
	Handler handler=new Handler(){
		
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Other message types only hide the progress bar.
			if (msg.what==286) {
				 Map<String, Object> map=(Map<String, Object>) msg.obj;
				// A null list means no rows. Page 1 shows the no-data button and later pages toast
				// that there is no more; both cases stop the pull animations.
				if (map.get("areas")==null) {
					if (currentPageNumber==1) {
						fc_noData_btn.setVisibility(View.VISIBLE);
					}else {
						Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
					}
					shouyilist.stopLoadMore();
					shouyilist.stopRefresh();
					fo_progerss.setVisibility(View.GONE);
					return;
				}else {
					if (currentPageNumber==1) {
						// Page 1 keeps the returned list itself as the adapter's data, so later
						// pages append to it in place and only need notifyDataSetChanged.
						mlist =	(List<MyOneCircle>) map.get("areas");
						adapter=new MyOneCircleAdapter(getActivity(), mlist);
						shouyilist.setAdapter(adapter);
						shouyilist.stopRefresh();
					}else {
						mlist.addAll((List<MyOneCircle>) map.get("areas"));
						adapter.notifyDataSetChanged();
						shouyilist.stopLoadMore();
					}
					fc_noData_btn.setVisibility(View.GONE);
				}
			}
			fo_progerss.setVisibility(View.GONE);
		};
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fc_noData_btn:
			initData();
			break;
		}
		
	}
	@Override
	public void onRefresh() {
		initData();
	}
	@Override
	public void onLoadMore() {
		currentPageNumber++;
		new Thread(new GetMyTwiCircleThread(getActivity(), requestHandler(), currentPageNumber+"")).start();
		
	}
}
