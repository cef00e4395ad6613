/*
 * Sign-up form. Four text fields are checked in order and, once all are filled, passed to
 * TxhThread on a new thread while a loading dialog is shown. txhHandler reads what 0 as a server
 * error and what 1 as a result map whose code tells success (0) or failure (-1). Success closes
 * the screen 2.5 seconds later.
 */
package com.example.runtianlife.activity.txh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.thread.TxhThread;
import com.example.sudu.R;

import java.util.Map;

public class LxbBMActivity extends Activity implements View.OnClickListener {
	private LinearLayout back_icon;
	private Button lxb_bm_btn;
	private EditText name, phonenum, serviceName, serviceArea;
	private LoadingDialog loadingDialog;

	@SuppressLint("HandlerLeak")
	private Handler txhHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Closed first for every message, so any reply ends the loading state before its toast
			// appears.
			if (loadingDialog != null) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
			switch (msg.what) {
			case 0:
				ShowToast.showToast("服务器异常", LxbBMActivity.this);
				break;
			case 1:
				// Only code 0 counts as success and -1 as failure; any other value gets the
				// generic error toast.
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				int code = (Integer) map.get("code");
				if (code == 0) {
					ShowToast.showToast("报名成功", LxbBMActivity.this);
					// The delay lets the success toast be read before message 3 finishes the
					// activity.
					new Thread() {
						public void run() {
							try {
								Thread.sleep(2500);
								txhHandler.obtainMessage(3).sendToTarget();
							} catch (InterruptedException e) {
							}
						};
					}.start();

				} else if (code == -1) {
					ShowToast.showToast("报名失败", LxbBMActivity.this);
				} else {
					ShowToast.showToast("服务器未知错误", LxbBMActivity.this);
				}
				break;
			case 3:
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature only has to come before setContentView, so calling it after
		// super.onCreate still works.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lxbbm);
		initUI();
	}

	private void initUI() {
		back_icon = (LinearLayout) findViewById(R.id.back_icon);
		lxb_bm_btn = (Button) findViewById(R.id.lxb_bm_btn);
		name = (EditText) findViewById(R.id.name);
		phonenum = (EditText) findViewById(R.id.phonenum);
		serviceName = (EditText) findViewById(R.id.serviceName);
		serviceArea = (EditText) findViewById(R.id.serviceArea);
		setOnClickListener();

	}

	private void setOnClickListener() {
		back_icon.setOnClickListener(this);
		lxb_bm_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_icon:
			finish();
			break;

		case R.id.lxb_bm_btn:
			String userName=name.getText().toString();
			String userPhonenum=phonenum.getText().toString();
			String userServiceName=serviceName.getText().toString();
			String userServiceArea=serviceArea.getText().toString();
			// Fields are checked in screen order and only the first empty one is reported; a field
			// holding only spaces is not empty here and passes.
			if (userName==null||userName.equals("")) {
				ShowToast.showToast("姓名不能为空", LxbBMActivity.this);
			}else if (userPhonenum==null||userPhonenum.equals("")) {
				ShowToast.showToast("联系方式不能为空", LxbBMActivity.this);
			}else if (userServiceName==null||userServiceName.equals("")) {
				ShowToast.showToast("服务项目不能为空", LxbBMActivity.this);
			}else if (userServiceArea==null||userServiceArea.equals("")) {
				ShowToast.showToast("服务地名称不能为空", LxbBMActivity.this);
			}else {
			loadingDialog = new LoadingDialog(LxbBMActivity.this,
					R.style.dialog, "提交数据...", false);
			loadingDialog.show();
				// The runnable gets the handler and the four raw, untrimmed values.
				new Thread(new TxhThread(txhHandler, LxbBMActivity.this,userName,userPhonenum,userServiceName,userServiceArea)).start();
			}
			break;

		default:
			break;
		}
	}
}
