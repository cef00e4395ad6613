/*
 * Runs a three-step password recovery screen: the user enters a phone number, confirms the SMS
 * verification code, then sets a new password. The step field selects which of three input panels
 * setStep shows, and only a success reply to a background request moves it forward. Each click in
 * BtnOnclick checks its inputs, shows a LoadingDialog and starts a worker thread that reports back
 * through handler. handler dismisses the dialog and then advances the step or finishes the
 * activity. mHandler, driven by a Timer task, counts down the resend button after a code has been
 * requested.
 */
package com.example.runtianlife.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.Utils;
import com.example.runtianlife.common.thread.CheckAndSendCodeThread;
import com.example.runtianlife.common.thread.CheckCodeThread;
import com.example.runtianlife.common.thread.CountDownTask;
import com.example.runtianlife.common.thread.FindPasswordThread;
import com.example.sudu.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * 找回密码
 *
 */
public class FindPasswordActivity extends Activity {
    /**
     * Held weakly and dereferenced with get() at each use, for toasts, dialogs, worker threads and
     * hiding the keyboard.
     */
    private WeakReference<Context> mContext;

    /**
     * 返回键
     */
    private LinearLayout com_back_lin;
    /**
     * 步骤
     */
    private LinearLayout ar_step_lin;
    /**
     * 验证手机号
     */
    private EditText ar_phone_edit;
    /**
     * 验证码
     */
    private EditText ar_yzm_edit;
    /**
     * 密码
     */
    private EditText ar_password_edit;
    /**
     * 确认密码
     */
    private EditText ar_password_agent_edit;
    /**
     * 注册
     */
    private Button ar_register_btn;
    /**
     * 获取验证码
     */
    private Button ar_get_yzm_btn;
    /**
     * Submits the entered verification code for checking by CheckCodeThread.
     */
    private Button ar_yz_btn;
    /**
     * Requests a new code by clicking ar_get_yzm_btn. setStep and a successful send disable it,
     * and mHandler enables it again when the countdown reaches zero.
     */
    private Button ar_resend_yzm_btn;
    private LinearLayout ar_phone_lin;
    private LinearLayout ar_yzm_lin;

    /**
     * 步骤，0验证号码，1验证短信，2输入密码
     */
    private int step;

