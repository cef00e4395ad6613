/*
 * Shows the user's account balance from Mapplication.userBean and links to two recharge screens.
 * onCreate binds the views, fills the balance, attaches one shared click listener and registers a
 * receiver for "com.example.sudu.Refresh_account", which onDestroy unregisters. When the WeChat
 * recharge screen returns result code 0, onActivityResult shows a loading dialog and runs
 * GetMoneyThread on a new thread. Its message 207 reaches the main-thread handler, which on code
 * "0" re-reads the balance and rebroadcasts the refresh action, so this screen and any other
 * receivers update.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.thread.GetMoneyThread;
import com.example.sudu.R;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 用户账户页面Activity
 *
 */
public class PersonAccountActivity extends Activity {
    /************************* 控件定义 *************************/
    private LinearLayout com_back_lin; // 返回按钮

    /**
     * Its text is cleared in initUI, and its id has no case in PopOnclick, so a click takes the
     * default branch.
     */
    private TextView com_set_text;// 右形按钮文本

    private TextView com_title_text;// 标题

    private LinearLayout pa_weixin_lin; // 充值界面

    private LinearLayout pa_rechargecard_lin;// 充值卡界面

    /**
     * Filled by initData and refreshed on every Refresh_account broadcast.
     */
    private TextView pa_money_text;// 金额
    /************************* 相关参数 *************************/

    private WeakReference<Context> mContext; // 上下文

    // 对话框
    private LoadingDialog loadingDialog;

    /**
     * Kept so onDestroy can unregister it; set to null afterwards so a repeated onDestroy skips
     * the unregister.
     */
    private RefreshInfoBroad refreshInfoBroad;// 刷新页面广播

    @Override
    protected void onDestroy() {
        if (refreshInfoBroad != null) {

            unregisterReceiver(refreshInfoBroad);
            refreshInfoBroad = null;

        }
        super.onDestroy();

    }

    /**
     * 主调函数
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires requestWindowFeature before content is added, so it must stay ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_account);

        // initData and setListener use views that initUI looks up, so initUI must run first.
        mContext = new WeakReference<Context>(PersonAccountActivity.this);
        initUI();
        initData();
        setListener();
        setBroad();
    }

    private void initUI() {

        com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);

        com_set_text = (TextView) findViewById(R.id.com_set_text);
        com_set_text.setText("");

        com_title_text = (TextView) findViewById(R.id.com_title_text);
        com_title_text.setText(getString(R.string.acount_money));

        pa_weixin_lin = (LinearLayout) findViewById(R.id.pa_weixin_lin);

        pa_rechargecard_lin = (LinearLayout) findViewById(R.id.pa_rechargecard_lin);

        pa_money_text = (TextView) findViewById(R.id.pa_money_text);


    }

    /**
     * 注册广播
     */
    private void setBroad() {
        // 注册刷新余额广播
        IntentFilter filter = new IntentFilter("com.example.sudu.Refresh_account");
        refreshInfoBroad = new RefreshInfoBroad();
        registerReceiver(refreshInfoBroad, filter);
    }

    private void initData() {
        // Shows whatever the global user bean currently holds; no request is made here.
        String money = Mapplication.userBean.getBalance();
        pa_money_text.setText(money);

    }

    private void setListener() {
        PopOnclick listen = new PopOnclick();
        com_back_lin.setOnClickListener(listen);


        com_set_text.setOnClickListener(listen);

        pa_weixin_lin.setOnClickListener(listen);


        pa_rechargecard_lin.setOnClickListener(listen);


    }

    // 应用主线程Handler
    private Handler handler = new Handler() {
        // Only what 207 is handled; obj is expected to be a Map with String values under "code"
        // and "message".
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // 获取余额
            if (msg.what == 207) {
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                String code = (String) map.get("code");
                String message = (String) map.get("message");
                // initData only re-reads Mapplication.userBean, so the label changes only if that
                // bean was updated before this message arrived.
                if (code != null && code.equals("0")) {

                    // 跟新余额text
                    initData();
                    Intent i = new Intent("com.example.sudu.Refresh_account");
                    // This activity's own RefreshInfoBroad also receives this action and calls
                    // initData once more.
                    sendBroadcast(i);
                }

                // Runs on success and failure alike so the spinner never stays up; the null check
                // is needed because loadingDialog is only created in onActivityResult.
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any child that returns 0 (Activity.RESULT_CANCELED, also
        // the result of backing out without setResult) triggers a balance refresh. Only
        // RechargeByWXActivity is started for a result here.
        if (resultCode == 0) {
            loadingDialog = new LoadingDialog(mContext.get(), R.style.dialog, "正在刷新...", false);
            loadingDialog.show();
            new Thread(new GetMoneyThread(mContext.get(), handler)).start();

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 自定义接口实现函数
     */
    class PopOnclick implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.com_back_lin:
                    finish();
                    break;
                case R.id.pa_weixin_lin:
                    // Started with request code 0; its return lands in onActivityResult.
                    Intent i = new Intent(mContext.get(), RechargeByWXActivity.class);
                    i.putExtra("result_code", 0);
                    startActivityForResult(i, 0);
                    break;
                case R.id.pa_rechargecard_lin:
                    // Started without a result, so returning from it does not trigger
                    // onActivityResult.
                    Intent intent = new Intent(mContext.get(), PersonCardActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }

    }


    class RefreshInfoBroad extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Re-reads the balance from Mapplication.userBean on every Refresh_account broadcast,
            // including the one this activity's handler sends.
            initData();

        }
    }


}
