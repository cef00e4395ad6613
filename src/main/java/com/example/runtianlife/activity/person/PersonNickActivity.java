/*
 * Edits the nickname. The field is prefilled with the "oldNick" extra, and the change is sent
 * through UpdateNickThread only when the text is non-empty and differs from that extra. A loading
 * dialog covers the request. The what 210 reply always shows the server message and dismisses the
 * dialog. On code "0" it also sends the info-refresh and head-refresh broadcasts and closes the
 * screen.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.thread.UpdateNickThread;
import com.example.runtianlife.common.weight.ClearEditText;
import com.example.sudu.R;

import java.lang.ref.WeakReference;
import java.util.Map;

public class PersonNickActivity extends Activity {

	private WeakReference<Context> mContext;
	private LinearLayout com_back_lin;
	private Button pn_sure_btn;
	private ClearEditText pn_nick_edit;
	private LoadingDialog loadingDialog;
	/**
	 * Baseline the input is compared against, so an unchanged nickname is never sent.
	 */
	private String oldNick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_nick);
		mContext = new WeakReference<Context>(this);
		initUI();
		initData();
		setLinstener();
	}

	private void initUI() {
		com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		TextView com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_title_text.setText(getString(R.string.nickname));
		TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.GONE);
		ImageView com_home_img = (ImageView) findViewById(R.id.com_home_img);
		com_home_img.setVisibility(View.GONE);
		pn_nick_edit = (ClearEditText) findViewById(R.id.pn_nick_edit);
		
		pn_sure_btn = (Button) findViewById(R.id.pn_sure_btn);
	}

	private void initData() {
		// If the extra is missing, oldNick is null, and any non-empty input then counts as
		// changed.
		oldNick = getIntent().getExtras().getString("oldNick");
		pn_nick_edit.setText(oldNick);
	}

	private void setLinstener() {
		BtnOnclick btnOnclick = new BtnOnclick();

		com_back_lin.setOnClickListener(btnOnclick);
		pn_sure_btn.setOnClickListener(btnOnclick);
	}

	class BtnOnclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Only the back link and the confirm button get this listener, so every other id here
			// means confirm.
			if (v.getId() == R.id.com_back_lin) {
				finish();
			} else {
				String nick = pn_nick_edit.getText().toString();
				// Only an empty string is rejected. Whitespace such as " " passes and is compared
				// and sent unchanged.
				if (nick != null && !nick.isEmpty()) {
					// The comparison is exact: "Tom " against "Tom" counts as a change and is
					// submitted.
					if (!nick.equals(oldNick)) {
						updateInfo(nick);
					} else {
						ShowToast.showToast("昵称未修改", mContext.get());
					}

				} else {
					ShowToast.showToast(getString(R.string.nickname_hint), mContext.get());
				}
			}
		}

	}

	/** 修改信息 */
	private void updateInfo(String name) {
		// Shown before the worker starts. Only the what 210 reply in handler dismisses it.
		loadingDialog = new LoadingDialog(mContext.get(), R.style.dialog, "正在提交...", false);
		loadingDialog.show();

		// 连接服务器修改信息
		new Thread(new UpdateNickThread(name, handler, mContext.get())).start();

	}

	/**
	 * Created with the activity on the main thread, so its callbacks may touch views, toasts and
	 * dialogs.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Replies with what 210 carry a map with "code" and "message". Only "0" counts as
			// success, as in UpdateNickThread.
			if (msg.what == 210) {
				Map<String, Object> token = (Map<String, Object>) msg.obj;
				String code = (String) token.get("code");
				String message = (String) token.get("message");
				if (code != null && code.equals("0")) {
					// 发送广播，更新个人信息界面的数据
					Intent intent = new Intent("com.example.sudu.Refresh_info");
					sendBroadcast(intent);

					// 发送广播，更新头像
					Intent intent1 = new Intent("com.example.sudu.Refresh_head");
					sendBroadcast(intent1);
					// Closing comes after both broadcasts. The toast below still shows because
					// finish() does not stop this method.
					finish();
				}

				// The server message is shown whether the update succeeded or failed.
				ShowToast.showToast(message, mContext.get());
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		}
	};

}
