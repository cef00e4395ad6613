/*
 * Shows a rules page in a JavaScript-enabled progress-bar web view and closes on the back button.
 * It loads the URL passed in the guizeurl extra, or a fixed default when the extra is absent.
 */
package com.example.runtianlife.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.runtianlife.common.weight.ProgressBarWebview;
import com.example.sudu.R;

/**
 * 规则页面
 */
public class Activity_GuiZe extends BaseActitity implements
		android.view.View.OnClickListener {
	ProgressBarWebview rule_webview;
	String url = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guize);
		InitUI();
		// InitData has to run after InitUI, which sets url and looks up the web view.
		InitData();
	}

	@Override
	public void InitUI() {
		super.InitUI();
		url = getIntent().getStringExtra("guizeurl");
		// Without the extra, the built-in default address is used, so url is set before InitData
		// loads it.
		if (url == null) {
			url = "http://www.site-host.example/index.php/Index/Member/qzqRule";
		}
		LinearLayout com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		com_back_lin.setOnClickListener(this);
		TextView com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_title_text.setText("规则");

		TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.GONE);

		rule_webview = (ProgressBarWebview) findViewById(R.id.rule_webview);
		rule_webview.getSettings().setJavaScriptEnabled(true);

	}

	@Override
	public void InitData() {
		super.InitData();
		if (url != null) {
			rule_webview.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.com_back_lin:
			finish();
			break;

		default:
			break;
		}
	}

}
