/*
 * Collects a withdrawal request from the user and submits it on a background thread. When the
 * activity is created, the fragment binds its views, reads the balance passed in the activity's
 * "money" extra, and wires the submit button. The click listener checks the amount, the payee
 * name, at least one payment account and the phone number, in that order, and stops at the first
 * failure with a toast. It then fills a WithdrawBean, shows a loading dialog and starts
 * integralSpreadMoneyThread with the shared handler. The handler takes the result map as message
 * 1, dismisses the dialog, closes the activity when the code is "0" and shows the returned message
 * either way.
 */
package com.example.runtianlife.activity.person.frag;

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
import com.example.runtianlife.common.thread.integralSpreadMoneyThread;
import com.example.sudu.R;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.Map;

public class ApplyWithdrawalFrag extends Fragment {

	//界面控件
	private Button faw_withdraw_btn;//确定申请按钮
	private TextView faw_withdraw_num_text;//提现总金额
	private EditText faw_withdraw_num_edit,//提现金额
					 faw_withdraw_name_edit,//收款人姓名
					 faw_withdraw_weixin_edit,//提现微信
					 faw_withdraw_alli_edit,//阿里支付账号
					 faw_withdraw_phone_edit;//收款人手机号
	private LoadingDialog loadingDialog;//加载对话框
	
	//参数参数
	private float moneys;
	private String money;
	private WithdrawBean  withdrawBean;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The layout is inflated with a null parent, so the root's layout_ attributes are not
		// resolved against the container.
		return inflater.inflate(R.layout.frag_apply_withdrawal, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		
		// initUI must run first because initData and setListener use the fields it fills, and
		// getView() is usable here because onCreateView has already returned.
		initUI();
		
		
		initData();
		
		setListener();
		
		super.onActivityCreated(savedInstanceState);
	}

	private void initUI() {
		
		faw_withdraw_num_text =(TextView) getView().findViewById(R.id.faw_withdraw_num_text);
		faw_withdraw_num_edit =(EditText) getView().findViewById(R.id.faw_withdraw_num_edit);
		faw_withdraw_name_edit =(EditText) getView().findViewById(R.id.faw_withdraw_name_edit);
		faw_withdraw_weixin_edit =(EditText) getView().findViewById(R.id.faw_withdraw_weixin_edit);
		faw_withdraw_alli_edit =(EditText) getView().findViewById(R.id.faw_withdraw_alli_edit);
		faw_withdraw_phone_edit =(EditText) getView().findViewById(R.id.faw_withdraw_phone_edit);
		faw_withdraw_btn =(Button) getView().findViewById(R.id.faw_withdraw_btn);
		
	}

	private void initData() {
		
		// Reads the balance string that the launching activity put in its intent extras.
		money =getActivity().getIntent().getExtras().getString("money");
		// The "money" extra is divided by 100, so "1250" becomes 12.5. This is the figure shown
		// and the upper limit for the entered amount (0 while the summary has not arrived).
		if (money != null && !money.equals("")) {
			moneys =Float.parseFloat(money)/(float)100;
			faw_withdraw_num_text.setText(moneys+"");
		}
		
	}

	private void setListener() {
		PopOnclick popOnclick =new PopOnclick();
		faw_withdraw_btn.setOnClickListener(popOnclick);
		
	}
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only message 1, the submit result, is handled; any other what value is ignored.
			if (msg.what ==1) {
				if (loadingDialog !=null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				@SuppressWarnings("unchecked")
				Map<String, Object> map =(Map<String, Object>) msg.obj;
				
				// Any code other than "0", or a missing code, keeps the activity open so the user
				// can correct the form and submit again.
				String code =(String) map.get("code");
				String message =(String) map.get("message");
				
				if (code !=null && code.equals("0")) {
					getActivity().finish();
				}
				// The toast is shown after finish() as well, so a success message is still
				// displayed while the activity closes.
				ShowToast.showToast(message, getActivity());
			}
		}
	};
	class PopOnclick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.faw_withdraw_btn) {
				
				// A new bean is created on every click, so fields from an earlier rejected attempt
				// never carry over.
				withdrawBean =new WithdrawBean();
				
				//验证金额数量是否正确
				String num =faw_withdraw_num_edit.getText().toString().trim();
				// The amount must be non-empty, must not be zero and must not exceed moneys; with
				// moneys 12.5, "12.5" passes while "13" and "0" are rejected.
				if (num.equals("") || Float.parseFloat(num) ==0 || Float.parseFloat(num) > moneys) {
					ShowToast.showToast("请输入正确的金额", getActivity());
					return;
				}
				withdrawBean.setTakesmoney(Float.parseFloat(num));
				
				//验证收款人姓名是否正确
				String name =faw_withdraw_name_edit.getText().toString().trim();
				if (name.equals("")) {
					ShowToast.showToast("请输入收款人", getActivity());
					return;
				}
				withdrawBean.setTakeusername(name);
				//验证微信号码或支付宝账户
				String weixin =faw_withdraw_weixin_edit.getText().toString().trim();
				String alli =faw_withdraw_alli_edit.getText().toString().trim();
				// Either account may be left empty but not both, and both are stored as entered,
				// so an unused one is sent as an empty string.
				if (weixin.equals("") && alli.equals("")) {
					ShowToast.showToast("微信账号和支付宝账号任选一个填写", getActivity());
					return;
				}
				withdrawBean.setWxpayaccount(weixin);
				withdrawBean.setAlipayaccount(alli);
				
				//验证联系方式
				String phone =faw_withdraw_phone_edit.getText().toString().trim();
				// The empty check comes first, so patternMobilNum only ever receives non-empty
				// text.
				if (phone.equals("") || !CommonFun.patternMobilNum(phone)) {
					ShowToast.showToast("请输入正确的手机号码", getActivity());
					return;
				}
				withdrawBean.setTaketelephone(phone);
				
				// The dialog is kept in a field so the handler can dismiss it when the result
				// arrives.
				loadingDialog =new LoadingDialog(getActivity(), R.style.dialog,"提交中...", false);
				loadingDialog.show();
				
				ToastUtil.showMessage("主播提现");
				
				// The worker receives the handler and posts its result map back through it as
				// message 1.
				new Thread(new integralSpreadMoneyThread(getActivity(),handler,withdrawBean)).start();
			}
			
		}
		
	}

}
