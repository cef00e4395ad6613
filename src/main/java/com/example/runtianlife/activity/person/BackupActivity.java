/*
 * Feedback screen. The user types in ab_edit and taps ab_btn. Non-empty text is sent by a
 * SuggestionThread on a worker thread while a loading dialog shows. The reply comes back to
 * handler as message 0. Code "0" toasts the reply's info and clears the box when status is 1;
 * other codes toast the reply's message. The dialog is dismissed in both cases.
 */
package com.example.runtianlife.activity.person;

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

import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.thread.SuggestionThread;
import com.example.sudu.R;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 意见反馈
 */
public class BackupActivity extends Activity {

	// 声明控件
	private LinearLayout com_back_lin;
	private Button ab_btn;
	private EditText ab_edit;

	/**
	 * A new dialog is created for each submission and dismissed by handler when the reply arrives.
	 */
	private LoadingDialog loadingDialog;

	private WeakReference<Context> mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_backup);
		mContext = new WeakReference<Context>(this);

		initUI();
		initData();
		setListener();
	}

	/**
	 * 初始化控件
	 */
	private void initUI() {
		
		com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		ImageView com_home_img = (ImageView) findViewById(R.id.com_home_img);
		com_home_img.setVisibility(View.GONE);
		
		TextView com_set_text = (TextView)findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.GONE);
		
		TextView com_title_text = (TextView)findViewById(R.id.com_title_text);
		com_title_text.setText(getString(R.string.backup));
		
		ab_btn = (Button) findViewById(R.id.ab_btn);

		TextView ab_remark_text = (TextView) findViewById(R.id.ab_remark_text);
		// Mapplication.typef is a shared static typeface applied to both the remark text and the
		// input box.
		ab_remark_text.setTypeface(Mapplication.typef);

		ab_edit = (EditText) findViewById(R.id.ab_edit);
		ab_edit.setTypeface(Mapplication.typef);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		// A single listener serves the back bar and the submit button and tells them apart by view
		// id.
		BtnOnclick btnOnclick = new BtnOnclick();
		com_back_lin.setOnClickListener(btnOnclick);
		ab_btn.setOnClickListener(btnOnclick);
	}

	/**
	 * 按钮监听器
	 */
	class BtnOnclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Any click that is not on the back bar is treated as a submit.
			if (v.getId() == R.id.com_back_lin) {
				finish();
			} else {

				String backStr = ab_edit.getText().toString();
				// Only zero-length text is rejected; text made only of spaces, such as "  ", is
				// still submitted.
				if (backStr.isEmpty()) {
					ShowToast.showToast(getString(R.string.yj_hint), mContext.get());
				} else {

					loadingDialog = new LoadingDialog(mContext.get(),
							R.style.dialog, "正在提交...", false);
					loadingDialog.show();

					// 提交建议
					new Thread(new SuggestionThread(backStr, handler, mContext.get()))
							.start();
				}
			}
		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				// 获取数据
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				String info = (String) map.get("info");
				// The map must hold an Integer under "status"; it is unboxed here before code is
				// checked, so a missing value throws.
				int status = (Integer) map.get("status");

				if (code != null && code.equals("0")) {
					// The text is cleared only when status is 1, so any other status keeps what
					// the user typed.
					if (status == 1) {
						ab_edit.setText("");
					}
					ShowToast.showToast(info, mContext.get());
				} else {
					ShowToast.showToast(message, mContext.get());
				}

				// Runs for both success and error replies, so the dialog never stays up once a
				// reply arrives.
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}

				break;
			}
		};
	};
}
