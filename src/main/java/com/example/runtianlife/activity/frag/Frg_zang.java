/*
 * Shows a paged list, 20 rows per page, fetched by CanYuZangThread on a background thread that
 * posts to this fragment's handler. A reload from page 1 starts each time the fragment becomes
 * visible, on pull-to-refresh and when the retry button is tapped, while load-more asks for the
 * next page. The handler accepts a reply only when its code is "0", and it tracks the most recent
 * failure in the network flag. A tapped row opens one of two detail screens depending on its type
 * id.
 */
package com.example.runtianlife.activity.frag;

import android.content.Intent;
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

import com.example.runtianlife.activity.txh.ChwlDetailsActivity;
import com.example.runtianlife.adapter.CanYuzangAdapter;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.StringData;
import com.example.runtianlife.common.bean.canyuzanbean;
import com.example.runtianlife.common.thread.CanYuZangThread;
import com.example.runtianlife.common.weight.XListView;
import com.example.sudu.R;
import com.caldatec.ruralmusicshow.DetailsActivity;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Frg_zang extends Fragment implements XListView.IXListViewListener {
	View v;
	XListView canyu_zanglist;
	List<canyuzanbean> mlist;
	LoadingDialog loadingDialog;
	int currentPageNumber;
	CanYuzangAdapter adapter;
	Button fc_noData_btn;
	/**
	 * True after a reply whose code is not "0", false after a successful one; it decides whether
	 * the retry button shows and whether the page counter is rolled back.
	 */
	boolean network;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = View.inflate(getActivity(), R.layout.frg_zang, null);
		InitUI();
		return v;
	}

	/**
	 * 设置可见时加载数据
	 */

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			InitData();
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Only messages with what 0 are handled; any other message only dismisses the dialog.
			if (msg.what == 0) {
				canyu_zanglist.setVisibility(View.VISIBLE);
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				// Any other code, including a missing one, counts as a failure, and the server's
				// message is shown as a toast.
				if (code != null && code.equals("0")) {
					network = false;
					// The empty case is detected from the string form of "areas", so a list that
					// prints as "[]" counts as no rows.
					if (map.get("areas") != "[]"
							&& !map.get("areas").toString().equals("[]")) {
						if (currentPageNumber == 1) {
							mlist = (List<canyuzanbean>) map.get("areas");
							adapter = new CanYuzangAdapter(
									getActivity(), mlist);
							canyu_zanglist.setAdapter(adapter);
							canyu_zanglist.stopRefresh();
						} else {
							mlist.addAll((List<canyuzanbean>) map
									.get("areas"));
							adapter.notifyDataSetChanged();
							canyu_zanglist.stopLoadMore();
						}
					} else {
						if (currentPageNumber == 1) {
							fc_noData_btn.setVisibility(View.VISIBLE);
							canyu_zanglist.setVisibility(View.GONE);
							// On an empty page 1, mlist becomes the returned empty list, so no
							// rows from an earlier load remain in the adapter.
							mlist = (List<canyuzanbean>) map.get("areas");
							adapter = new CanYuzangAdapter(
									getActivity(), mlist);
							canyu_zanglist
									.setAdapter(adapter);
						} else {
							Toast.makeText(getActivity(),
									"没有更多数据了", Toast.LENGTH_SHORT)
									.show();
						}
						canyu_zanglist.stopRefresh();
						canyu_zanglist.stopLoadMore();
						loadingDialog.dismiss();
						return;
					}
					fc_noData_btn.setVisibility(View.GONE);
				} else {
					// Network is set to true here and cleared on success. While it is set, a
					// page-1 result shows the retry button.
					network = true;
					ToastUtil.showMessage(message);
					canyu_zanglist.stopRefresh();
					canyu_zanglist.stopLoadMore();
				}
				// For example, a failed page 1 shows the retry button, while a failed page 2 hides
				// it.
				if (currentPageNumber == 1 && network) {
					fc_noData_btn.setVisibility(View.VISIBLE);
				} else {
					fc_noData_btn.setVisibility(View.GONE);
				}
				// A failed later page rolls the counter back; if page 3 fails it drops to 2, so
				// the next load-more asks for 3 again.
				if (network && currentPageNumber > 1) {
					currentPageNumber--;
				}
			}
			loadingDialog.dismiss();
		}
	};

	private void InitData() {
		// The previous dialog is replaced without being dismissed, and the handler dismisses only
		// the newest one.
		loadingDialog = new LoadingDialog(getActivity(), R.style.dialog,
				"正在加载...", false);
		loadingDialog.show();

		currentPageNumber = 1;
		// "20" is passed alongside the page number on every request, here and in onRefresh and
		// onLoadMore.
		new Thread(new CanYuZangThread(getActivity(), handler,
				currentPageNumber + "", "20")).start();
	}

	private void InitUI() {
		canyu_zanglist = (XListView) v.findViewById(R.id.canyu_zang_list);
		mlist = new ArrayList<canyuzanbean>();
		canyu_zanglist.setXListViewListener(this);
		fc_noData_btn = (Button) v.findViewById(R.id.fc_noData_btn);

		canyu_zanglist.setPullLoadEnable(true);
		canyu_zanglist.setPullRefreshEnable(true);
		canyu_zanglist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Type id "1" opens ChwlDetailsActivity with the row's articleId; any other type
				// opens DetailsActivity with that same id under the "vedioId" key. The position is
				// offset by one against mlist.
				if (mlist.get(position - 1).getType_id().equals("1")) {// 语音新闻跳转

					Intent ii = new Intent(getActivity(),
							ChwlDetailsActivity.class);
					ii.putExtra("articleId", mlist.get(position - 1)
							.getArticleId() + "");
					startActivity(ii);

				} else {
					// 跳转点播
					Intent intent = new Intent(getActivity(),
							DetailsActivity.class);
					intent.putExtra("vedioId", mlist.get(position - 1)
							.getArticleId() + "");
					startActivity(intent);
				}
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
		currentPageNumber = 1;
		canyu_zanglist.setRefreshTime(StringData.getCurrentTime());
		new Thread(new CanYuZangThread(getActivity(), handler,
				currentPageNumber + "", "20")).start();
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request; if the request fails, the handler lowers it
		// again.
		currentPageNumber++;
		new Thread(new CanYuZangThread(getActivity(), handler,
				currentPageNumber + "", "20")).start();
	}
}
