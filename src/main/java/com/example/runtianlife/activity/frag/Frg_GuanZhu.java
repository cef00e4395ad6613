/*
 * Shows a paged list of followed users, fetching each page on a background MyGuanzhuThread that
 * posts its result to this fragment's handler. InitData, pull-to-refresh, the retry button and the
 * broadcast receiver all restart at page 1, while load-more moves to the next page. On page 1 the
 * handler builds a new adapter; on later pages it appends to the shared mlist. The fragment passes
 * itself to the adapter as the update callback, and refreshData sends the broadcast that the
 * receiver uses to reload. The receiver is registered when the view is created and unregistered in
 * onDestroy.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.example.runtianlife.Interface.getUpdateData;
import com.example.runtianlife.activity.ActivitySoundPerson;
import com.example.runtianlife.adapter.GuanZhuAdapter;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.StringData;
import com.example.runtianlife.common.bean.GuanzhuBean;
import com.example.runtianlife.common.thread.MyGuanzhuThread;
import com.example.runtianlife.common.weight.XListView;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Frg_GuanZhu extends Fragment implements XListView.IXListViewListener,getUpdateData{
	View v;
	XListView guanzhu_list;
	List<GuanzhuBean> mlist;
	LoadingDialog loadingDialog;
	int currentPageNumber;
	GuanZhuAdapter adapter;
	Button fc_noData_btn;
	public getUpdateData getUpdateData;
	String userid = "";
	RefreshGuanZhu refreshguanzhu;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = View.inflate(getActivity(), R.layout.frg_guanzhu, null);
		// InitUI must run first: it reads userid from the activity's intent and finds the list and
		// button that InitData and the handler use.
		InitUI();
		InitData();
		setBroad();
		return v;
	}
	@Override
	public void onDestroy() {
		// Clearing the field after unregistering means a second call finds null and does not
		// unregister the same receiver twice.
		if(refreshguanzhu != null){
			getActivity().unregisterReceiver(refreshguanzhu);
			refreshguanzhu = null;
		}
		super.onDestroy();
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Every time the tab becomes visible the list reloads from page 1, once the fragment has its view.
		if(isVisibleToUser && getView() != null){
			InitData();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	/**
	 * 注册广播接收者
	 */
	private void setBroad() {
		IntentFilter it = new IntentFilter("com.example.sudu.Refresh_GuanZhu");
		// Unregistering any earlier receiver means a repeated view creation replaces the
		// registration instead of adding a second one.
		if (refreshguanzhu != null) {
			getActivity().unregisterReceiver(refreshguanzhu);
		}
		refreshguanzhu = new RefreshGuanZhu();
		getActivity().registerReceiver(refreshguanzhu, it);
	}
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Only messages with what 241 change the list; any other message just dismisses the
			// loading dialog.
			if (msg.what == 241) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				guanzhu_list.setVisibility(View.VISIBLE);
				// A null "areas" means the page had no rows. On page 1 the list is hidden and the
				// retry button is shown; on page 3, for example, only a toast appears.
				if (map.get("areas") != null) {
					if (currentPageNumber == 1) {
						// Page 1 takes the returned list as mlist and builds a new adapter, so
						// rows from earlier loads are dropped. Later pages append to that same
						// list and notify the adapter.
						mlist = (List<GuanzhuBean>) map.get("areas");
						adapter = new GuanZhuAdapter(mlist,getUpdateData,getActivity());
						guanzhu_list.setAdapter(adapter);
						guanzhu_list.stopRefresh();
					} else {
						mlist.addAll((List<GuanzhuBean>) map.get("areas"));
						adapter.notifyDataSetChanged();
						guanzhu_list.stopLoadMore();
					}
				} else {
					if (currentPageNumber == 1) {
						guanzhu_list.setVisibility(View.GONE);
						fc_noData_btn.setVisibility(View.VISIBLE);
						adapter = new GuanZhuAdapter(mlist, getUpdateData, getActivity());
						guanzhu_list.setAdapter(adapter);
						guanzhu_list.stopRefresh();
					} else {
						Toast.makeText(getActivity(), "没有更多数据了",Toast.LENGTH_SHORT).show();
					}
					guanzhu_list.stopLoadMore();
					loadingDialog.dismiss();
					// The early return skips the final hiding of the retry button, so it stays
					// visible after an empty page 1.
					return;
				}
				fc_noData_btn.setVisibility(View.GONE);
			}
			loadingDialog.dismiss();
		};
	};
	/**
	 * Always restarts at page 1 and shows a new loading dialog, closing one that is still showing,
	 * as each reply dismisses only the latest.
	 */
	private void InitData() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		loadingDialog = new LoadingDialog(getActivity(), R.style.dialog,
				"正在加载...", false);
		loadingDialog.show();

		currentPageNumber = 1;
		// When the intent carries no userid, or an empty one, the logged-in user's id is used
		// instead.
		if(userid == null || userid.equals("")){
				userid=Mapplication.userBean.getUser_id();
		}
		new Thread(new MyGuanzhuThread(getActivity(), handler,
				currentPageNumber + "",userid)).start();
	}

	private void InitUI() {
		userid =getActivity().getIntent().getStringExtra("userid");
		guanzhu_list = (XListView) v.findViewById(R.id.guanzhu_list);
		getUpdateData = this;
		mlist = new ArrayList<GuanzhuBean>();
		guanzhu_list.setXListViewListener(this);
		fc_noData_btn = (Button) v.findViewById(R.id.fc_noData_btn);

		guanzhu_list.setPullLoadEnable(true);
		guanzhu_list.setPullRefreshEnable(true);
		guanzhu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent ii = new Intent(getActivity(), ActivitySoundPerson.class);
				// The click position is one ahead of the mlist index, so the row at position 1
				// reads mlist.get(0).
				ii.putExtra("userid", mlist.get(position - 1).getUserId());
				startActivity(ii);
			}

		});
		fc_noData_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fc_noData_btn.setVisibility(View.GONE);
				InitData();
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}
	
	
	@Override
	public void onRefresh() {
		// Unlike InitData, a pull refresh opens no dialog, so the handler dismisses whichever
		// dialog InitData last created.
		currentPageNumber = 1;
		guanzhu_list.setRefreshTime(StringData.getCurrentTime());
		new Thread(new MyGuanzhuThread(getActivity(), handler,
				currentPageNumber + "",userid)).start();
	}

	@Override
	public void onLoadMore() {
		// The counter is raised before the request, so from page 2 the thread is asked for "3".
		currentPageNumber++;
		new Thread(new MyGuanzhuThread(getActivity(), handler,
				currentPageNumber + "",userid)).start();
	}

	@Override
	public void refreshData() {
		// both lists (this one and the fans page) reload on this broadcast
		getActivity().sendBroadcast(new Intent("com.example.sudu.Refresh_GuanZhu"));
		
	}
	/*
	 * 广播接收者，刷新关注列表
	 * */
	class RefreshGuanZhu extends
	BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each broadcast reloads from page 1 and shows a fresh loading dialog.
			InitData();
		}

	}

}
