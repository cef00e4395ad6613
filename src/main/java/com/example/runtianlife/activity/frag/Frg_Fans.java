/*
 * Shows a user's fans as a paged XListView, loading page 1 when the view is created, when the page
 * becomes visible and when a refresh broadcast arrives, and further pages on pull-to-load. Each
 * load runs FansThread on a background thread that is given the handler, which replaces mlist for
 * page 1 and appends to it for later pages. The init flag lets InitData load once per trigger. The
 * receiver registered in setBroad lets refreshData, which FansAdapter receives through
 * getUpdateData, reload this list.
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
import com.example.runtianlife.adapter.FansAdapter;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.StringData;
import com.example.runtianlife.common.bean.GuanzhuBean;
import com.example.runtianlife.common.thread.FansThread;
import com.example.runtianlife.common.weight.XListView;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Frg_Fans extends Fragment implements XListView.IXListViewListener,getUpdateData {
	View v;
	XListView guanzhu_list;
	/**
	 * Beans shown by the adapter; page 1 replaces it and later pages are appended in order.
	 */
	List<GuanzhuBean> mlist;
	FansAdapter adapter;
	/**
	 * At most one receiver is kept here; setBroad unregisters the old one before registering a new
	 * one, and onDestroy unregisters it.
	 */
	RefreshFans refreshfans;
	getUpdateData getUpdateData;
	// 必要页数
	int currentPageNumber;
	LoadingDialog loadingDialog;
	/**
	 * InitData loads only while this is true. InitUI sets it and the load clears it, so later
	 * calls do nothing until the view is created again or the refresh broadcast comes. Before onCreateView it is false, so an
	 * early setUserVisibleHint does nothing.
	 */
	private boolean init;
	Button fc_noData_btn;
	/**
	 * Taken from the host activity's userid extra in InitUI; when that is null or empty, InitData
	 * falls back to the logged-in user's id, which refresh and load-more then reuse.
	 */
	String userid = "";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = View.inflate(getActivity(), R.layout.frg_fans, null);
		InitUI();
		InitData();
		setBroad();
		return v;
	}

	@Override
	public void onDestroy() {
		if (refreshfans != null) {
			getActivity().unregisterReceiver(refreshfans);
			refreshfans = null;
		}
		super.onDestroy();
	}

	private void setBroad() {
		IntentFilter refreshFilter = new IntentFilter(
				"com.example.sudu.Refresh_GuanZhu");
		// Drops an earlier receiver if onCreateView runs again, so the same action is not handled
		// twice.
		if (refreshfans != null) {
			getActivity().unregisterReceiver(refreshfans);
		}
		refreshfans = new RefreshFans();

		getActivity().registerReceiver(refreshfans, refreshFilter);
	}

	// 刷新页面 广播机制
	class RefreshFans extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			init = true;
			InitData();

		}

	}

	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Only what 241 is handled, but the dialog is dismissed for any message.
			if (msg.what == 241) {
				Map<String, Object> resultMap = (Map<String, Object>) msg.obj;
				guanzhu_list.setVisibility(View.VISIBLE);
				// A null areas list on page 1 means no fans: the list is hidden, the no-data
				// button shown and the adapter reset over the current mlist. On a later page it
				// only toasts that there is no more data and keeps the rows.
				if (resultMap.get("areas") == null) {
					if (currentPageNumber == 1) {
						guanzhu_list.setVisibility(View.GONE);
						fc_noData_btn.setVisibility(View.VISIBLE);
						adapter = new FansAdapter(mlist,
								getUpdateData,getActivity());
						guanzhu_list.setAdapter(adapter);
						guanzhu_list.stopRefresh();
					} else {
						Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
					}
					guanzhu_list.stopLoadMore();
					loadingDialog.dismiss();
					return;
				}
				// Example: after a page 1 of 10 beans, onLoadMore asks for page 2 and its beans
				// are appended after those 10 under the same adapter.
				if (currentPageNumber == 1) {

					mlist = (List<GuanzhuBean>) resultMap.get("areas");
					adapter = new FansAdapter(mlist, getUpdateData,
							getActivity());
					guanzhu_list.setAdapter(adapter);
					guanzhu_list.stopRefresh();
				} else {
					mlist.addAll((List<GuanzhuBean>) resultMap.get("areas"));
					adapter.notifyDataSetChanged();
					guanzhu_list.stopLoadMore();

				}

				fc_noData_btn.setVisibility(View.GONE);
			}
			loadingDialog.dismiss();
		}
	};

	private void InitData() {
		if (init) {
			// Each reply dismisses only the latest dialog, so one still showing is closed first.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			loadingDialog = new LoadingDialog(getActivity(), R.style.dialog,
					"正在加载...", false);
			loadingDialog.show();
			init = false;
			currentPageNumber = 1;
			if (userid == null || userid.equals("")) {
				userid = Mapplication.userBean.getUser_id();
			}
			new Thread(new FansThread(getActivity(), handler,
					currentPageNumber + "", userid)).start();
		}
	}

	private void InitUI() {
		// FansAdapter gets this fragment as its getUpdateData callback, which lets the adapter
		// trigger refreshData.
		getUpdateData = this;
		userid = getActivity().getIntent().getStringExtra("userid");
		guanzhu_list = (XListView) v.findViewById(R.id.fans_list);
		mlist = new ArrayList<GuanzhuBean>();
		guanzhu_list.setXListViewListener(this);
		fc_noData_btn = (Button) v.findViewById(R.id.fc_noData_btn);
		init = true;
		guanzhu_list.setPullLoadEnable(true);
		guanzhu_list.setPullRefreshEnable(true);
		guanzhu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						ActivitySoundPerson.class);
				// Rows are offset by one from mlist: the row at position 1 opens mlist.get(0).
				intent.putExtra("userid", mlist.get(position - 1).getUserId());
				startActivity(intent);
			}
		});
		fc_noData_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fc_noData_btn.setVisibility(View.GONE);
				init = true;
				InitData();
			}
		});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// 加载你的数据
			InitData();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads page 1 without the init gate or a new dialog; the reply replaces
		// mlist.
		currentPageNumber = 1;
		guanzhu_list.setRefreshTime(StringData.getCurrentTime());
		new Thread(new FansThread(getActivity(), handler, currentPageNumber
				+ "", userid)).start();
	}

	@Override
	public void onLoadMore() {
		// Increments before requesting, so after page 1 this asks for page 2.
		currentPageNumber = currentPageNumber + 1;
		new Thread(new FansThread(getActivity(), handler, currentPageNumber
				+ "", userid)).start();
	}

	@Override
	public void refreshData() {
		// both lists (this one and the follows page) reload on this broadcast
		getActivity().sendBroadcast(new Intent("com.example.sudu.Refresh_GuanZhu"));
	}
}
