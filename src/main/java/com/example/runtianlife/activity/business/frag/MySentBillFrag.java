/*
 * Lists orders page by page, using GetOrderListDemo threads that take the trailing value 2, which
 * is also given to OrderListDemoAdapter. Replies come back through the handler, which adds the
 * received orders to myOrders and shows them through a new adapter, or shows a retry button when
 * there is nothing to show. The footer callback, the header callback, the broadcast receiver and
 * the handler all read and change pager, pagerSize, myOrders and isR. A footer pull requests the
 * next page, while a header pull or a "com.example.sudu.Refresh_order" broadcast sets pager back
 * to 0 and drops myOrders so that the following reply rebuilds the list.
 */
package com.example.runtianlife.activity.business.frag;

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
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.runtianlife.adapter.OrderListAdapter;
import com.example.runtianlife.adapter.OrderListDemoAdapter;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.MyOrder;
import com.example.runtianlife.common.thread.GetOrderListDemo;
import com.example.runtianlife.common.weight.PullToRefreshView;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MySentBillFrag extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{

    private TextView com_title_text;
    private ProgressBar fo_progerss;
    private Button fo_noData_btn;
    private PullToRefreshView fo_pull;
    private ListView fo_list;
    private ImageLoader imageLoader;
    /**
     * pager counts from 0 and names the page last requested, and pagerSize is the row count per
     * request; each reset multiplies pagerSize so that one request covers the rows already shown.
     */
    int pager , pagerSize = 5;
    private List<MyOrder> myOrders;
    private OrderListAdapter adapter;
    private RefreshOrderBroad refreshOrderBroad;
    /**
     * True from a header pull until the next reply is handled, which is when its animation is
     * stopped.
     */
    boolean isR;

    @Override
    public void onDestroy() {
        if (refreshOrderBroad != null){
            // Unregisters the receiver added in setBroad so broadcasts no longer reach this
            // fragment after it is destroyed.
            getActivity().unregisterReceiver(refreshOrderBroad);
            refreshOrderBroad = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_all_bill_frag, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        initUI();
        initData();
        setListener();
        setBroad();
        // Set after the first fetch has started; the reply that reads it can only be handled on
        // the main thread once this method has returned.
        imageLoader = ImageLoader.getInstance();
        super.onActivityCreated(savedInstanceState);
    }

    private void setBroad() {
        IntentFilter filter = new IntentFilter("com.example.sudu.Refresh_order");
        refreshOrderBroad = new RefreshOrderBroad();
        getActivity().registerReceiver(refreshOrderBroad, filter);
    }

    private void initUI() {
        fo_progerss = (ProgressBar)getView().findViewById(R.id.fo_progerss);
        fo_noData_btn = (Button) getView().findViewById(R.id.fo_noData_btn);
        fo_pull = (PullToRefreshView)getView().findViewById(R.id.fo_pull);
        fo_list = (ListView) getView().findViewById(R.id.fo_list);
        CommonFun.listLayoutAnim(fo_list);
    }

    private void initData() {
        fo_progerss.setVisibility(View.VISIBLE);
        fo_noData_btn.setVisibility(View.GONE);
        fo_pull.setVisibility(View.GONE);
        // Hides the list and retry button behind the progress bar; pressing retry repeats this
        // with the current pager and pagerSize.
        new Thread(new GetOrderListDemo(getActivity(),handler,pagerSize,pager,2)).start();
    }

    private void setListener() {
        fo_pull.setOnFooterRefreshListener(this);
        fo_pull.setOnHeaderRefreshListener(this);
        fo_noData_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();// 重新加载
            }
        });
    }
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            // a reply that arrives after the fragment has left its activity is dropped
            if (getActivity() == null) {
                return;
            }
            switch (msg.what){
                case 1:
                    // Null after a reset or on the first reply, so a new list is made here and old
                    // rows are not kept.
                    if (myOrders == null)
                        myOrders = new ArrayList<MyOrder>();
                    Map<String,Object> map = (Map<String, Object>) msg.obj;
                    String code = (String) map.get("code");
                    String message = (String) map.get("message");
                    List<MyOrder> beans = (List<MyOrder>) map.get("myOrders");
                    if (code != null && code.equals("0")){
                        if (beans != null)
                            myOrders.addAll(beans);
                        if(myOrders == null || myOrders.size() == 0){
                            fo_pull.setVisibility(View.GONE);
                            fo_progerss.setVisibility(View.GONE);
                            fo_noData_btn.setVisibility(View.VISIBLE);
                        }else {
                            fo_progerss.setVisibility(View.GONE);
                            fo_noData_btn.setVisibility(View.GONE);
                            fo_pull.setVisibility(View.VISIBLE);
                            // listView加载数据
                            fo_list.setOnScrollListener(new PauseOnScrollListener(imageLoader, false, false));
                            // Each successful reply installs a fresh adapter over every order
                            // collected so far.
                            fo_list.setAdapter(new OrderListDemoAdapter(myOrders,getActivity(),handler,imageLoader,2));
                        }
                        if(pager > 0){ // 非第一次加载
                            fo_pull.onFooterRefreshComplete(); // 停止刷新动画
                            fo_list.setSelection(myOrders.size() - 1); // 跳到最后一条数据
                            if (beans == null || beans.size() == 0)// 没有数据
                                ShowToast.showToast(getString(R.string.sorry_no_more), getActivity()); // 只提示
                        }
                    }else {
                        ShowToast.showToast(message,getActivity());
                        if(pager == 0) { // 第一次加载失败
                            fo_pull.setVisibility(View.GONE);
                            fo_progerss.setVisibility(View.GONE);
                            fo_noData_btn.setVisibility(View.VISIBLE);
                        }
                        // For example, if page 3 fails, pager drops back to 2 and the next footer
                        // pull asks for page 3 again.
                        if (pager > 0) {
                            fo_pull.onFooterRefreshComplete(); // 停止刷新动画
                            pager--;
                        }
                    }
                    // 完成顶部刷新
                    if (isR){
                        fo_pull.onHeaderRefreshComplete(); // 停止刷新动画
                        isR=false;
                    }
                    break;
            }
        };
    };
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Pre-increment makes the request ask for the next page. A failed request steps pager
        // back so the same page is asked for again.
        new Thread(new GetOrderListDemo(getActivity(),handler,pagerSize,++pager,2)).start();
    }
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        isR= true;
        // With pagerSize 5 and two pages already loaded (pager 1, 10 rows), pagerSize becomes 10
        // and pager 0, so one request reloads those 10 rows.
        pagerSize = (pager+1) * pagerSize;
        pager = 0;
        myOrders = null;
        new Thread(new GetOrderListDemo(getActivity(),handler,pagerSize,pager,2)).start();
    }
    class RefreshOrderBroad extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast reload asks for every row seen so far in one request and starts a new list.
            pagerSize = (pager+1) * pagerSize;
            pager = 0;
            myOrders = null;
            // Uses initData, so the progress bar covers the list during the reload and no header
            // animation needs stopping.
            initData();
        }
    }
}
