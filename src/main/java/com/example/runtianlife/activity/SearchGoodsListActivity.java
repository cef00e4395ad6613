/*
 * Shows search results passed in the Intent extras "title" and "goodsBeans" as a grid through
 * `GoodsGridAdapter`, which also receives `handler`, together with a cart bar whose count is shown
 * in a `BadgeView`. Handler messages drive the cart. A what-1 message runs the add-to-cart
 * animation and broadcasts a refresh. A what-200 reply recounts the cart and toasts its message. A
 * what-4 reply recounts on success and always opens `CartActifity`. A receiver for
 * "com.example.sudu.Refresh_num" is registered in `onCreate` and unregistered in `onDestroy`; it
 * recounts and hides the bar when both shared cart lists in `Mapplication` are empty.
 * `animation_viewGroup` holds the flying views and is emptied on low memory.
 */
package com.example.runtianlife.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.runtianlife.activity.frag.CartActifity;
import com.example.runtianlife.adapter.GoodsGridAdapter;
import com.example.runtianlife.common.AddToCarts;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.GoodsBean;
import com.example.runtianlife.common.thread.UploadCartThread;
import com.example.runtianlife.common.weight.BadgeView;
import com.example.sudu.R;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * 商品搜索结果列表
 */
public class SearchGoodsListActivity extends Activity {
    private WeakReference<Context> mContext;
    private LinearLayout com_back_lin;
    private TextView com_title_text;

    private Button fws_ok_btn;
    private Button fws_trash_btn;
    private LoadingDialog loadingDialog;
    private FrameLayout animation_viewGroup;

