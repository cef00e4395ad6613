/*
 * Runs the new-user promotion screen: a header image scaled to the screen width, a banner pager
 * that advances on its own, goods groups loaded in the background, and a cart badge with a bottom
 * bar for submitting or clearing the cart. Worker threads report back through the one handler,
 * which branches on msg.what: 0 for page data, 1 for an item added to the cart, 4 after the cart
 * upload, 9 for a banner tick and 200 after the cart is cleared. A Timer posts message 9 every
 * four seconds while there are at least two banners; onStop cancels it and onRestart starts it
 * again. A broadcast receiver, registered in onCreate and unregistered in onDestroy, redraws the
 * badge and bottom bar from the cart lists held in Mapplication.
 */
package com.example.runtianlife.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.runtianlife.activity.frag.CartActifity;
import com.example.runtianlife.adapter.ViewPagerAdapter;
import com.example.runtianlife.common.AddToCarts;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.WeightUtil;
import com.example.runtianlife.common.bean.Banner;
import com.example.runtianlife.common.bean.GoodsGroupBean;
import com.example.runtianlife.common.thread.GetCartListThread;
import com.example.runtianlife.common.thread.GetNewUserListThread;
import com.example.runtianlife.common.thread.UploadCartThread;
import com.example.runtianlife.common.weight.BadgeView;
import com.example.runtianlife.common.weight.DotMarks;
import com.example.runtianlife.common.weight.ScrollViewExtend;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 新用户专享
 */
public class NewUserSaleActivity extends Activity {
    private LinearLayout com_back_lin, ans_img_lin, ans_dotmarks_lin, ans_img_top_lin, ans_goods_lin,
            ans_cart_lin, ans_bot_btn_lin;
    private ViewPager ans_viewpager;
    private LoadingDialog loadingDialog;
    private ProgressBar ans_progerss;
    private DotMarks dotMarks;
    private ImageView ans_img;
    private Button ans_noData_btn, ans_ok_btn, ans_trash_btn;
    private ArrayList<Banner> banners;
    private ScrollViewExtend ans_scroll;
    private RefrashNumBroad refrashNumBroad;
    private TextView ans_remark_text;
    /**
     * Helpers receive mContext.get(), which is this activity for as long as the activity object is
     * reachable.
     */
    private WeakReference<Context> mContext;
    private ViewPagerAdapter mViewPagerAdapter;
    private FrameLayout animation_viewGroup;
    /**
     * True only while onLowMemory clears the animation layer; AddToCarts receives whatever value
     * it holds when message 1 arrives.
     */
    private boolean isClean;
    private BadgeView buyNumView;
    /**
     * Milliseconds, used as both the first delay and the period, so the first automatic page
     * change comes four seconds after startAd.
     */
    private static final long SCROLL_TIME = 4000;
    /**
     * Null means no auto-scroll is running; cancleTimer sets it back to null so onRestart can tell
     * whether to start a new one.
     */
    Timer timer;

    @Override
    protected void onDestroy() {
        // These clear the caches of the shared ImageLoader instance, not only the images this
        // screen loaded.
        ImageLoader.getInstance().clearMemoryCache();//清除内存缓存
        ImageLoader.getInstance().clearDiskCache();//清除sdcard卡缓存
        // The reference is nulled after unregistering so a later pass through this code skips the
        // second unregister.
        if (refrashNumBroad != null) {
            unregisterReceiver(refrashNumBroad);
            refrashNumBroad = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before setContentView, so this call comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_newuser_sale);
        // Must be set before initUI, which already calls mContext.get().
        mContext = new WeakReference<Context>(NewUserSaleActivity.this);
        // initData and setlistener both use views that initUI looks up, so this order matters.
        initUI();
        initData();
        setlistener();
        setBroad();
    }

    private void setBroad() {
        IntentFilter refrashNumFilter = new IntentFilter(
                "com.example.sudu.Refresh_num");//刷新购物车Badge

        refrashNumBroad = new RefrashNumBroad();
        this.registerReceiver(refrashNumBroad, refrashNumFilter);
    }

