/*
 * Opens a web page built from a ShareBean passed in the intent, with the user's id appended to its
 * URL. A header image hands the same bean to ShareUtil to show the share panel. onCreate binds the
 * views, attaches the listeners, then reads the intent extras, and links clicked inside the page
 * stay in the same WebView.
 */
package com.example.runtianlife.activity.person;

import android.annotation.SuppressLint;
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

import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ShareUtil;
import com.example.runtianlife.common.bean.ShareBean;
import com.example.runtianlife.common.weight.ProgressBarWebview;
import com.example.sudu.R;

import java.lang.ref.WeakReference;

public class ShareActivity extends Activity {

	private ProgressBarWebview ab_webview;
	private LinearLayout com_back_lin;
	private TextView com_title_text;
	private ImageView com_home_img;
	private ShareBean shareBean;

	private WeakReference<Context> mContext;

	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * initData runs after initUI because it writes into the title view and the WebView that initUI
	 * looks up.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		mContext = new WeakReference<Context>(ShareActivity.this);
		initUI();
		setListener();
		initData();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initUI() {
		com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		com_title_text = (TextView) findViewById(R.id.com_title_text);
		TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.GONE);
		com_home_img = (ImageView) findViewById(R.id.com_home_img);
		com_home_img.setImageResource(R.drawable.share_img);
		com_home_img.setVisibility(View.VISIBLE);
		ab_webview = (ProgressBarWebview) findViewById(R.id.ab_webview);
		ab_webview.getSettings().setJavaScriptEnabled(true);
	}

	private void initData() {
		// Both the "shareBean" and "title" extras are needed here; getExtras returns null when the
		// intent carries no extras at all.
		shareBean = (ShareBean) getIntent().getExtras().getSerializable("shareBean");
		String title = getIntent().getExtras().getString("title");
		com_title_text.setText(title);
		// The URL is the bean's lottery URL, then "/uid/", then the user id; for example, base "b"
		// and id 7 give "b/uid/7".
		ab_webview.loadUrl(shareBean.getLotteryurl() + "/uid/"
				+ Mapplication.userBean.getUser_id());

	}

	private void setListener() {
		ab_webview.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				// Loading the URL here and returning true keeps navigation inside this WebView
				// instead of passing it to another app.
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
		BtnOnclick btnOnclick = new BtnOnclick();
		com_back_lin.setOnClickListener(btnOnclick);
		com_home_img.setOnClickListener(btnOnclick);

	}

	class BtnOnclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int vId = v.getId();
			if (vId == R.id.com_back_lin) {
				ShareActivity.this.finish();
			} else {
				ShareUtil shareUtil = new ShareUtil(shareBean, mContext.get());
				shareUtil.Show();
			}
		}

	}

}
