package com.caldatec.ruralmusicshow;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.caldatec.ruralmusicshow.base.BaseActivity;
import com.example.sudu.R;

/**
 * Shows the page of a banner ad (extra "url", from SoundShowActivity's banner) in a WebView.
 */
public class WebActivity extends BaseActivity {
	private WebView webView;

	@Override
	protected int initLayout() {
		return R.layout.ss_activity_web;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		((TextView) findViewById(R.id.tv_title)).setText("详情");
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open inside this page instead of handing off to a browser.
		webView.setWebViewClient(new WebViewClient());
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initDatas() {
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
