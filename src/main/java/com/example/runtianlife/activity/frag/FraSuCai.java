/*
 * Shows a paged, pull-to-refresh list of MyArticleBean posts for one user, fetched by
 * GetMyArticleList threads that post what 239 back to the handler. currentPageNumber holds the
 * page last requested. Refresh, the no-data button and refreshData reset it to 1, and load-more
 * increments it. The handler replaces the list for page 1 and appends otherwise, stepping the
 * counter back when a later page comes back empty. The user is ActivitySoundPerson.userid when
 * set, else the logged-in user.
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

public class FraSuCai extends Fragment implements XListView.IXListViewListener,
        getUpdateData {
    /**
     * Shared across calls: newInstance hands back the same fragment until it is destroyed, and
     * the tag argument is not used.
     */
    private static FraSuCai mFrg = null;
    XListView sucailist;
    View v;
    List<MyArticleBean> mlist;
    ProgressBar fo_progerss;
    String userid = "";
    Button fc_noData_btn;
    /**
     * Set to this in onCreateView and handed to each new adapter, so the adapter's update calls
     * land in refreshData here.
     */
    getUpdateData getUpdateData;
    MyTieZiAdapter adapter;
    int currentPageNumber;// 当前页码

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) {
                return;
            }
            if (msg.what == 239) {
                @SuppressWarnings("unchecked")
                Map<String, Object> map = (Map<String, Object>) msg.obj;

                // A null areas means the requested page had no data.
                if (map.get("areas") == null) {//为空，没有数据

                    if (currentPageNumber == 1) {//第一页就没有了，显示无数据按钮
                        fc_noData_btn.setVisibility(View.VISIBLE);
                    } else {
                        // Steps the counter back so the next load-more asks for the same page
                        // again; e.g. page 3 comes back empty, the counter returns to 2, and the
                        // next pull requests 3.
                        currentPageNumber--;
                        Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                    }
                    sucailist.stopRefresh();
                    sucailist.stopLoadMore();
                    fo_progerss.setVisibility(View.GONE);
                    return;
                }
                // Page 1 replaces mlist and builds a new adapter on it; later pages append to that
                // same mlist, so notifyDataSetChanged on the existing adapter shows the new rows.
                if (currentPageNumber == 1) {//如果是第1页，直接刷新
                    mlist = (List<MyArticleBean>) map.get("areas");
                    adapter = new MyTieZiAdapter(getActivity(), mlist, getUpdateData);
                    sucailist.setAdapter(adapter);
                    sucailist.stopRefresh();
                } else {//否则加载一页
                    mlist.addAll((List<MyArticleBean>) map.get("areas"));
                    adapter.notifyDataSetChanged();
                    sucailist.stopLoadMore();
                }
                fc_noData_btn.setVisibility(View.GONE);
            }
            // The progress bar is hidden after any message, whatever its what value.
            fo_progerss.setVisibility(View.GONE);
        }
    };

    public static FraSuCai newInstance(String tag) {
        if (mFrg == null) {
            mFrg = new FraSuCai();

        }
        return mFrg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Every view is found here, before onActivityCreated calls getuserdata, which uses the
        // progress bar.
        v = View.inflate(getActivity(), R.layout.frg_sucai, null);
        sucailist = (XListView) v.findViewById(R.id.sucailist);
        fc_noData_btn = (Button) v.findViewById(R.id.fc_noData_btn);
        fo_progerss = (ProgressBar) v.findViewById(R.id.fo_progerss);
        sucailist.setXListViewListener(this);
        getUpdateData = this;
        sucailist.setPullLoadEnable(true);
        sucailist.setPullRefreshEnable(true);
        sucailist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getActivity(), ChwlDetailsActivity.class);
                // Subtracts one from position before indexing mlist, treating row 0 of the list as
                // not an article.
                intent.putExtra("articleId", mlist.get(position - 1).getArticleId() + "");
                startActivity(intent);

            }
        });
        fc_noData_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fo_progerss.setVisibility(View.VISIBLE);
                fc_noData_btn.setVisibility(View.GONE);
                currentPageNumber = 1;
                // The user id is resolved again on each tap, so a retry follows any change to
                // ActivitySoundPerson.userid.
                if (ActivitySoundPerson.userid == null) {
                    userid = Mapplication.userBean.getUser_id();
                } else {
                    userid = ActivitySoundPerson.userid;
                }
                new Thread(new GetMyArticleList(getActivity(), handler, currentPageNumber + "", userid, "2")).start();


            }
        });


        return v;
    }

    /**
     * Resolves which user to load, stores it in userid for later refresh and load-more requests,
     * and fetches page 1.
     */
    private void getuserdata() {
        fo_progerss.setVisibility(View.VISIBLE);
        currentPageNumber = 1;
        if (ActivitySoundPerson.userid == null) {
            userid = Mapplication.userBean.getUser_id();
        } else {
            userid = ActivitySoundPerson.userid;
        }
        new Thread(new GetMyArticleList(getActivity(), handler, currentPageNumber + "", userid, "2")).start();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getuserdata();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared instance only if it is this fragment, so a newer instance already
        // handed out stays cached.
        if (mFrg == this) {
            mFrg = null;
        }
    }

    @Override
    public void onRefresh() {
        // Reuses the userid stored by the last getuserdata or no-data tap, without resolving it
        // again.
        currentPageNumber = 1;
        sucailist.setRefreshTime(StringData.getCurrentTime());
        new Thread(new GetMyArticleList(getActivity(), handler, currentPageNumber + "", userid, "2")).start();

    }

    @Override
    public void onLoadMore() {
        // Page 1 must have arrived before later pages can be appended.
        if (mlist == null) {
            sucailist.stopLoadMore();
            return;
        }
        // Increments before the request; an empty reply makes the handler decrement it back.
        currentPageNumber++;
        new Thread(new GetMyArticleList(getActivity(), handler, currentPageNumber + "", userid, "2")).start();

    }

    @Override
    public void refreshData() {
        currentPageNumber = 1;
        new Thread(new GetMyArticleList(getActivity(), handler, currentPageNumber + "", userid, "2")).start();
        // Besides reloading page 1, broadcasts the person refresh action so any registered
        // receivers reload as well.
        Intent intent = new Intent("com.example.sudu.Refreshperson");
        getActivity().sendBroadcast(intent);
    }
}
