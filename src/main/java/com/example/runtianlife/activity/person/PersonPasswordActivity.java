/*
 * Changes the login password through a form with three rows: old password, new password and
 * confirmation. check validates the input, then ResetPasswordThread is started with the current
 * user id from Mapplication.userBean while a loading dialog is shown. The reply arrives as what 1
 * and always dismisses the dialog, toasts the server message and hides the keyboard. Only code
 * "200" also opens LoginActivity and closes this screen.
 */
package com.example.runtianlife.activity.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

import com.example.runtianlife.activity.LoginActivity;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.Utils;
import com.example.runtianlife.common.thread.ResetPasswordThread;
import com.example.sudu.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PersonPasswordActivity extends Activity {
	private LinearLayout com_back_lin;
	private TextView com_set_text, com_title_text;
	private LinearLayout pp_oldpass_lin;
	private EditText pp_oldpass_edi;
	private LinearLayout pp_newpass_lin;
	private EditText pp_newpass_edi;
	private LinearLayout pp_password_lin;
	private EditText pp_password_edi;
	private Button pp_sure_btn;
	private WeakReference<Context> mContext;
	/**
	 * The three row containers, in form order, kept so initData can restyle each row's label.
	 */
	List<LinearLayout> layouts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_password);
		mContext = new WeakReference<Context>(this);
		initUI();
		initData();
		setListener();
	}

	private void initUI() {
		layouts = new ArrayList<LinearLayout>();
		com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setText("");
		com_set_text.setVisibility(View.VISIBLE);
		ImageView com_home_img = (ImageView) findViewById(R.id.com_home_img);
		com_home_img.setVisibility(View.GONE);
		com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_title_text.setText(getString(R.string.modify_password));

		pp_oldpass_lin = (LinearLayout) findViewById(R.id.pp_oldpass_lin);
		pp_oldpass_edi = (EditText) findViewById(R.id.pp_oldpass_edi);
		layouts.add(pp_oldpass_lin);
		pp_newpass_lin = (LinearLayout) findViewById(R.id.pp_newpass_lin);
		pp_newpass_edi = (EditText) findViewById(R.id.pp_newpass_edi);
		layouts.add(pp_newpass_lin);
		pp_password_lin = (LinearLayout) findViewById(R.id.pp_password_lin);
		pp_password_edi = (EditText) findViewById(R.id.pp_password_edi);
		layouts.add(pp_password_lin);
		pp_sure_btn = (Button) findViewById(R.id.pp_sure_btn);

	}

	private void initData() {
		for (LinearLayout linearLayout : layouts) {
			// Each row's first child must be a TextView, or the cast throws.
			TextView textView = (TextView) linearLayout.getChildAt(0);
			textView.setTypeface(Mapplication.typef);
		}
	}

	private void setListener() {
		PopOnclick popOnclick = new PopOnclick();
		com_back_lin.setOnClickListener(popOnclick);
		pp_sure_btn.setOnClickListener(popOnclick);
	}

	class PopOnclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.com_back_lin:
				finish();
				break;
			case R.id.pp_sure_btn:
				String oldpassString = pp_oldpass_edi.getText().toString();
				newPwd = pp_newpass_edi.getText().toString();
				String passwordString = pp_password_edi.getText().toString();
				// An empty hint means every rule in check passed.
				String hintString = check(oldpassString, newPwd, passwordString);
				if (hintString.isEmpty()) {
					alerDialog = new LoadingDialog(mContext.get(), R.style.dialog, "修改中...", false);
					alerDialog.show();
					/** 重置密码 */
					new Thread(new ResetPasswordThread(Mapplication.userBean.getUser_id(), handler, mContext.get(), oldpassString,newPwd)).start();
				} else {
					Toast.makeText(mContext.get(), hintString, Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
		}

		/**
		 * Returns the message for the first rule that fails, in this order: old empty, new empty,
		 * new equal to old, confirmation different. For example, old "a" and new "a" gives
		 * new_eq_old even when the confirmation is blank. No trimming or length rule is applied.
		 */
		private String check(String oldpwd, String newpwd, String againPwd) {
			String msg = "";
			if (oldpwd.isEmpty()) {
				msg = mContext.get().getString(R.string.input_old_login_password);
			} else if (newpwd.isEmpty()) {
				msg = mContext.get().getString(R.string.input_new_login_password);
			} else if (newpwd.equals(oldpwd)) {
				msg = mContext.get().getString(R.string.new_eq_old);
			} else if (!newpwd.equals(againPwd)) {
				msg = mContext.get().getString(R.string.lcbt);
			}
			return msg;
		}

		/**
		 * This handler is a field of the PopOnclick listener, built in setListener on the main
		 * thread, so it runs on the main looper.
		 */
		@SuppressWarnings("unchecked")
		private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				// Dismissed before the message type is checked, so any reply closes the dialog.
				if (alerDialog != null && alerDialog.isShowing()) {
					alerDialog.dismiss();
				}
				if (msg.what == 1) {
					Map<String, Object> token = (Map<String, Object>) msg.obj;
					String code = (String) token.get("code");// 返回状态码
					String message = (String) token.get("message");// 返回信息

					// Success here is "200", not the "0" the nickname and phone screens check.
					if (code != null && code.equals("200")) {
						// After a successful change, the user is sent to the login screen and this
						// activity closes.
						Intent intent = new Intent(PersonPasswordActivity.this, LoginActivity.class);
						startActivity(intent);
						finish();
					}
					ShowToast.showToast(message, mContext.get());
					Utils.hintKeyBroad(mContext.get());
				}
			};
		};
	}

	/**
	 * Declared after the listener but shared by it and the handler: onClick writes both fields
	 * before the reply can arrive.
	 */
	private String newPwd;
	private LoadingDialog alerDialog;

}
