/*
 * Lets the user edit either the nickname or the phone number held in the shared
 * Mapplication.userBean, depending on the int "flag" extra: 1 means nickname, 2 means phone.
 * initData prefills the single text field. The confirm button starts a ChangeNickNameThread or a
 * ChangePhoneNumberThread, and both report back through handler. A reply whose code is "0" updates
 * the bean, hides the keyboard, closes the screen and sends the "com.example.sudu.Refresh_info"
 * broadcast.
 */
package com.example.runtianlife.activity.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.Utils;
import com.example.runtianlife.common.thread.ChangeNickNameThread;
import com.example.runtianlife.common.thread.ChangePhoneNumberThread;
import com.example.sudu.R;

import java.lang.ref.WeakReference;
import java.util.Map;

public class PersonInfoDemoActivity extends Activity {
	private LinearLayout com_back_lin;
	private TextView com_set_text, com_title_text;
	/**
	 * Mode read from the launching intent. Any value other than 1 or 2 leaves the field empty, and
	 * a non-blank confirm then starts no thread.
	 */
	int flag;

	private EditText pn_nickname_edit;
	private Button pn_sure_btn;
	private ImageView pn_del_img;

	/**
	 * Every toast, dialog and worker thread gets its context through this reference instead of a
	 * direct reference to the activity.
	 */
	private WeakReference<Context> mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_nickname);
		mContext = new WeakReference<Context>(this);
		// initUI has to run first, because initData and setListener use the views it looks up.
		initUI();
		initData();
		setListener();
	}

	private void initUI() {
		com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setText("");
		com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_title_text.setText(getString(R.string.person_info));
		pn_nickname_edit = (EditText) findViewById(R.id.pn_nickname_edit);
		pn_del_img = (ImageView) findViewById(R.id.pn_del_img);
		pn_sure_btn = (Button) findViewById(R.id.pn_sure_btn);
	}

	private void initData() {
		// Precondition: the launching intent must carry extras, because getExtras() is
		// dereferenced directly.
		flag = getIntent().getExtras().getInt("flag");
		if (flag == 1) {
			pn_nickname_edit.setText(Mapplication.userBean.getNick_name());
		}

		if (flag == 2) {
			// The stored phone number must not be null. When it is empty, a hint is shown instead
			// of text.
			if (Mapplication.userBean.getPhone_num().isEmpty()) {
				pn_nickname_edit.setHint(getString(R.string.phone_hint));
			} else {
				pn_nickname_edit.setText(Mapplication.userBean.getPhone_num());
			}
			// The keyboard offers phone-number input.
			pn_nickname_edit.setInputType(InputType.TYPE_CLASS_PHONE);
		}

	}

	private void setListener() {
		PopOnclick popOnclick = new PopOnclick();
		com_back_lin.setOnClickListener(popOnclick);
		com_set_text.setOnClickListener(popOnclick);
		pn_sure_btn.setOnClickListener(popOnclick);
		pn_del_img.setOnClickListener(popOnclick);
	}

	class PopOnclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.com_back_lin:
				finish();
				break;
			case R.id.pn_del_img:
				pn_nickname_edit.setText("");
				// Clearing the field also removes the hint the user saw, so phone mode puts the
				// phone hint back.
				if (flag == 2) {
					pn_nickname_edit.setHint(getString(R.string.phone_hint));
				}

				break;
			case R.id.pn_sure_btn:
				flag = getIntent().getExtras().getInt("flag");
				String personInfo = pn_nickname_edit.getText().toString();
				// Text that is only whitespace, such as "  ", trims to "" and is rejected with the
				// no_nickname message.
				if (personInfo.trim().equals("")) {
					Toast.makeText(mContext.get(), getString(R.string.no_nickname), Toast.LENGTH_SHORT).show();
				} else {

					if (flag == 1) {
						new Thread(new ChangeNickNameThread(mContext.get(), handler, personInfo)).start();
						// The thread posts its reply to handler on the main thread, and that reply
						// is only handled after this click method returns. So alerDialog is
						// already assigned when the reply arrives.
						alerDialog = new LoadingDialog(mContext.get(), R.style.dialog, getString(R.string.commiting), false);
						alerDialog.show();
					}

					if (flag == 2) {
						// Keeps the exact submitted number so the what 2 reply stores that number,
						// not whatever the field holds by then.
						pendingPhone = personInfo;
						new Thread(new ChangePhoneNumberThread(mContext.get(), handler, personInfo)).start();
					}
				}
				break;
			default:
				break;
			}

		}

	}

	/**
	 * Only created for nickname submissions, and only the what 1 branch dismisses it.
	 */
	private LoadingDialog alerDialog;
	private String pendingPhone;
	/**
	 * The no-arg Handler binds to the looper of the thread that builds the activity, so UI work in
	 * handleMessage runs on the main thread. what 1 answers a nickname change and what 2 a phone
	 * change.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Map<String, Object> token = (Map<String, Object>) msg.obj;
				String code = (String) token.get("code");// 返回状态码
				String message = (String) token.get("message");// 返回信息

				// Only the string "0" counts as success. A missing code falls to the conect_fail
				// toast.
				if (code != null && code.equals("0")) {
					// Takes the field's text at reply time as the new nickname.
					Mapplication.userBean.setNick_name(pn_nickname_edit.getText().toString());
					Utils.hintKeyBroad(mContext.get());
					// finish() only schedules the close, so the toast and broadcast below still
					// run with this activity as their context.
					finish();

					ShowToast.showToast(message, mContext.get());

					Intent intent = new Intent("com.example.sudu.Refresh_info");
					sendBroadcast(intent);

				} else {
					Toast.makeText(mContext.get(), mContext.get().getString(R.string.conect_fail), Toast.LENGTH_SHORT).show();
				}
				// Runs after success and after failure, so the loading dialog never outlives a
				// nickname reply.
				if (alerDialog != null && alerDialog.isShowing()) {
					alerDialog.dismiss();
				}
			} else if (msg.what == 2) {
				Map<String, Object> token = (Map<String, Object>) msg.obj;
				String code = (String) token.get("code");// 返回状态码
				String message = (String) token.get("message");// 返回信息

				if (code != null && code.equals("0")) {
					// The bean changes only after the server confirms, using the value saved when
					// the request was sent.
					Mapplication.userBean.setPhone_num(pendingPhone);
					Utils.hintKeyBroad(mContext.get());
					finish();

					ShowToast.showToast(message, mContext.get());

					Intent intent = new Intent("com.example.sudu.Refresh_info");
					sendBroadcast(intent);

				} else {
					Toast.makeText(mContext.get(), mContext.get().getString(R.string.conect_fail), Toast.LENGTH_SHORT).show();
				}
			}
		};
	};

}