    /**
     * Replaced on every submit; handler dismisses whichever dialog is current when any reply
     * arrives.
     */
    private LoadingDialog loadingDialog;
    /**
     * 输入框
     */
    private List<EditText> editTexts;
    private LinearLayout ar_password_lin;
    /**
     * Created lazily on the first successful code send and reused after that; onDestroy cancels it
     * so no countdown task keeps running once the screen is gone.
     */
    private Timer timer;

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView installs the layout, otherwise
        // Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        mContext = new WeakReference<Context>(this);
        // initUI must run first, because setStep and setListener both use the views it looks up.
        initUI();
        initData();
        setListener();
    }

    private void initUI() {
        com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
        TextView com_title_text = (TextView) findViewById(R.id.com_title_text);
        com_title_text.setText(getString(R.string.find_password));
        TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
        com_set_text.setVisibility(View.GONE);
        ImageView com_home_img = (ImageView) findViewById(R.id.com_home_img);
        com_home_img.setVisibility(View.GONE);
        // 步骤
        ar_step_lin = (LinearLayout) findViewById(R.id.ar_step_lin);
        // Collects every input field so that setListener can attach a clear action to each one.
        editTexts = new ArrayList<EditText>();
        // 号码输入
        ar_phone_lin = (LinearLayout) findViewById(R.id.ar_phone_lin);
        ar_phone_edit = (EditText) findViewById(R.id.ar_phone_edit);
        editTexts.add(ar_phone_edit);
        // 获取验证码
        ar_get_yzm_btn = (Button) findViewById(R.id.ar_get_yzm_btn);
        // 验证码
        ar_yzm_lin = (LinearLayout) findViewById(R.id.ar_yzm_lin);
        ar_yzm_edit = (EditText) findViewById(R.id.ar_yzm_edit);
        editTexts.add(ar_yzm_edit);
        // 验证
        ar_yz_btn = (Button) findViewById(R.id.ar_yz_btn);
        // 重发
        ar_resend_yzm_btn = (Button) findViewById(R.id.ar_resend_yzm_btn);
        // 密码输入
        ar_password_lin = (LinearLayout) findViewById(R.id.ar_password_lin);
        ar_password_edit = (EditText) findViewById(R.id.ar_password_edit);
        editTexts.add(ar_password_edit);
        ar_password_agent_edit = (EditText) findViewById(R.id.ar_password_agent_edit);
        editTexts.add(ar_password_agent_edit);
        ar_register_btn = (Button) findViewById(R.id.ar_register_btn);
    }

    private void initData() {
        setStep();
    }

    /**
     * 设置步骤
     */
    private void setStep() {
        // Every child of the step bar is cast to TextView, so that layout must hold only
        // TextViews. The child whose index equals step is highlighted: with step = 1, child 1 gets
        // main_color and children 0 and 2 get black_gray.
        for (int i = 0; i < ar_step_lin.getChildCount(); i++) {
            TextView textView = (TextView) ar_step_lin.getChildAt(i);
            int color = getResources().getColor(R.color.black_gray);
            if (step == i)
                color = getResources().getColor(R.color.main_color);
            textView.setTextColor(color);
        }
        // 号码输入
        int ar_phone_lin_visible = View.GONE;
        // 验证码输入
        int ar_yzm_lin_visible = View.GONE;
        // 密码输入
        int ar_password_lin_visible = View.GONE;
        // 设置整体显示
        if (step == 0)
            ar_phone_lin_visible = View.VISIBLE;
        else if (step == 1) {
            // Entering step 1 disables the resend button until the countdown ends.
            ar_resend_yzm_btn.setClickable(false);
            ar_yzm_lin_visible = View.VISIBLE;
        } else
            ar_password_lin_visible = View.VISIBLE;
        // Exactly one panel is left visible: step 0 shows the phone panel, step 1 the code panel,
        // and any other value (2) the password panel.
        ar_phone_lin.setVisibility(ar_phone_lin_visible);
        ar_yzm_lin.setVisibility(ar_yzm_lin_visible);
        ar_password_lin.setVisibility(ar_password_lin_visible);
    }

    private void setListener() {
        BtnOnclick btnOnclick = new BtnOnclick();
        com_back_lin.setOnClickListener(btnOnclick);
        ar_get_yzm_btn.setOnClickListener(btnOnclick);
        ar_yz_btn.setOnClickListener(btnOnclick);
        ar_resend_yzm_btn.setOnClickListener(btnOnclick);
        ar_register_btn.setOnClickListener(btnOnclick);
        // 设置x事件
        ImageView imageView;
        for (EditText editText : editTexts) {
            // The clear icon must be the second child (index 1) of the LinearLayout that directly
            // wraps each field; any other layout breaks these casts.
            imageView = (ImageView) ((LinearLayout) editText.getParent()).getChildAt(1);
            imageView.setOnClickListener(new clearEdit(editText));
        }
    }

    /**
     * 点击事件
     */
    class BtnOnclick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // One listener serves all five clickable views, so the branch is chosen by view id.
            // Any id not matched earlier falls through to the password submit branch.
            int id = v.getId();
            if (id == R.id.com_back_lin) {
                Utils.hintKeyBroad(mContext.get());
                finish();
            } else if (id == R.id.ar_get_yzm_btn) {
                // 获取验证码，校验并发送验证码
                String phonenum = ar_phone_edit.getText().toString();
                // Empty input is rejected before the format check, so each case shows its own
                // toast.
                if (phonenum.isEmpty())
                    ShowToast.showToast(getString(R.string.phone_hint), mContext.get());
                else {
                    if (!CommonFun.patternMobilNum(phonenum))
                        ShowToast.showToast(getString(R.string.un_law_phone), mContext.get());
                    else {
                        // The dialog is shown before the thread starts and is closed by handler
                        // when the reply comes back, whatever the result.
                        loadingDialog = new LoadingDialog(mContext.get(), R.style.dialog,
                                "正在提交...", false);
                        loadingDialog.show();
                        // The network work runs off the UI thread; handler is passed in so that
                        // the result is applied on the main thread.
                        new Thread(new CheckAndSendCodeThread(mContext.get(), handler,
                                phonenum, "getMobileCode_1")).start();
                    }
                }
            } else if (id == R.id.ar_yz_btn) {
                // 验证，校验验证码
                String code = ar_yzm_edit.getText().toString();
                if (code.isEmpty())
                    ShowToast.showToast(getString(R.string.yzm_hint), mContext.get());
                else {
                    loadingDialog = new LoadingDialog(mContext.get(), R.style.dialog,
                            "正在验证...", false);
                    loadingDialog.show();
                    // The phone number is read again from the step-0 field, which keeps its text
                    // while hidden, so the code is checked together with the number entered in
                    // step 0.
                    new Thread(new CheckCodeThread(mContext.get(), handler, code,
                            ar_phone_edit.getText().toString(), "validateMobileCode_1")).start();
                }
            } else if (id == R.id.ar_resend_yzm_btn) {
                // 重发验证码
                ar_get_yzm_btn.performClick();
            } else {
                // 注册
                String password = ar_password_edit.getText().toString();
                String password_agent = ar_password_agent_edit.getText().toString();
                if (password.isEmpty())
                    ShowToast.showToast(getString(R.string.password_hint), mContext.get());
                else {
                    if (password_agent.isEmpty())
                        ShowToast.showToast(getString(R.string.password_agent_hint),
                                mContext.get());
                    else {
                        // Both fields must be non-empty and identical before anything is
                        // submitted; each failure shows a different toast.
                        if (!password.equals(password_agent))
                            ShowToast.showToast(getString(R.string.twice_diff), mContext.get());
                        else {
                            loadingDialog = new LoadingDialog(mContext.get(), R.style.dialog,
                                    "正在找回...", false);
                            loadingDialog.show();
                            // Sends the phone number, the new password and the verification code
                            // from the earlier steps together in one request.
                            new Thread(new FindPasswordThread(mContext.get(), handler,
                                    ar_phone_edit.getText().toString(), password,
                                    ar_yzm_edit.getText().toString())).start();
                        }
                    }
                }
            }
        }
    }

    // 清空
    class clearEdit implements View.OnClickListener {
        private EditText edittext;

        public clearEdit(EditText edittext) {
            this.edittext = edittext;
        }

        @Override
        public void onClick(View arg0) {
            edittext.setText("");
        }
    }

    // 处理结果
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // Every reply closes the current loading dialog first, so a failed request never
            // leaves the screen blocked.
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
            // Type 18 answers a code request. A code of "0" in the reply map counts as success;
            // anything else, including a missing code, leaves the step unchanged. The message is
            // toasted in both cases.
            if (what == 18) {
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                String code = (String) map.get("code");
                String message = (String) map.get("message");
                if (code != null && code.equals("0")) {
                    // The resend button starts at 120, disabled and with the grey background;
                    // mHandler later replaces the text with each remaining-seconds value.
                    ar_resend_yzm_btn.setText("120");
                    ar_resend_yzm_btn.setClickable(false);
                    ar_resend_yzm_btn.setBackgroundResource(R.drawable.unclick_btn_background_corners);
                    // 获取验证码成功
                    step = 1;
                    setStep();
                    // A single Timer is reused. Each successful send schedules a new countdown
                    // task with no delay and a 1000 ms period.
                    if (timer == null)
                        timer = new Timer();
                    timer.schedule(new CountDownTask(ar_resend_yzm_btn, mHandler), 0L, 1000L);
                }
                ShowToast.showToast(message, mContext.get());
            } else if (what == 12) {
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                String code = (String) map.get("code");
                String message = (String) map.get("message");
                // Only a failed check shows the message; success moves silently to the password
                // panel.
                if (code != null && code.equals("0")) {
                    // 校验验证码成功
                    step = 2;
                    setStep();
                } else {
                    ShowToast.showToast(message, mContext.get());
                }
            } else if (what == 2) {
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                String code = (String) map.get("code");
                String message = (String) map.get("message");
                // On success the keyboard is hidden and the activity finishes, and the message is
                // still toasted afterwards.
                if (code != null && code.equals("0")) {
                    Utils.hintKeyBroad(mContext.get());
                    finish();
                }
                ShowToast.showToast(message, mContext.get());
            }
        }
    };
    // 更新验证码按钮
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Here msg.what carries the remaining seconds, not a message type. For example, 45
            // shows "45", while 0 or less restores the label, enables the button and switches to
            // the blue background.
            int seconds = msg.what;
            if (seconds > 0) {
                ar_resend_yzm_btn.setText(seconds + "");
            } else {
                ar_resend_yzm_btn.setText("重发验证码");
                ar_resend_yzm_btn.setClickable(true);
                ar_resend_yzm_btn.setBackgroundResource(R.drawable.blue_btn_background_corners);
            }
        }
    };
}
