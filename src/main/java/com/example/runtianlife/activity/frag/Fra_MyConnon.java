/*
 * Shows the current user's MyCommentListBean entries in a paged XListView, fetched by running
 * MyCommonThread on a new thread with the page number, "20" and the handler. InitData resets to
 * page 1 behind a LoadingDialog and runs on first creation and from the retry button; refresh and
 * load-more start requests without the dialog. The handler treats a "code" of "0" as success. It
 * then replaces or appends the "areas" list, or, when the list prints as "[]", shows the no-data
 * button on page 1 or a toast on later pages. On any other code the network flag is set, which
 * decides the retry button and the page rollback. Each row opens ChwlDetailsActivity or
 * DetailsActivity depending on its type_id.
 */
package com.example.runtianlife.activity.frag;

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

import com.example.runtianlife.activity.txh.ChwlDetailsActivity;
import com.example.runtianlife.adapter.PinLunAdapter;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.StringData;
import com.example.runtianlife.common.bean.MyCommentListBean;
import com.example.runtianlife.common.thread.MyCommonThread;
import com.example.runtianlife.common.weight.XListView;
import com.example.sudu.R;
import com.caldatec.ruralmusicshow.DetailsActivity;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Fra_MyConnon extends Fragment implements XListView.IXListViewListener {
	XListView mycommonlist;
	View v;
	PinLunAdapter adapter;
	/**
	 * Page most recently requested; the handler reads it to choose between replacing and
	 * appending.
	 */
	int currentPageNumber;
	Button fc_noData_btn;
	/**
	 * Starts as an empty list in InitUI, so the click handler's size log works before the first
	 * reply.
	 */
	List<MyCommentListBean> mlist;
	/**
	 * Read after each reply: it shows the retry button on page 1 and steps a later page back.
	 */
	boolean network;
	/**
	 * A new dialog is built on every InitData call; the handler dismisses whichever one was stored
	 * last.
	 */
	LoadingDialog loadingDialog;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = View.inflate(getActivity(), R.layout.fra_common, null);
		InitUI();
		return v;
	}

	/**
	 * Shows the loading dialog, resets to page 1 and starts the request; the dialog stays up until
	 * the handler dismisses it.
	 */
	private void InitData() {
		loadingDialog = new LoadingDialog(getActivity(), R.style.dialog, "正在加载...",
				false);
		loadingDialog.show();
		currentPageNumber = 1;
		new Thread(new MyCommonThread(getActivity(), handler, currentPageNumber
				+ "", "20")).start();
	}

	private void InitUI() {
		mycommonlist = (XListView) v.findViewById(R.id.canyu_pinlun_list);
		// Replaced by the reply's own list once page 1 arrives.
		mlist = new ArrayList<MyCommentListBean>();
		mycommonlist.setXListViewListener(this);
		mycommonlist.setPullLoadEnable(true);
		fc_noData_btn = (Button) v.findViewById(R.id.fc_noData_btn);
		mycommonlist.setPullRefreshEnable(true);

		mycommonlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.e("mlist", mlist.size() + "条");
				// A type_id of "1" opens ChwlDetailsActivity under the key "articleId". Any other
				// value opens DetailsActivity, passing the same getArticleId value under
				// "vedioId". Both index mlist at position minus one.
				if (mlist.get(position - 1).getType_id().equals("1")) { // 跳转帖子
					Intent intent = new Intent(getActivity(),
							ChwlDetailsActivity.class);
					intent.putExtra(
							"articleId",
							mlist.get(position - 1).getArticleId()
									+ "");
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							DetailsActivity.class);
					intent.putExtra(
							"vedioId",
							mlist.get(position - 1).getArticleId()
									+ "");
					startActivity(intent);
				}
			}
		});

		fc_noData_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the button and reruns InitData, which shows a new loading dialog.
				fc_noData_btn.setVisibility(View.GONE);
				InitData();
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		InitData();
	}

	@Override
	public void onRefresh() {
		currentPageNumber = 1;
		// Refresh skips the loading dialog; the handler's dismiss then acts on the dialog from the
		// last InitData.
		mycommonlist.setRefreshTime(StringData.getCurrentTime());
		new Thread(new MyCommonThread(getActivity(), handler, currentPageNumber
				+ "", "20")).start();
	}

	@Override
	public void onLoadMore() {
		// Advances without a check. An empty later page only shows a toast and leaves the counter
		// advanced; only a failing code steps it back.
		currentPageNumber++;
		new Thread(new MyCommonThread(getActivity(), handler, currentPageNumber
				+ "", "20")).start();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Only messages with what equal to 0 are read; any other message just dismisses the
			// dialog.
			if (msg.what == 0) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				// The list is made visible first; the empty page-1 branch hides it again.
				mycommonlist.setVisibility(View.VISIBLE);
				// Success requires a non-null code equal to "0"; a missing or different code goes
				// to the failure branch.
				if (code != null  && code.equals("0")) {  
					network = false;
					// "areas" counts as empty when its string form is "[]", which is how an empty
					// list prints.
					if(map.get("areas")!="[]"&&!map.get("areas").toString().equals("[]")){
						if (currentPageNumber == 1) {
							mlist = (List<MyCommentListBean>) map
									.get("areas");
							adapter = new PinLunAdapter(
									getActivity(), mlist);
							mycommonlist.setAdapter(adapter);
							mycommonlist.stopRefresh();
						} else {
							mlist.addAll((List<MyCommentListBean>) map.get("areas"));
							adapter.notifyDataSetChanged();
							mycommonlist.stopLoadMore();
						}
					}else{
						// An empty page 1 still installs an adapter over the empty list, which
						// clears earlier rows, and shows the retry button.
						if (currentPageNumber == 1) {
							fc_noData_btn.setVisibility(View.VISIBLE);
							mycommonlist.setVisibility(View.GONE);
							mlist = (List<MyCommentListBean>) map
									.get("areas");
							adapter = new PinLunAdapter(
									getActivity(), mlist);
							mycommonlist.setAdapter(adapter);
							fc_noData_btn.setVisibility(View.VISIBLE);
						} else {
							Toast.makeText(getActivity(), "没有更多数据了",
									Toast.LENGTH_SHORT).show();
						}
						mycommonlist.stopLoadMore();
						mycommonlist.stopRefresh();
						// Returns early, so the retry-button and rollback logic below is skipped
						// for empty results.
						loadingDialog.dismiss();
						return;
					}
				} else {
					// network is set here and cleared when a request succeeds.
					network = true;
					mycommonlist.stopRefresh();
					mycommonlist.stopLoadMore();
					// Shows the reply's "message" text to the user.
					ToastUtil.showMessage(message);
				}
				
				// The retry button appears only when page 1 failed; in every other case that
				// reaches this point it is hidden.
				if (currentPageNumber == 1 && network) {
					fc_noData_btn.setVisibility(View.VISIBLE);
				} else {
					fc_noData_btn.setVisibility(View.GONE);
				}
				// For example, a failed load-more for page 3 returns the counter to 2, so the next
				// load-more asks for page 3 again.
				if (network && currentPageNumber > 1) {
					currentPageNumber--;
				}
				
			}
			// Runs for every message that is not the early empty-result return, including ones
			// whose what value is not 0.
			loadingDialog.dismiss();
		};
	};

}
