/*
 * Collects a name and a mobile number for a business application and submits them in the
 * background. The apply button validates both fields, shows a LoadingDialog and starts
 * BusinessApplyThread with handler. The thread's result arrives as msg.what 1 carrying a map.
 * handler then closes the dialog, toasts the returned message and hides the keyboard. The back
 * area only finishes the screen.
 */
package com.example.runtianlife.activity.business;

import android.annotation.SuppressLint;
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
import com.example.runtianlife.common.thread.BusinessApplyThread;
import com.example.runtianlife.common.weight.MyDialog;
import com.example.sudu.R;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 商家申请
 * 
 */
public class BusinessApplyActivity extends Activity{
	/**
	 * Weak reference to this activity, read by the click listener and handler for toasts, dialogs
	 * and the keyboard helper.
	 */
	private WeakReference<Context> mContext;
	/**
	 * Replaced on each submit; handler dismisses whichever instance is current when a result
	 * arrives.
	 */
	private LoadingDialog alerDialog;
	private MyDialog myDialog;

	private LinearLayout com_back_lin;
	private TextView com_set_text;
	private EditText aba_name_edit, aba_phonenumber_edit;
	private Button aba_apply_btn;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Whether code is "0" or not, the dialog is closed and the server message shown, so
			// both outcomes differ to the user only in the text.
			if (msg.what==1) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				if (null != code && code.equals("0")) {
					if (alerDialog != null && alerDialog.isShowing()) {
						alerDialog.dismiss();
					}
				} else {
					if (alerDialog != null && alerDialog.isShowing()) {
						alerDialog.dismiss();
					}
				}
				ShowToast.showToast(message, mContext.get());
				Utils.hintKeyBroad(mContext.get());
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_apply);
		
		mContext = new WeakReference<Context>(this);
		
		initUI();
		initData();
		setListener();
	}

	private void initUI() {
		com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		com_set_text = (TextView) findViewById(R.id.com_set_text);
		// The header's right-hand action is cleared and hidden, leaving only back and the title.
		com_set_text.setText("");
		com_set_text.setVisibility(View.GONE);
		ImageView com_home_img = (ImageView) findViewById(R.id.com_home_img);
		com_home_img.setVisibility(View.GONE);
		TextView com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_title_text.setText("我要申请");
		
		aba_name_edit = (EditText) findViewById(R.id.aba_name_edit);
		aba_phonenumber_edit = (EditText) findViewById(R.id.aba_phonenumber_edit);
		aba_apply_btn = (Button) findViewById(R.id.aba_apply_btn);
	}

	@SuppressLint("ResourceAsColor")
	private void initData() {

	}
	
	private void setListener() {
		PopOnclick popOnclick = new PopOnclick();
		com_back_lin.setOnClickListener(popOnclick);
		aba_apply_btn.setOnClickListener(popOnclick);
	}

	/**
	 * One listener serves both the back area and the apply button, dispatching on view id.
	 */
	class PopOnclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.com_back_lin:
				finish();
				break;
			case R.id.aba_apply_btn:
				/**
				 * 提交
				 */
				String name = aba_name_edit.getText().toString().trim();
				// Fields are trimmed first, so input of only spaces counts as empty and stops with
				// a toast before any request.
				if (name.equals("")) {
					ShowToast.showToast(getString(R.string.no_name), mContext.get());
					return;
				}
				String phone = aba_phonenumber_edit.getText().toString().trim();
				if (phone.equals("")) {
					ShowToast.showToast(getString(R.string.no_phonenum), mContext.get());
					return;
				} else if(!CommonFun.patternMobilNum(phone)){
					ShowToast.showToast(mContext.get().getString(R.string.un_law_phone),mContext.get());
					return;
				}
				
				// The dialog is shown before the thread starts, so it is already up when handler
				// dismisses it.
				alerDialog = new LoadingDialog(mContext.get(), R.style.dialog,
						getString(R.string.commiting), false);
				alerDialog.show();
				new Thread(new BusinessApplyThread(mContext.get(), handler, name, phone)).start();

				
				break;
			}
		}
	}
}
