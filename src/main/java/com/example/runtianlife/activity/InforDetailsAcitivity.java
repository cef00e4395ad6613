/*
 * Shows an information detail page: the title and URL come from the launching intent's extras, and
 * the URL loads in a WebView with JavaScript enabled. Links clicked inside the page load in the
 * same WebView through its client. Leaving the screen sends a Refresh_info2 broadcast.
 */
package com.example.runtianlife.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
 * 资讯详细
 * */
public class InforDetailsAcitivity extends Activity {
	
	private WeakReference<Context> mContext;
	private WeakReference<Context> detailsContext;
	private LinearLayout com_back_lin;//返回
	private TextView com_title_text;
	private ProgressBarWebview id_webview;
	@Override
	protected void onDestroy() {
		// Sent as the screen is destroyed, so any registered receiver can refresh itself.
		Intent intent = new Intent("com.example.sudu.Refresh_info2");
		sendBroadcast(intent);
		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must precede setContentView. setListener runs before initData so the client is installed
		// before the first loadUrl.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//取消标题
		setContentView(R.layout.infor_detail_pager);
		mContext = new WeakReference<Context>(this);
		initUI();
		setListener();
		initData();
		super.onCreate(savedInstanceState);
	}

	//初始化UI
	private void initUI() {
		com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);//返回
		com_title_text = (TextView) findViewById(R.id.com_title_text);//名称
		TextView com_set_text = (TextView)findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.GONE);
		ImageView com_home_img = (ImageView)findViewById(R.id.com_home_img);
		com_home_img.setVisibility(View.GONE);
		
		id_webview = (ProgressBarWebview)findViewById(R.id.id_webview);
		id_webview.getSettings().setJavaScriptEnabled(true);//这样才允许javascript可执行
		
	}

	//点击监听
	private void setListener() {
		id_webview.setWebViewClient(new WebViewClient(){
                @Override  
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                	// Loading the URL here and returning true keeps navigation inside this WebView
                	// rather than handing it to another app.
                	view.loadUrl(url);//载入url指定的网页
                    return true;  
                }
                
                @Override  
                public	void onPageStarted(WebView view, String url, Bitmap favicon) {
                	super.onPageStarted(view, url, favicon);
                }  
                
                @Override  
                public	void onPageFinished(WebView view, String url) {//页面加载完成
                	super.onPageFinished(view, url);
                }  
            });
		com_back_lin.setOnClickListener(new View.OnClickListener() {//返回
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	//初始化数据，首次刷新
	private void initData() {
		
		//获取从上档页传来的
		Intent intent = getIntent();
		// getExtras() is used without a null check, so the launching intent must carry extras;
		// "title" and "detail_url" are read from them.
		String title = intent.getExtras().getString("title");
		String detail_url = intent.getExtras().getString("detail_url");

		//开始设置界面数据
		com_title_text.setText(title);
		id_webview.loadUrl(detail_url);
		
	}
}
