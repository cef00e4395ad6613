/*
 * Shows a user's MyVideo items in a paged XListView, loading each page by running GetMyWork on a
 * new thread with the page number, the user id and the handler. The initial load and the retry
 * button are set up in onActivityCreated. Pull-to-refresh, load-more and refreshData reuse the
 * stored userid. The handler replaces the list for page 1 and appends for later pages, and on an
 * empty later page it steps currentPageNumber back. The fragment passes itself to MyVideoAdapter
 * as the getUpdateData callback, so refreshData reloads page 1 and sends the
 * "com.example.sudu.Refreshperson" broadcast.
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
import android.widget.ProgressBar;
import android.widget.Toast;

import com.example.runtianlife.Interface.getUpdateData;
import com.example.runtianlife.activity.ActivitySoundPerson;
import com.example.runtianlife.adapter.MyVideoAdapter;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.bean.MyVideo;
import com.example.runtianlife.common.thread.GetMyWork;
import com.example.runtianlife.common.weight.XListView;
import com.example.sudu.R;
import com.caldatec.ruralmusicshow.DetailsActivity;

import java.util.List;
import java.util.Map;

/** 作品
 * 
 *
 */
public class FraWorks extends Fragment implements XListView.IXListViewListener,
		getUpdateData {
	/**
	 * Holds the fragment most recently created by newInstance.
	 */
	private static FraWorks mFrg = null;
	View v;
	XListView pullgrid;
	/**
	 * The handler reads this page number when a reply arrives to choose between replacing and
	 * appending.
	 */
	int currentPageNumber = 1;
	Button fc_noData_btn;
	ProgressBar fo_progerss;
	private MyVideoAdapter adapter;
	List<MyVideo> MyVideoList;
	/**
	 * Filled in onActivityCreated; until then requests would carry the empty string.
	 */
	String userid = "";
	getUpdateData getUpdateData;
	int size;

	/**
	 * Creates a new fragment on every call; str is ignored.
	 */
	public static FraWorks newInstance(String str) {
		mFrg = new FraWorks();
		return mFrg;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = View.inflate(getActivity(), R.layout.frg_works, null);
		pullgrid = (XListView) v.findViewById(R.id.categorylist);
		// This fragment becomes the callback later handed to MyVideoAdapter.
		getUpdateData = this;
		fc_noData_btn = (Button) v.findViewById(R.id.fc_noData_btn);
		pullgrid.setPullLoadEnable(true);
		pullgrid.setXListViewListener(this);
		pullgrid.setPullRefreshEnable(true);
		fo_progerss = (ProgressBar) v.findViewById(R.id.fo_progerss);
		pullgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(getActivity(),
						DetailsActivity.class);
				// Click positions are offset by one from MyVideoList indices, so position 1 opens
				// the first video's getVedioId.
				intent.putExtra("vedioId", MyVideoList.get(arg2 - 1).getVedioId());
				startActivity(intent);
			}
		});
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		fo_progerss.setVisibility(View.VISIBLE);
		currentPageNumber = 1;
		// A non-null ActivitySoundPerson.userid wins; otherwise the id of Mapplication.userBean is
		// used.
		if (ActivitySoundPerson.userid == null) {
			userid = Mapplication.userBean.getUser_id();
		} else {
			userid = ActivitySoundPerson.userid;
		}
		new Thread(new GetMyWork(getActivity(), handler, currentPageNumber + "",
				userid)).start();
		// Retry requests the literal page "1" and leaves currentPageNumber unchanged.
		fc_noData_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fc_noData_btn.setVisibility(View.GONE);
				fo_progerss.setVisibility(View.VISIBLE);
				new Thread(new GetMyWork(getActivity(), handler, "1", userid))
						.start();
			}
		});
	}

	@Override
	public void onRefresh() {
		// Resets to page 1 so the reply rebuilds the adapter instead of appending.
		currentPageNumber = 1;
		new Thread(new GetMyWork(getActivity(), handler, currentPageNumber
				+ "", userid)).start();
	}

	@Override
	public void onLoadMore() {
		// No list has arrived yet, so there is nothing to append to; the load-more indicator is
		// stopped.
		if (MyVideoList == null) {
			pullgrid.stopLoadMore();
			return;
		}
		// The page advances before the request; the handler undoes this when the page is empty.
		currentPageNumber++;
		new Thread(new GetMyWork(getActivity(), handler, currentPageNumber
				+ "", userid)).start();
	}

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Drops replies that arrive after the fragment has lost its activity.
			if (getActivity() == null) {
				return;
			}
			// Only messages with what equal to 235 are read; any others fall through to the shared
			// cleanup below.
			if (msg.what == 235) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				// No data: page 1 shows the retry button. A later page steps back, so an empty
				// page 4 returns the counter to 3 and the next load-more retries 4.
				if (map.get("areas") == null) {
					if (currentPageNumber == 1) {
						fc_noData_btn.setVisibility(View.VISIBLE);
					} else {
						currentPageNumber--;
						Toast.makeText(getActivity(), "没有更多数据了",
								Toast.LENGTH_SHORT).show();
					}
					pullgrid.stopLoadMore();
					pullgrid.stopRefresh();
					fo_progerss.setVisibility(View.GONE);
					return;
				}
				// Page 1 replaces MyVideoList and installs a new adapter over it.
				if (currentPageNumber == 1) {
					MyVideoList = (List<MyVideo>) map.get("areas");
					adapter = new MyVideoAdapter(getActivity(), MyVideoList,
							getUpdateData);
					pullgrid.setAdapter(adapter);
				} else {
					// Later pages extend the list the adapter already holds, then the adapter is
					// notified.
					MyVideoList.addAll((List<MyVideo>) map.get("areas"));
					adapter.notifyDataSetChanged();
				}
				fc_noData_btn.setVisibility(View.GONE);
			}
			// Reached for every message that is not the early no-data return, so both list
			// indicators and the spinner are always cleared.
			pullgrid.stopLoadMore();
			pullgrid.stopRefresh();
			fo_progerss.setVisibility(View.GONE);
		};
	};

	@Override
	public void refreshData() {
		// Reloads page 1, then broadcasts so other receivers can refresh as well.
		currentPageNumber = 1;
		new Thread(new GetMyWork(getActivity(), handler, currentPageNumber
				+ "", userid)).start();
		Intent intent = new Intent("com.example.sudu.Refreshperson");
		getActivity().sendBroadcast(intent);

	}

}
