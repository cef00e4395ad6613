/*
 * Shows a rules page. A GetApplyAgreementThread runs on a worker thread and hands its result map
 * back through handler on the main thread. When the map's code is "0", its html is loaded into the
 * web view; any other code shows the map's message as a toast. The back bar closes the screen.
 */
package com.example.runtianlife.activity.person;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.thread.GetApplyAgreementThread;
import com.example.runtianlife.common.weight.ProgressBarWebview;
import com.example.sudu.R;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 规则页面
 */
public class AgreementDetailsAcitivity extends Activity {

	// 声明控件
	private LinearLayout com_back_lin;
	private ProgressBarWebview adp_webview;

	private LoadingDialog loadingDialog;
	
	private WeakReference<Context> mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// setContentView and the setup steps run before super.onCreate; the setup only needs the
		// views inflated from agreement_detail_pager.
		setContentView(R.layout.agreement_detail_pager);
		mContext = new WeakReference<Context>(this);
		initUI();
		setListener();
		initData();
		super.onCreate(savedInstanceState);
	}

	/**
	 * 初始化控件
	 */
	private void initUI() {
		com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);

		TextView com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_title_text.setText(getString(R.string.rule));

		TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.GONE);

		ImageView com_home_img = (ImageView) findViewById(R.id.com_home_img);
		com_home_img.setVisibility(View.GONE);

		adp_webview = (ProgressBarWebview) findViewById(R.id.adp_webview);
		// JavaScript is turned on before any content loads, so scripts inside the fetched html
		// run.
		adp_webview.getSettings().setJavaScriptEnabled(true);
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		com_back_lin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		//发出网络请求
	        new Thread(new GetApplyAgreementThread(mContext.get(), handler)).start();

	}

	/**
	 * Built when the field is initialised on the main thread, so it is tied to the main looper;
	 * the worker thread can post to it, and the UI is touched only here.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Messages with any other what value are ignored, which leaves the page blank.
			if (msg.what == 1) {
				//成功
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");

				String html = (String) map.get("html");

				if (code != null && code.equals("0")) {
					// With the base URL "about:blank", relative links in the html do not resolve
					// against any server. The null history URL adds no entry to the back history.
					adp_webview.loadDataWithBaseURL("about:blank", html,
							"text/html", "utf-8", null);
				} else {
					ShowToast.showToast(message, mContext.get());
				}
			
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}

		}
	};
}
