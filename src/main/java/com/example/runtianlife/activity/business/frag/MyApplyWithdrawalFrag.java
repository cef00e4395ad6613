/*
 * Collects a withdrawal request and submits it on a background thread. The amount is capped by the
 * balance that the hosting activity passes in as the "money" extra. A click runs a chain of checks
 * and fills a new WithdrawBean as each check passes, and the first failed check shows a toast and
 * stops. When every check passes, a loading dialog is shown and MyWithdrawApplyThread is started
 * with the handler. For a reply with what 1, the handler closes the dialog, finishes the activity
 * when code is "0" and toasts the returned message.
 */
package com.example.runtianlife.activity.business.frag;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.WithdrawBean;
import com.example.runtianlife.common.thread.MyWithdrawApplyThread;
import com.example.sudu.R;

import java.util.Map;

public class MyApplyWithdrawalFrag extends Fragment{

    private TextView faw_withdraw_num_text,txt_tishi;
    private EditText faw_withdraw_num_edit,faw_withdraw_name_edit,faw_withdraw_weixin_edit,faw_withdraw_alli_edit
            ,faw_withdraw_phone_edit;
    private Button faw_withdraw_btn;
    private LoadingDialog loadingDialog;
    private String money;
    private WithdrawBean withdrawBean;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View last = inflater.inflate (R.layout.frag_apply_withdrawal, null);
        return last;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initUI must run first, because initData writes into faw_withdraw_num_text and
        // setListener attaches to faw_withdraw_btn, and both are null until initUI looks them up.
        initUI();
        initData();
        setListener();
        super.onActivityCreated(savedInstanceState);
    }
    private void initUI() {
        faw_withdraw_num_text = (TextView)getView().findViewById(R.id.faw_withdraw_num_text);
        faw_withdraw_num_edit = (EditText)getView().findViewById(R.id.faw_withdraw_num_edit);
        faw_withdraw_name_edit = (EditText)getView().findViewById(R.id.faw_withdraw_name_edit);
        faw_withdraw_weixin_edit = (EditText)getView().findViewById(R.id.faw_withdraw_weixin_edit);
        faw_withdraw_alli_edit = (EditText)getView().findViewById(R.id.faw_withdraw_alli_edit);
        faw_withdraw_phone_edit = (EditText)getView().findViewById(R.id.faw_withdraw_phone_edit);
        faw_withdraw_btn = (Button)getView().findViewById(R.id.faw_withdraw_btn);
        txt_tishi = (TextView)getView().findViewById(R.id.txt_tishi);
        // The hint text starts hidden, and nothing in this class shows it again.
        txt_tishi.setVisibility(View.GONE);
    }

    private void initData() {
        // The balance is kept as a string in money because the click check later parses it and
        // compares the entered amount against it.
        money = getActivity().getIntent ().getExtras().getString("money");
        if (money != null && !money.equals(""))
            faw_withdraw_num_text.setText(money);
    }
    private void setListener() {
        PopOnclick popOnclick = new PopOnclick();
        faw_withdraw_btn.setOnClickListener(popOnclick);
    }
    class PopOnclick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.faw_withdraw_btn){
                // A new bean is made on every click, so fields set by an earlier attempt that
                // failed a check never carry over.
                withdrawBean = new WithdrawBean();
                String num = faw_withdraw_num_edit.getText().toString().trim();
                // Rejects an empty amount, zero, or more than the balance; with money "100",
                // entering "150" gives 150 > 100 and a toast, while "80" passes.
                if (num.equals("") || Float.parseFloat(num) == 0 || (Float.parseFloat(num) > Float.parseFloat(money))){
                    ShowToast.showToast("请输入正确的金额",getActivity());
                }else {
                    withdrawBean.setTakesmoney(Float.parseFloat(num));
                    String name = faw_withdraw_name_edit.getText().toString().trim();
                    if (name.equals("")){
                        ShowToast.showToast("请输入收款人",getActivity());
                    }else {
                        withdrawBean.setTakeusername(name);
                        String weixin = faw_withdraw_weixin_edit.getText().toString().trim();
                        String alli = faw_withdraw_alli_edit.getText().toString().trim();
                        // Only one payout account has to be filled in; both strings are copied
                        // into the bean, even when one of them is empty.
                        if (weixin.equals("") && alli.equals("")){
                            ShowToast.showToast("微信账号和支付宝账号任选一个填写",getActivity());
                        }else {
                            withdrawBean.setWxpayaccount(weixin);
                            withdrawBean.setAlipayaccount(alli);
                            String phone = faw_withdraw_phone_edit.getText().toString().trim();
                            if (!phone.equals("") && CommonFun.patternMobilNum(phone)){
                                withdrawBean.setTaketelephone(phone);
                                // The dialog is kept in a field so the handler can dismiss it when
                                // the thread replies.
                                loadingDialog = new LoadingDialog(getActivity(),R.style.dialog,"提交中...",false);
                                loadingDialog.show();
                                new Thread(new MyWithdrawApplyThread(getActivity(),handler,withdrawBean)).start();
                            }else {
                                ShowToast.showToast("请输入正确的手机号码",getActivity());
                            }
                        }
                    }
                }
            }
        }
    }
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    if (loadingDialog != null && loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                    Map<String,Object> map = (Map<String, Object>) msg.obj;
                    String code = (String) map.get("code");
                    String message = (String) map.get("message");
                    // Code "0" counts as success and closes the activity; the message is toasted
                    // whether or not the request succeeded.
                    if (code != null && code.equals("0")){
                        getActivity().finish();
                    }
                    ShowToast.showToast(message,getActivity());
                    break;
            }
        };
    };
}
