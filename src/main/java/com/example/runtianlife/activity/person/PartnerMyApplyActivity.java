/*
 * Shows the state of a partner application that has already been filed and lets the user submit it
 * again. The "result" extra given at launch decides whether the button stays active. A tap shows a
 * loading dialog and runs ApplyPartnerThread on a worker thread, and the handler toasts the reply
 * message and closes the dialog.
 */
package com.example.runtianlife.activity.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.thread.ApplyPartnerThread;
import com.example.sudu.R;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 已申请合伙人信息页面
 * */
@SuppressLint("NewApi")
public class PartnerMyApplyActivity extends Activity {

	private WeakReference<Context> mContext;

	private LinearLayout com_back_lin;// 返回按钮
	private TextView com_title_text;// 标题

	private Button amp_apply_btn;

	private RelativeLayout amp_top_rela;
	private LoadingDialog loadingDialog;
	/**
	 * The raw "result" extra; only the exact string "true" counts as approved.
	 */
	private String result;

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {// 申请合伙人

				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				String info = (String) map.get("info");
				// Both branches show the reply's message, so code does not change what the user
				// sees.
				if (code != null && code.equals("0")) {// 成功
					ShowToast.showToast(message, mContext.get());
				} else {
					ShowToast.showToast(message, mContext.get());
				}
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_partner_apply);

		mContext = new WeakReference<Context>(this);

		initUI();
		initData();
		setListener();

	}

	private void initUI() {
		com_back_lin = (LinearLayout) this.findViewById(R.id.com_back_lin);

		com_title_text = (TextView) this.findViewById(R.id.com_title_text);
		com_title_text.setText(getString(R.string.partner_search));

		TextView com_set_text = (TextView) this.findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.GONE);
		ImageView com_home_img = (ImageView) this
				.findViewById(R.id.com_home_img);
		com_home_img.setVisibility(View.GONE);

		amp_apply_btn = (Button) this.findViewById(R.id.amp_apply_btn);

		amp_top_rela = (RelativeLayout) this.findViewById(R.id.amp_top_rela);
	}

	private void setListener() {
		com_back_lin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		PopOnclick popOnclick = new PopOnclick();
		amp_apply_btn.setOnClickListener(popOnclick);
	}

	private void initData() {
		// getExtras() is null when the intent has no extras, and a missing key leaves result null.
		// This screen must therefore be started with a non-null "result" string, as
		// PartnerActivity does, or the equals call throws.
		Bundle bundle = getIntent().getExtras();
		result = bundle.getString("result");
		if (result.equals("true")) {// 已通过
			amp_apply_btn.setBackgroundColor(getResources().getColor(
					R.color.main_bg));
			// A disabled button receives no clicks, so an approved user cannot resubmit; any other
			// result value leaves the button active.
			amp_apply_btn.setEnabled(false);
			amp_apply_btn.setText("申请已通过");
		}

	}

	class PopOnclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.amp_apply_btn) {

					// A new dialog is created per tap; the handler closes it when the reply with
					// what 1 arrives.
					loadingDialog = new LoadingDialog(mContext.get(),
							R.style.dialog, "正在提交...", false);
					loadingDialog.show();

					Thread thread = new Thread(new ApplyPartnerThread(
							mContext.get(), handler));
					thread.start();
			}
		}
	}

}
