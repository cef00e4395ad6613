/*
 * Collects reply text and sends it to the server on a background thread, choosing between two
 * request threads by the "id" intent extra. A click on the reply button checks the text, shows the
 * loading dialog and starts the thread. The thread answers through handler, which closes the
 * screen on result code "0" and dismisses the dialog for any message.
 */
package com.example.runtianlife.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.thread.HuiFuPinLunThread;
import com.example.runtianlife.common.thread.HuiFuVideoplThread;
import com.example.sudu.R;
import com.caldatec.ruralmusicshow.utils.StringUtils;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.Map;

public class Activity_huifu extends BaseActitity implements View.OnClickListener {

	Button btn_huifu;
	EditText ed_huifucontent;
	// 区分回复 还是评论 0：回复 1：评论
	String id = "-1";
	LoadingDialog loadingDialog;
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Messages 252 and 253 are handled the same way. A "0" code shows a success toast and
			// finishes the activity; any other code leaves the screen open with the typed text
			// still in place.
			if (msg.what == 252) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = map.get("code").toString();
				String message = map.get("message").toString();
				if (code.equals("0") || code == "0") {
					ToastUtil.showMessage("评论成功");
					Activity_MsgPinlun.i = 1;
					finish();
				}
			}
			if (msg.what == 253) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = map.get("code").toString();
				String message = map.get("message").toString();
				if (code.equals("0") || code == "0") {
					ToastUtil.showMessage("评论成功");
					Activity_MsgPinlun.i = 1;
					finish();
				}
			}
			// This runs for every message, so the dialog also closes on a failed code.
			// loadingDialog is assigned before either thread starts, so it is set here.
			loadingDialog.dismiss();
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huifu);
		InitUI();
	};

	@Override
	public void InitUI() {
		// This overwrites the "-1" default. If the extra is missing, id becomes null and a click
		// takes the video-comment branch.
		id = getIntent().getStringExtra("id");
		LinearLayout com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		com_back_lin.setOnClickListener(this);
		((TextView) findViewById(R.id.com_title_text)).setText("回复");
		((TextView) findViewById(R.id.com_set_text)).setVisibility(View.GONE);

		btn_huifu = (Button) findViewById(R.id.btn_huifu);
		ed_huifucontent = (EditText) findViewById(R.id.ed_huifucontent);
		btn_huifu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.com_back_lin:
			finish();
			break;
		case R.id.btn_huifu:
			String ed_content = ed_huifucontent.getText().toString().trim();
			// The text is trimmed first, so input made only of spaces is refused with a toast, and
			// no dialog or thread is started.
			if (StringUtils.isBlank(ed_content)) {
				Toast.makeText(getApplicationContext(), "请输入回复的内容", Toast.LENGTH_SHORT).show();
				return;
			}
			loadingDialog = new LoadingDialog(this, R.style.dialog, "正在加载...", false);
			loadingDialog.show();
			// With id "1", the "vedioId" extra is passed as the article id to HuiFuPinLunThread.
			// Otherwise HuiFuVideoplThread receives it as the video id, with an empty string as
			// its fourth argument.
			if ("1".equals(id)) {

				String byCommentId = getIntent().getStringExtra("byCommentId");
				String articleId = getIntent().getStringExtra("vedioId");
				new Thread(new HuiFuPinLunThread(this, handler, articleId, ed_content, byCommentId)).start();
			} else {
				String byCommentId = getIntent().getStringExtra("byCommentId");
				String vedioId = getIntent().getStringExtra("vedioId");
				new Thread(new HuiFuVideoplThread(this, handler, vedioId, "", ed_content, byCommentId)).start();

			}

			break;
		default:
			break;
		}
	}
}
