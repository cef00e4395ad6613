/*
 * Shows the activity rules page in a ProgressBarWebview with JavaScript enabled, under a title bar
 * whose settings text and home icon are hidden. onCreate sets up the views, then the WebViewClient
 * and back button, then loads a fixed URL.
 */
package com.example.runtianlife.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.runtianlife.common.weight.ProgressBarWebview;
import com.example.sudu.R;

import java.lang.ref.WeakReference;

/**
 * 活动规则
 *
 */
public class ActiveRuleAcitivity extends Activity {

	private WeakReference<Context> mContext;
	private LinearLayout com_back_lin;
	private TextView com_title_text;
	private ProgressBarWebview id_webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before setContentView, as the window requires;
		// super.onCreate runs last, after all setup.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.infor_active_rule);
		mContext = new WeakReference<Context>(this);
		initUI();
		setListener();
		initData();
		super.onCreate(savedInstanceState);
	}
	private void initUI() {
		com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_title_text.setText(getString(R.string.active_rule));
		TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.GONE);
		ImageView com_home_img = (ImageView) findViewById(R.id.com_home_img);
		com_home_img.setVisibility(View.GONE);
		id_webview=(ProgressBarWebview) findViewById(R.id.id_webview);
		 id_webview.getSettings().setJavaScriptEnabled(true);
	}

	private void setListener() {

		id_webview.setWebViewClient(new WebViewClient(){
			
			// Loads every clicked link in this same WebView and returns true, so navigation stays
			// in the page instead of handing off to a browser.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		
            // The back area just finishes this activity.
            com_back_lin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActiveRuleAcitivity.this.finish();
			}
		});
		
		
	}
	
	
	/**
	 * The URL is fixed, and no parameters or user data are added to it.
	 */
	private void initData() {
		id_webview.loadUrl("http://app-host.example/index.php/Index/Index/miaoshahelp");
		
		
	}



}
