/*
 * Shows the collected items in a fragment as a paged pull-to-refresh list, and each tap opens
 * either an article or a video details screen. InitData, onRefresh and onLoadMore each run a
 * ShouCangThread for currentPageNumber on a background thread. The reply comes back as message 240
 * on the handler, which runs on the main thread and replaces the list for page 1 or appends to it
 * for later pages. The page counter, list, adapter and network flag are shared between these
 * callers and the handler, so no request may start before InitUI has bound the views.
 */
package com.example.runtianlife.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.example.runtianlife.Interface.getUpdateData;
import com.example.runtianlife.activity.txh.ChwlDetailsActivity;
import com.example.runtianlife.adapter.ShouCangAdapter;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.StringData;
import com.example.runtianlife.common.bean.ShouCangBean;
import com.example.runtianlife.common.thread.ShouCangThread;
import com.example.runtianlife.common.weight.XListView;
import com.example.sudu.R;
import com.caldatec.ruralmusicshow.DetailsActivity;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Activity_ShouCang extends Fragment implements XListView.IXListViewListener,getUpdateData{

	boolean network;
	List<ShouCangBean> mlist;
	int currentPageNumber;
	LoadingDialog loadingDialog;
	ShouCangAdapter adapter;
	View v;
	XListView shoucanglist;
	Button fc_noData_btn;
	getUpdateData mUpdateData;

	/**
	 * Handles message 240, whose obj is a map holding "code", "message" and "areas". A "code" of
	 * "0" means success, and an "areas" that prints as "[]" is an empty page.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 240) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				Log.e("areas", "" + map.get("areas"));
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				shoucanglist.setVisibility(View.VISIBLE);
				if (code != null && code.equals("0")) {
					network = false;
					if (map.get("areas") == "[]"
							|| map.get("areas").toString().equals("[]")) {
						// An empty first page still installs an adapter over the empty list so
						// that old rows disappear, then shows the no-data button in place of the
						// list. An empty later page only toasts that no more data exists.
						if (currentPageNumber == 1) {
							shoucanglist.setVisibility(View.GONE);
							mlist = (List<ShouCangBean>) map.get("areas");
							adapter = new ShouCangAdapter(mlist,mUpdateData,getActivity());
							shoucanglist.setAdapter(adapter);
							fc_noData_btn.setVisibility(View.VISIBLE);
						} else {
							Toast.makeText(getActivity(),
									"没有更多数据了", Toast.LENGTH_SHORT)
									.show();
						}
						shoucanglist.stopRefresh();
						shoucanglist.stopLoadMore();
						loadingDialog.dismiss();
						// Returning here skips the button logic below, which would otherwise hide
						// the no-data button just shown.
						return;
					} else {
						if (currentPageNumber == 1) {
							mlist = (List<ShouCangBean>) map.get("areas");
							adapter = new ShouCangAdapter(mlist,mUpdateData,getActivity());
							shoucanglist.setAdapter(adapter);
							shoucanglist.stopRefresh();
						} else {
							mlist.addAll((List<ShouCangBean>) map.get("areas"));
							adapter.notifyDataSetChanged();
							shoucanglist.stopLoadMore();
						}
						fc_noData_btn.setVisibility(View.GONE);
					}
				} else {
					ToastUtil.showMessage(message);
					network = currentPageNumber == 1;
					shoucanglist.stopRefresh();
					shoucanglist.stopLoadMore();
					// A failed later page steps the counter back, so the next load-more asks for
					// that page again: a failed page 3 leaves currentPageNumber at 2, and the next
					// pull requests 3.
					if (currentPageNumber > 1) {
						currentPageNumber--;
					}
				}
				// network is set by a failed page-1 response and cleared by a successful one, so
				// only a page-1 failure shows the retry button.
				if (currentPageNumber == 1 && network) {
					fc_noData_btn.setVisibility(View.VISIBLE);
				} else {
					fc_noData_btn.setVisibility(View.GONE);
				}
			}
			// Runs after every message, so the dialog opened by InitData closes whatever the
			// outcome.
			loadingDialog.dismiss();
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = View.inflate(getActivity(), R.layout.activity_shoucang, null);
		InitUI();
		if (getUserVisibleHint())
			InitData();
		return v;
	}

	/**
	 * Data is loaded each time the fragment becomes visible, always restarting at page 1 (the first
	 * page is told so before it has a view and an Activity: onCreateView loads it then).
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && v != null) {// visible
			InitData();
		}
	}

	/**
	 * Restarts at page 1 behind a loading dialog. It also registers this fragment as the update
	 * callback that each new adapter receives.
	 */
	public void InitData() {
        mUpdateData=this;
		loadingDialog = new LoadingDialog(getActivity(), R.style.dialog, "正在加载...",
				false);
		loadingDialog.show();
		currentPageNumber = 1;
		new Thread(new ShouCangThread(getActivity(), handler, currentPageNumber
				+ "")).start();
	}

	public void InitUI() {
		fc_noData_btn = (Button) v.findViewById(R.id.fc_noData_btn);
		shoucanglist = (XListView) v.findViewById(R.id.shoucanglist);
		mlist = new ArrayList<ShouCangBean>();
		shoucanglist.setXListViewListener(this);

		shoucanglist.setPullLoadEnable(true);
		shoucanglist.setPullRefreshEnable(true);

		fc_noData_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fc_noData_btn.setVisibility(View.GONE);
				InitData();
			}
		});

		shoucanglist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// One is subtracted because row 0 of the list is its pull-to-refresh header, so
				// the first item sits at position 1.
				String type = mlist
						.get(position-1).getType_id();
				// A type_id of "1" opens the article screen under "articleId". Any other value
				// opens the video screen with the same id under "vedioId".
				if (type == "1" || type.equals("1")) {
					Intent intent = new Intent(
							getActivity(),
							ChwlDetailsActivity.class);
					intent.putExtra("articleId", mlist
							.get(position-1).getArticleId()
							+ "");
					startActivity(intent);
				} else {
					Intent intent = new Intent(
							getActivity(), DetailsActivity.class);
					intent.putExtra("vedioId", mlist
							.get(position-1).getArticleId()
							+ "");
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads page 1 without the loading dialog, and the reply replaces the
		// whole list.
		currentPageNumber = 1;
		shoucanglist.setRefreshTime(StringData.getCurrentTime());
		new Thread(new ShouCangThread(getActivity(), handler, currentPageNumber
				+ "")).start();
	}

	@Override
	public void onLoadMore() {
		currentPageNumber++;
		new Thread(new ShouCangThread(getActivity(), handler, currentPageNumber
				+ "")).start();
	}

	@Override
	public void refreshData() {
		InitData();
	}
}
