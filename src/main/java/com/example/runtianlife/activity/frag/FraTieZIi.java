/*
 * Shows a user's MyArticleBean items in a paged XListView that supports pull-to-refresh and
 * load-more. Every load starts a GetMyArticleList runnable on a new thread with the page number
 * and the handler: the initial load, the retry button, refresh, load-more and refreshData all do
 * this. The handler receives the result on the main thread and either replaces the list (page 1)
 * or appends to it. currentPageNumber is shared between request and reply: it is set before the
 * thread starts, read when the result arrives, and stepped back when a later page comes back
 * empty. The fragment hands itself to MyTieZiAdapter as the getUpdateData callback, so refreshData
 * reloads page 1 and sends the "com.example.sudu.Refreshperson" broadcast.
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
import com.example.runtianlife.activity.txh.ChwlDetailsActivity;
import com.example.runtianlife.adapter.MyTieZiAdapter;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.StringData;
import com.example.runtianlife.common.bean.MyArticleBean;
import com.example.runtianlife.common.thread.GetMyArticleList;
import com.example.runtianlife.common.weight.XListView;
import com.example.sudu.R;

import java.util.List;
import java.util.Map;

/**帖子
 * 
 */
public class FraTieZIi extends Fragment implements XListView.IXListViewListener,
		getUpdateData {
	/**
	 * The most recently created fragment is kept in this static field.
	 */
	private static FraTieZIi mFrg = null;
	View v;
	XListView tiezilist;
	Button fc_noData_btn;
	/**
	 * Page most recently requested. The handler reads it when the reply arrives: 1 means replace
	 * the list, and a larger value means append.
	 */
	int currentPageNumber;
	ProgressBar fo_progerss;
	/**
	 * Stays empty until getuserdata or the retry button resolves it. onRefresh, onLoadMore and
	 * refreshData reuse whatever was stored last.
	 */
	String userid = "";
	/**
	 * Set to this fragment in onCreateView and passed to MyTieZiAdapter as its callback.
	 */
	getUpdateData getUpdateData;

	/**
	 * Creates a new fragment on every call and ignores str.
	 */
	public static FraTieZIi newInstance(String str) {
		mFrg = new FraTieZIi();
		return mFrg;
	}

	/**
	 * Shows the spinner, resets to page 1, resolves the user id and starts the page request. The
	 * retry button repeats the same steps.
	 */
	private void getuserdata() {
		fo_progerss.setVisibility(View.VISIBLE);
		currentPageNumber = 1;
		// A non-null ActivitySoundPerson.userid takes precedence. Otherwise the id of
		// Mapplication.userBean is used.
		if (ActivitySoundPerson.userid == null) {
			userid = Mapplication.userBean.getUser_id();
		} else {
			userid = ActivitySoundPerson.userid;
		}
		// The page number and the literal "1" are passed as strings, and the result comes back
		// only through handler.
		GetMyArticleList getList = new GetMyArticleList(getActivity(), handler,
				currentPageNumber + "", userid, "1");
		new Thread(getList).start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getUpdateData = this;
		v = View.inflate(getActivity(), R.layout.frg_tiezi, null);
		tiezilist = (XListView) v.findViewById(R.id.tiezilist);
		fc_noData_btn = (Button) v.findViewById(R.id.fc_noData_btn);
		fo_progerss = (ProgressBar) v.findViewById(R.id.fo_progerss);

		tiezilist.setXListViewListener(this);
		tiezilist.setPullLoadEnable(true);
		tiezilist.setPullRefreshEnable(true);
		tiezilist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						ChwlDetailsActivity.class);
				// The click position is shifted down by one before indexing mlist, so position 1
				// opens mlist.get(0).
				intent.putExtra("articleId",
						mlist.get(position - 1).getArticleId() + "");
				startActivity(intent);
			}
		});
		fc_noData_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fc_noData_btn.setVisibility(View.GONE);
				fo_progerss.setVisibility(View.VISIBLE);
				currentPageNumber = 1;
				if (ActivitySoundPerson.userid == null) {
					userid = Mapplication.userBean.getUser_id();
				} else {
					userid = ActivitySoundPerson.userid;
				}
				GetMyArticleList getList = new GetMyArticleList(getActivity(),
						handler, currentPageNumber + "", userid, "1");
				new Thread(getList).start();
			}
		});
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so the spinner and list that getuserdata touches already exist.
		getuserdata();
	}

	@Override
	public void onRefresh() {
		currentPageNumber = 1;
		tiezilist.setRefreshTime(StringData.getCurrentTime());
		// Unlike getuserdata, this neither shows the spinner nor re-resolves userid.
		GetMyArticleList sThread = new GetMyArticleList(getActivity(), handler,
				currentPageNumber + "", userid, "1");
		new Thread(sThread).start();
	}

	@Override
	public void onLoadMore() {
		// Page 1 must have arrived before later pages can be appended.
		if (mlist == null) {
			tiezilist.stopLoadMore();
			return;
		}
		// The page advances before the request. The handler undoes this if the page comes back
		// empty.
		currentPageNumber++;
		GetMyArticleList sThread = new GetMyArticleList(getActivity(), handler,
				currentPageNumber + "", userid, "1");
		new Thread(sThread).start();
	}

	List<MyArticleBean> mlist;
	MyTieZiAdapter adapter;
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A reply can arrive after the fragment is detached; with no activity it is dropped.
			if (getActivity() == null) {
				return;
			}
			// Only messages with what equal to 239 are read. Any other message just hides the
			// spinner.
			if (msg.what == 239) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				// A null "areas" entry means no data. On page 1 the retry button appears. On a
				// later page the counter steps back: for example, an empty page 3 returns it to 2,
				// so the next load-more asks for page 3 again.
				if (map.get("areas") == null) {
					if (currentPageNumber == 1) {
						fc_noData_btn.setVisibility(View.VISIBLE);
					} else {
						currentPageNumber--;
						Toast.makeText(getActivity(), "没有更多数据了",
								Toast.LENGTH_SHORT).show();
					}
					tiezilist.stopLoadMore();
					tiezilist.stopRefresh();
					fo_progerss.setVisibility(View.GONE);
					return;
				}
				if (currentPageNumber == 1) {
					// Page 1 replaces mlist and builds a fresh adapter around it.
					mlist = (List<MyArticleBean>) map.get("areas");
					adapter = new MyTieZiAdapter(getActivity(), mlist,
							getUpdateData);
					tiezilist.setAdapter(adapter);
					tiezilist.stopRefresh();
				} else {
					// Later pages are appended to the same list the adapter holds, then the
					// adapter is notified.
					mlist.addAll((List<MyArticleBean>) map.get("areas"));
					adapter.notifyDataSetChanged();
					tiezilist.stopLoadMore();
				}
				fc_noData_btn.setVisibility(View.GONE);
			}
			fo_progerss.setVisibility(View.GONE);
		};
	};

	@Override
	public void refreshData() {
		// Requests page 1 again, then broadcasts so other receivers can refresh too.
		currentPageNumber = 1;

		GetMyArticleList sThread = new GetMyArticleList(getActivity(), handler,
				currentPageNumber + "", userid, "1");
		new Thread(sThread).start();
		Intent intent = new Intent("com.example.sudu.Refreshperson");
		getActivity().sendBroadcast(intent);

	}

}
