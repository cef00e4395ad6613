/*
 * Shows the user's orders and reloads them from several triggers: pulling down the header, tapping
 * the no-data button, a broadcast with action com.example.sudu.Refresh_order, and a what-1 message
 * on the handler. Each load starts GetOrderListThread, and handler case 0 either fills the list or
 * shows the no-data button. Pulling up the footer fetches nothing; it only ends the footer and
 * shows a toast. The receiver is registered in onCreate and unregistered in onDestroy. isR marks
 * loads started by the header, so that the handler knows to finish the header animation.
 */
package com.example.runtianlife.activity.person;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.runtianlife.adapter.OrderListAdapter;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.MyOrder;
import com.example.runtianlife.common.thread.GetOrderListThread;
import com.example.runtianlife.common.weight.PullToRefreshView;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 *
 * 我的订单
 */

public class MyOrderActivity extends Activity implements
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    private LinearLayout com_back_lin;

    private TextView com_title_text;

    private ListView fo_list;

    private int currentPageNumber;

    private int pageSize = 10;

    private PullToRefreshView fo_pull;

    private ProgressBar fo_progerss;

    private Button fo_noData_btn;

    private List<MyOrder> orderBeans;

    private OrderListAdapter adapter;

    private RefreshOrderBroad refreshOrderBroad;

    private ImageLoader imageLoader;

    /**
     * Set only in onHeaderRefresh and cleared by the handler after it calls
     * onHeaderRefreshComplete.
     */
    boolean isR;
    // 此上下文禁止轻易修改与人交互
    private WeakReference<Context> mContext;

    @Override
    public void onDestroy() {
        // Nulling the field after unregistering means the receiver is never unregistered twice.
        if (refreshOrderBroad != null) {
            unregisterReceiver(refreshOrderBroad);
            refreshOrderBroad = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, or Android throws once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        mContext=new WeakReference<Context>(this);
        imageLoader = ImageLoader.getInstance();
        initUI();
        initData();
        setListener();
        setBroad();
    }

    private void setBroad() {
        // The action must match exactly the one used by the sender of the refresh broadcast.
        IntentFilter intentFilter = new IntentFilter(
                "com.example.sudu.Refresh_order");
        refreshOrderBroad = new RefreshOrderBroad();
        registerReceiver(refreshOrderBroad, intentFilter);
    }

    private void initUI() {
        com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
        TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
        com_set_text.setText("");
        com_set_text.setVisibility(View.VISIBLE);
        ImageView com_home_img = (ImageView) findViewById(R.id.com_home_img);
        com_home_img.setVisibility(View.GONE);
        com_title_text = (TextView) findViewById(R.id.com_title_text);
        com_title_text.setText("我的订单");
        fo_progerss = (ProgressBar) findViewById(R.id.fo_progerss);
        fo_noData_btn = (Button) findViewById(R.id.fo_noData_btn);
        fo_pull = (PullToRefreshView) findViewById(R.id.fo_pull);
        fo_list = (ListView) findViewById(R.id.fo_list);
        CommonFun.listLayoutAnim(fo_list);

    }

    private void initData() {
        refresh();
    }

    /**
     * Shows the progress bar and hides both the list and the no-data button until the handler
     * answers.
     */
    private void refresh() {
        fo_progerss.setVisibility(View.VISIBLE);
        fo_noData_btn.setVisibility(View.GONE);
        fo_pull.setVisibility(View.GONE);
        new Thread(new GetOrderListThread(mContext.get(), handler)).start();
    }

    private void setListener() {
        PopOnclick popOnclick = new PopOnclick();
        com_back_lin.setOnClickListener(popOnclick);
        fo_pull.setOnFooterRefreshListener(this);
        fo_pull.setOnHeaderRefreshListener(this);
        fo_noData_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reloads through initData, which runs the full refresh with the progress bar.
                initData();
            }
        });
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Paging isn't loaded, so the footer is completed straight away.
        fo_pull.onFooterRefreshComplete();
        ShowToast.showToast("抱歉,没有更多订单", mContext.get());
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Unlike refresh(), this leaves fo_pull visible so the header stays on screen, and isR
        // tells the handler to complete it.
        isR = true;
        orderBeans = null;
        new Thread(new GetOrderListThread(mContext.get(), handler)).start();
    }

    class PopOnclick implements View.OnClickListener {
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.com_back_lin:
                    MyOrderActivity.this.finish();
                    break;

            }
        }
    }

    class RefreshOrderBroad extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A receiver registered without a handler runs onReceive on the main thread, so
            // refresh() may change views here.
            initData();
        }
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    String code = (String) map.get("code");
                    String message = (String) map.get("message");
                    orderBeans = (List<MyOrder>) map.get("myOrders");
                    if (code != null && code.equals("0")
                            && orderBeans != null && orderBeans.size() > 0) {
                        fo_progerss.setVisibility(View.GONE);
                        fo_noData_btn.setVisibility(View.GONE);
                        fo_pull.setVisibility(View.VISIBLE);
                        // With both flags false, Universal Image Loader keeps loading images while
                        // the list scrolls and flings.
                        fo_list.setOnScrollListener(new PauseOnScrollListener(
                                imageLoader, false, false));
                        // The adapter receives this handler, and a what-1 message sent to it
                        // reloads the whole list.
                        fo_list.setAdapter(new OrderListAdapter(orderBeans,
                                mContext.get(), handler, imageLoader));
                    } else {
                        // Covers a non-"0" code and a null or empty list alike.
                        fo_progerss.setVisibility(View.GONE);
                        fo_noData_btn.setVisibility(View.VISIBLE);
                        fo_pull.setVisibility(View.GONE);
                    }
                    // Finishes the pull header only for header-started loads, whether or not the
                    // load succeeded.
                    if (isR) {
                        fo_pull.onHeaderRefreshComplete();
                        isR = false;
                    }
                    break;
                case 1:
                    // Reloads the orders, using the same path as the broadcast and the no-data
                    // button.
                    initData();
                    break;
            }
        }

        ;
    };

}