    private void initUI() {
        // Overlay that add-to-cart animations are drawn in; onLowMemory empties it.
        animation_viewGroup = CommonFun.createAnimLayout(mContext.get());

        com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
        TextView com_title_text = (TextView) findViewById(R.id.com_title_text);
        com_title_text.setText(getString(R.string.new_user_sale));
        TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
        com_set_text.setVisibility(View.GONE);
        ImageView com_home_img = (ImageView) findViewById(R.id.com_home_img);
        com_home_img.setVisibility(View.GONE);

        ans_progerss = (ProgressBar) findViewById(R.id.ans_progerss);
        ans_noData_btn = (Button) findViewById(R.id.ans_noData_btn);
        ans_scroll = (ScrollViewExtend) findViewById(R.id.ans_scroll);

        ans_img_lin = (LinearLayout) findViewById(R.id.ans_img_lin);
        // The banner strip gets a fixed height of one fifth of Mapplication.screen[1]; a value of
        // 1920 gives 384 px.
        ans_img_lin.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Mapplication.screen[1] / 5));
        // Kept hidden until message 0 reports data.
        ans_img_lin.setVisibility(View.GONE);
        ans_viewpager = (ViewPager) findViewById(R.id.ans_viewpager);
        ans_dotmarks_lin = (LinearLayout) findViewById(R.id.ans_dotmarks_lin);
        ans_goods_lin = (LinearLayout) findViewById(R.id.ans_goods_lin);

        ans_cart_lin = (LinearLayout) findViewById(R.id.fws_cart_lin);

        ans_bot_btn_lin = (LinearLayout) findViewById(R.id.ans_bot_lin);
        ans_remark_text = (TextView) findViewById(R.id.fws_remark_text);
        ans_ok_btn = (Button) findViewById(R.id.fws_ok_btn);
        ans_trash_btn = (Button) findViewById(R.id.fws_trash_btn);

        // The badge is attached to the cart layout and is updated through CommonFun.setNum.
        buyNumView = new BadgeView(mContext.get(), ans_cart_lin);
        buyNumView.setTextColor(Color.WHITE);
        buyNumView.setBackgroundResource(R.drawable.area_select);// 设置背景
        buyNumView.setTextSize(12);

        ans_img_top_lin = (LinearLayout) findViewById(R.id.ans_img_top_lin);
        ans_img = (ImageView) findViewById(R.id.ans_img);
    }

    private void initData() {
        // The bitmap is decoded only to read its size; the size is also stored in the shared
        // Mapplication fields.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.new_user_pic);
        Mapplication.iHight = bitmap.getHeight();
        Mapplication.iwidth = bitmap.getWidth();
        // Keeps the image's aspect ratio at width screen[0]: an image 300 high and 750 wide with
        // screen[0] = 1080 gives 300 * 1080 / 750 = 432. Multiplying before dividing avoids losing
        // the fraction to integer division.
        int heigt = Mapplication.iHight * Mapplication.screen[0]
                / Mapplication.iwidth;
        ans_img_top_lin.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, heigt));

        ans_img.setImageResource(R.drawable.new_user_pic);

        // The retry button also calls initData, so this puts the screen back into the loading
        // state before each new request.
        ans_scroll.setVisibility(View.GONE);
        ans_noData_btn.setVisibility(View.GONE);
        ans_progerss.setVisibility(View.VISIBLE);
        refresh();
    }

    private void refresh() {
        // The handler reads message 0 as a map of code, message, beans, hGoodsGroupBeans, hbanners
        // and banners.
        new Thread(new GetNewUserListThread(mContext.get(), handler)).start();
    }

    private void setupViews() {
        // With no banners the whole banner strip stays hidden; otherwise dot marks sized to the
        // banner count and the pager adapter are created.
        if (banners == null || banners.size() == 0) {
            ans_img_lin.setVisibility(View.GONE);
        } else {
            ans_viewpager.setVisibility(View.VISIBLE);
            dotMarks = new DotMarks(mContext.get(), banners.size());
            ans_dotmarks_lin.addView(dotMarks);
            mViewPagerAdapter = new ViewPagerAdapter(mContext.get(), banners);
            ans_viewpager.setAdapter(mViewPagerAdapter);
            // The listener updates currentItem when the user swipes, so the next timer tick
            // continues from the page the user chose.
            ans_viewpager.setOnPageChangeListener(new ViewPagerOnchanger());
        }
    }

    private void startAd() {
        //如果只有一张，则不轮播
        if (banners != null && banners.size() > 1) {
            // The Timer is created lazily; the guard on banners keeps a single banner from
            // scrolling.
            if (timer == null) {
                timer = new Timer();
            }

            timer.schedule(new ScrollTimeTask(), SCROLL_TIME, SCROLL_TIME);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling here stops message 9 from being posted while the screen is not visible.
        cancleTimer();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Before data arrives banners is null, and startAd then does nothing, so an early restart
        // is harmless.
        if (timer == null) {
            startAd();
        }
    }

    private void cancleTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void setlistener() {
        BtnOnclick btnOnclick = new BtnOnclick();
        com_back_lin.setOnClickListener(btnOnclick);
        ans_ok_btn.setOnClickListener(btnOnclick);
        ans_noData_btn.setOnClickListener(btnOnclick);
        ans_trash_btn.setOnClickListener(btnOnclick);
    }

    @Override
    public void onLowMemory() {
        isClean = true;
        try {
            // Failures while clearing the overlay are printed and ignored so onLowMemory still
            // reaches super.
            animation_viewGroup.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        isClean = false;
        super.onLowMemory();
    }

    // 接收处理线程消息 更新ui
    @SuppressWarnings("unchecked")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the thread that created the handler, the UI thread, so view changes from
            // worker results are made here.
            int what = msg.what;
            if (what == 0) {
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                String code = (String) map.get("code");
                String message = (String) map.get("message");
                List<GoodsGroupBean> beans = (List<GoodsGroupBean>) map.get("beans");
                List<GoodsGroupBean> hGoodsGroupBeans = (List<GoodsGroupBean>) map.get("hGoodsGroupBeans");
                List<Banner> hbanners = (List<Banner>) map.get("hbanners");
                // banners is stored for every message 0, successful or not, and startAd and
                // onRestart read it later.
                banners = (ArrayList<Banner>) map.get("banners");

                // Success needs code "0" and at least one non-empty list among beans,
                // hGoodsGroupBeans and banners; hbanners does not count. Code "0" with only
                // hbanners filled still shows the no-data button.
                if ((code != null && code.equals("0"))
                        && ((beans != null && beans.size() > 0)
                        || (hGoodsGroupBeans != null && hGoodsGroupBeans.size() > 0)
                        || (banners != null && banners.size() > 0))) {
                    ans_img_lin.setVisibility(View.VISIBLE);
                    ans_noData_btn.setVisibility(View.GONE);
                    ans_progerss.setVisibility(View.GONE);
                    ans_scroll.setVisibility(View.VISIBLE);
                    CommonFun.listLayoutAnim(ans_scroll);
                    setupViews();//初始化
                    startAd();//开始轮播广告

                    // The same handler is passed in, so messages sent by the built goods views
                    // come back to this method.
                    WeightUtil.initGoodsGroup(ans_goods_lin, beans, mContext.get(),
                            hGoodsGroupBeans, handler, hbanners, null, null, 0);

                    new Thread(new GetCartListThread(
                            mContext.get(), handler)).start();

                    // Only the second call's return value is used: above zero shows the bottom
                    // bar, zero or less hides it.
                    CommonFun.setNum(buyNumView, null);
                    if (CommonFun.setNum(buyNumView, ans_remark_text) > 0) {
                        ans_bot_btn_lin.setVisibility(View.VISIBLE);
                    } else {
                        ans_bot_btn_lin.setVisibility(View.GONE);
                    }
                } else {
                    ans_noData_btn.setVisibility(View.VISIBLE);
                    ans_progerss.setVisibility(View.GONE);
                    ans_scroll.setVisibility(View.GONE);
                }
            } else if (what == 1) {
                // An item is being added, so the bottom bar is shown before the animation starts.
                if (ans_bot_btn_lin.getVisibility() == View.GONE) {
                    ans_bot_btn_lin.setVisibility(View.VISIBLE);
                }

                Map<String, Object> map = (Map<String, Object>) msg.obj;
                Drawable drawable = (Drawable) map.get("drawable");
                int[] start_location = (int[]) map.get("start_location");
                AddToCarts addToCarts = new AddToCarts(mContext.get(), isClean,
                        animation_viewGroup, ans_cart_lin,
                        buyNumView, ans_remark_text);
                addToCarts.doAnim(drawable, start_location);

                // The second broadcast matches the filter this activity registered, so
                // RefrashNumBroad here runs as well.
                Intent intent = new Intent("com.example.sudu.Refresh_num_s");
                sendBroadcast(intent);//刷新最热购物车Badge
                Intent intent1 = new Intent("com.example.sudu.Refresh_num");
                sendBroadcast(intent1);//刷新购物车Badge
            } else if (what == 4) {
                // Sent after the submit button's upload. The cart screen opens whatever code comes
                // back; only code "0" updates the bar first.
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                String code = (String) map.get("code");
                String message = (String) map.get("message");
                if (code != null && code.equals("0")) {
                    if (CommonFun.setNum(buyNumView, ans_remark_text) > 0) {
                        ans_bot_btn_lin.setVisibility(View.VISIBLE);
                    } else {
                        ans_bot_btn_lin.setVisibility(View.GONE);
                    }
                }

                // 跳去购物车
                Intent intent = new Intent(mContext.get(),
                        CartActifity.class);
                NewUserSaleActivity.this.startActivity(intent);

                // Dismisses the dialog that the submit button showed.
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
            } else if (what == 9) {
                // Wraps the index back to the first banner; with 3 banners, page 2 advances to
                // (2+1)%3 = 0.
                currentItem = (currentItem + 1) % banners.size();
                // Moving the pager also triggers onPageSelected, which sets currentItem again and
                // moves the dot marks.
                ans_viewpager.setCurrentItem(currentItem);
            } else if (what == 200) {// 清空购物车 返回
                // Sent after CleanCart. The server message is shown as a toast on success and
                // failure alike, and the dialog is then closed.
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                String code = (String) map.get("code");
                String message = (String) map.get("message");
                if (code != null && code.equals("0")) {
                    if (CommonFun.setNum(buyNumView, ans_remark_text) > 0) {
                        ans_bot_btn_lin.setVisibility(View.VISIBLE);
                    } else {
                        ans_bot_btn_lin.setVisibility(View.GONE);
                    }

                    Intent intent = new Intent("com.example.sudu.Refresh_num_s");
                    sendBroadcast(intent);//刷新最热购物车Badge
                    Intent intent1 = new Intent("com.example.sudu.Refresh_num");
                    sendBroadcast(intent1);//刷新购物车Badge
                }

                ShowToast.showToast(message, mContext.get());
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        }
    };

    /**
     * Written by both the pager listener and the message 9 branch, both on the UI thread; starts
     * at the first page.
     */
    private int currentItem = 0;

    /**
     * ViewPager切换监听器
     */
    class ViewPagerOnchanger implements OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            currentItem = arg0;
            // Keeps the dot marks in step with both swipes and timer moves.
            dotMarks.updateMark(arg0);
        }

    }

    /**
     * 定时滚动图片task
     */
    class ScrollTimeTask extends TimerTask {
        @Override
        public void run() {
            synchronized (ans_viewpager) {
                // This runs on the Timer thread, so the page change is posted to the handler as
                // message 9 and applied on the UI thread.
                handler.obtainMessage(9).sendToTarget();
            }
        }
    }

    // 监听listener
    class BtnOnclick implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Of the views wired in setlistener, only com_back_lin falls through to the last
            // branch, which closes the screen.
            int id = v.getId();
            if (id == R.id.fws_ok_btn) {// 提交订单
                loadingDialog = new LoadingDialog(mContext.get(), R.style.dialog,
                        "提交数据...", false);
                // Shown here and dismissed when message 4 arrives.
                loadingDialog.show();
                new Thread(new UploadCartThread(handler,
                        mContext.get(), 1)).start();
            } else if (id == R.id.ans_noData_btn) {
                // Retry repeats the full load, including the header sizing and the loading state.
                initData();
            } else if (id == R.id.fws_trash_btn) {// 清空购物车
                loadingDialog = new LoadingDialog(mContext.get(), R.style.dialog,
                        "正在清空...", false);
                // The dialog is handed over without being shown here; the 200 branch dismisses it
                // only if it is showing.
                CommonFun.CleanCart(mContext.get(), loadingDialog, handler);
            } else {
                NewUserSaleActivity.this.finish();
            }
        }
    }

    // 接到广播后刷新购物车Badge
    class RefrashNumBroad extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The bar is shown first and hidden again below only when both cart lists are empty.
            if (ans_bot_btn_lin.getVisibility() == View.GONE) {
                ans_bot_btn_lin.setVisibility(View.VISIBLE);
            }

            CommonFun.setNum(buyNumView, ans_remark_text);
            // Both cartBeans and ls_cartBeans must be null or empty to hide the bar; one item in
            // either keeps it visible.
            if ((Mapplication.cartBeans == null || Mapplication.cartBeans.size() == 0)
                    && (Mapplication.ls_cartBeans == null || Mapplication.ls_cartBeans
                    .size() == 0)) {
                ans_bot_btn_lin.setVisibility(View.GONE);
            }
        }
    }
}