    /**
     * `isClean` is true only while the animation layer is being emptied. The `try` block keeps a
     * failure in `removeAllViews` from skipping `super.onLowMemory`.
     */
    public void onLowMemory() {
        isClean = true;
        try {
            animation_viewGroup.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        isClean = false;
        super.onLowMemory();
    }

    protected void onDestroy() {
        // The null check plus resetting the field to null means the receiver is unregistered only
        // once. Unregistering a receiver that is not registered throws `IllegalArgumentException`.
        if (refrashNumBroad != null) {
            unregisterReceiver(refrashNumBroad);
            refrashNumBroad = null;
        }
        super.onDestroy();

    }

    private GridView sdgl_grid;
    private LinearLayout fws_bot_btn_lin;
    private boolean isClean = false;
    /**
     * The text view passed to `CommonFun.setNum` together with `buyNumView` whenever the count is
     * refreshed.
     */
    private TextView fws_remark_text;// 数量显示
    private BadgeView buyNumView;

    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_goods_list);
        mContext = new WeakReference<Context>(this);
        initUI();
        initData();
        setListener();
        setBroad();
    }

    private void setBroad() {
        IntentFilter refrashNumFilter;
        // This action is also sent by the handler, so the activity receives its own broadcasts and
        // `RefrashNumBroad` recounts again after each change.
        refrashNumFilter = new IntentFilter("com.example.sudu.Refresh_num");
        refrashNumBroad = new RefrashNumBroad();
        registerReceiver(refrashNumBroad, refrashNumFilter);
    }

    private LinearLayout fws_cart_lin;
    private RefrashNumBroad refrashNumBroad;

    /**
     * 初始化UI
     */
    private void initUI() {
        // The animation layer is built from the context before the views are looked up. It is
        // later given to every `AddToCarts` instance.
        animation_viewGroup = CommonFun.createAnimLayout(mContext.get());
        com_back_lin = findViewById(R.id.com_back_lin);
        com_title_text = findViewById(R.id.com_title_text);
        TextView com_set_text = findViewById(R.id.com_set_text);
        com_set_text.setVisibility(View.GONE);
        ImageView com_home_img = findViewById(R.id.com_home_img);
        com_home_img.setVisibility(View.GONE);
        sdgl_grid = findViewById(R.id.sdgl_grid);
        fws_ok_btn = findViewById(R.id.fws_ok_btn);
        fws_trash_btn = findViewById(R.id.fws_trash_btn);
        fws_cart_lin = (LinearLayout) findViewById(R.id.fws_cart_lin);
        fws_bot_btn_lin = (LinearLayout) findViewById(R.id.sdgl_cart_lin);
        fws_remark_text = (TextView) findViewById(R.id.fws_remark_text);
        // The badge is attached to the cart area `fws_cart_lin`.
        buyNumView = new BadgeView(mContext.get(), fws_cart_lin);
        buyNumView.setTextColor(Color.WHITE);// 字体颜色
        buyNumView.setBackgroundResource(R.drawable.area_select);// 背景
        buyNumView.setTextSize(12);// 文字大小
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 解析传过来的值
        Intent intent = getIntent();
        // `getExtras()` is used without a check, so this screen must be started with extras, as
        // `SearchActivity` does with "title" and "goodsBeans".
        String title = intent.getExtras().getString("title");
        List<GoodsBean> goodsBeans = intent.getExtras().getParcelableArrayList("goodsBeans");
        com_title_text.setText(title);
        GoodsGridAdapter adapter = new GoodsGridAdapter(goodsBeans, mContext.get(), handler, 0, null);
        sdgl_grid.setAdapter(adapter);
        // `setNum` is called twice. The first call passes no text view. The second passes
        // `fws_remark_text`, and its return value decides the bar's visibility: above 0 shows it,
        // while 0 or less hides it.
        CommonFun.setNum(buyNumView, null);
        // 配置显示
        if (CommonFun.setNum(buyNumView, fws_remark_text) > 0) {
            fws_bot_btn_lin.setVisibility(View.VISIBLE);
        } else {
            fws_bot_btn_lin.setVisibility(View.GONE);
        }
    }

    /**
     * 监听事件
     */
    private void setListener() {
        BtnOnclick btnOnclick = new BtnOnclick();
        com_back_lin.setOnClickListener(btnOnclick);
        fws_ok_btn.setOnClickListener(btnOnclick);
        fws_trash_btn.setOnClickListener(btnOnclick);
    }

    /**
     * Only three views use this listener, so the final `else` is the back area `com_back_lin`.
     */
    class BtnOnclick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.fws_ok_btn) {
                loadingDialog = new LoadingDialog(mContext.get(), R.style.dialog, "提交数据...",
                        false);
                loadingDialog.show();
                new Thread(new UploadCartThread(handler, mContext.get(), 1)).start();
            } else if (id == R.id.fws_trash_btn) {
                loadingDialog = new LoadingDialog(mContext.get(), R.style.dialog, "正在清空...",
                        false);
                // The dialog is created but not shown here. `CommonFun.CleanCart` receives it
                // together with the handler.
                CommonFun.CleanCart(mContext.get(), loadingDialog, handler);
            } else {
                finish();
            }
        }
    }

    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == 200) {
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                String code = (String) map.get("code");
                String message = (String) map.get("message");
                // Only on code "0" is the cart recounted and the bar shown or hidden. The toast
                // and the dialog dismissal happen whatever the code is.
                if (code != null && code.equals("0")) {
                    if (CommonFun.setNum(buyNumView, fws_remark_text) > 0) {
                        fws_bot_btn_lin.setVisibility(View.VISIBLE);

                    } else {
                        fws_bot_btn_lin.setVisibility(View.GONE);
                    }
                    // 发广播更新数量
                    Intent intent2 = new Intent("com.example.sudu.Refresh_num_s");
                    sendBroadcast(intent2);
                    Intent intent1 = new Intent("com.example.sudu.Refresh_num");
                    sendBroadcast(intent1);
                }
                ShowToast.showToast(message, mContext.get());
                // 关闭dialog
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            } else if (what == 1) {
                // The bar is forced visible right away, since an item is being added. The count
                // itself is passed to `AddToCarts` through `buyNumView` and `fws_remark_text`.
                if (fws_bot_btn_lin.getVisibility() == View.GONE) {
                    fws_bot_btn_lin.setVisibility(View.VISIBLE);
                }
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                Drawable drawable = (Drawable) map.get("drawable");
                int[] start_location = (int[]) map.get("start_location");
                // A new `AddToCarts` is built for each message, using the current value of
                // `isClean`. `doAnim` starts from the drawable and the `start_location` array
                // taken from the message map.
                AddToCarts addToCarts = new AddToCarts(mContext.get(), isClean, animation_viewGroup, fws_cart_lin,
                        buyNumView, fws_remark_text);
                addToCarts.doAnim(drawable, start_location);
                Intent intent2 = new Intent("com.example.sudu.Refresh_num_s");
                sendBroadcast(intent2);
                Intent intent1 = new Intent("com.example.sudu.Refresh_num");
                sendBroadcast(intent1);
            } else if (what == 4) {
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                String code = (String) map.get("code");
                String message = (String) map.get("message");
                // Only on code "0" are the count and the bar refreshed; the cart screen opens
                // below whatever the code is.
                if (code != null && code.equals("0")) {
                    if (CommonFun.setNum(buyNumView, fws_remark_text) > 0) {
                        fws_bot_btn_lin.setVisibility(View.VISIBLE);

                    } else {
                        fws_bot_btn_lin.setVisibility(View.GONE);
                    }
                }
                Intent intent = new Intent(mContext.get(), CartActifity.class);
                startActivity(intent);
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        }

        ;
    };

    /**
     * Shows the bar, recounts, then hides the bar again when `Mapplication.cartBeans` and
     * `ls_cartBeans` are both null or empty. For example, an empty `cartBeans` with two entries in
     * `ls_cartBeans` keeps the bar visible.
     */
    class RefrashNumBroad extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (fws_bot_btn_lin.getVisibility() == View.GONE) {
                fws_bot_btn_lin.setVisibility(View.VISIBLE);
            }
            CommonFun.setNum(buyNumView, fws_remark_text);
            if ((Mapplication.cartBeans == null || Mapplication.cartBeans.size() == 0)
                    && (Mapplication.ls_cartBeans == null || Mapplication.ls_cartBeans.size() == 0)) {
                fws_bot_btn_lin.setVisibility(View.GONE);
            }
        }
    }
}
