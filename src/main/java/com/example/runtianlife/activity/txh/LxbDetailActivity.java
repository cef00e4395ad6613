/*
 * Shows one item's detail. The id from the intent extra "date" is passed with handler to
 * GetLxbDeatilService. Its what-0 reply carries a Map that supplies the title and the detailUrl
 * loaded into the web view, and its what-1 reply closes the page. The claim button opens a form
 * popup; submitting it sends name, phone and the Map's benefId to RlService, which answers on
 * handler1. Success replaces the form with a confirmation popup, and failure closes it with a
 * toast.
 */
package com.example.runtianlife.activity.txh;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.thread.GetLxbDeatilService;
import com.example.runtianlife.common.thread.RlService;
import com.example.runtianlife.common.weight.ProgressBarWebview;
import com.example.sudu.R;

import java.util.Map;

public class LxbDetailActivity extends Activity implements View.OnClickListener
{
	
	private GetLxbDeatilService service;
	private LoadingDialog loadingDialog;
	//返回键
	private LinearLayout chwl_back_icon;
	
	/**
	 * Holds the latest form popup so handler1 can dismiss it; the confirmation popup is never
	 * stored here.
	 */
	PopupWindow popupWindow;
	
	/**
	 * Set only by a what-0 detail reply and read when the form is submitted; it stays null until
	 * that reply arrives.
	 */
	Map<String, String> map;
	
	//标题
	private TextView lxb_rl_tv;
	private 	Button lxb_rl_btn;
	private ProgressBarWebview gd_webview;
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//请求数据成功，加载数据
			case 0:
				// The reply's obj must be a Map<String, String>; a missing key reads as null and
				// falls back below.
				map=(Map<String, String>) msg.obj;
				if (map.get("benefTitle")!=null) {
					lxb_rl_tv.setText(map.get("benefTitle"));
				}else {
					lxb_rl_tv.setText("无标题");
				}
				if (map.get("detailUrl")!=null) {
					//加载网页路径
					gd_webview.loadUrl(map.get("detailUrl"));
				}else {
					// Without a URL the page stays open with an empty web view, unlike the what-1
					// case, which closes it.
					ShowToast.showToast("无详情", LxbDetailActivity.this);
				}
				break;
			//请求数据失败，显示此页面不能显示详情，并关闭此页面。
			case 1:
				ShowToast.showToast("该页面无法显示详情", LxbDetailActivity.this);
				finish();
				break;

			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//取消标题。
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title request just above must come before setContentView, because the platform
		// throws if a window feature is requested after content is added.
		super.onCreate(savedInstanceState);
		//设置布局
		setContentView(R.layout.activity_lxbdetail);
		//初始化控件。
		initUI();
		//初始化数据。
		initData();
	}
	
	/**
	 * 初始化控件。
	 */
	private void initUI() {
		chwl_back_icon = (LinearLayout) findViewById(R.id.lxb_back_icon);
		//标题
		lxb_rl_tv = (TextView) findViewById(R.id.lxb_rl_tv);
		//网页加载
		gd_webview = (ProgressBarWebview) findViewById(R.id.gd_webview);
		//认领按钮
		lxb_rl_btn=(Button) findViewById(R.id.lxb_rl_btn);
		//启动javascript
		gd_webview.getSettings().setJavaScriptEnabled(true);
		setOnClickListener();
	}
	
	/**
	 * 设置点击事件。
	 * 
	 */
	private void setOnClickListener() {
		chwl_back_icon.setOnClickListener(this);
		gd_webview.setWebViewClient(new WebViewClient(){
			// Loading each link in this same view and returning true keeps navigation inside the
			// page instead of handing the URL to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {  
				//加载详情。
	        	view.loadUrl(url);  
				return true;
				
	        }  
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		lxb_rl_btn.setOnClickListener(this);
	}
	
	/**
	 * 初始化数据。
	 */
	private void initData() {
		Intent it = getIntent();
		if (it != null) {
			// The key is "date", but the value is the item id, put there by LxbListActivity's row
			// click.
			String bId = it.getStringExtra("date");
			if (bId != null) {
				//获取详情，并加载。
				service=new GetLxbDeatilService(this, handler,bId);
			} else {
				ShowToast.showToast("该页无法查看详情", LxbDetailActivity.this);
				//该页无法显示详情，结束此页面。
				finish();
			}
		}
	}
	
	EditText name_edit;
	EditText phone_edit;
	
	/**
	 * 显示第一个弹窗。
	 */
	private void showPopueWindow() {
		//填写信息弹窗。
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popue_edit, null);
		Button button = (Button) contentView.findViewById(R.id.sure_lxb_btn);
		name_edit = (EditText) contentView.findViewById(R.id.name_edit);
		phone_edit = (EditText) contentView.findViewById(R.id.phone_edit);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String name=name_edit.getText().toString();
				String phone=phone_edit.getText().toString();
				// An empty name or phone, or a Map not loaded yet, makes the tap do nothing, and
				// the form stays open.
				if (name!=null&&!name.equals("")) {
					if (phone!=null&&!phone.equals("")) {
						if (map!=null) {
							String benefId=map.get("benefId");
							new RlService(LxbDetailActivity.this, handler1,benefId,name,phone);
						}
					}
				}
			}
			
		});
		// The true flag makes the popup focusable, so the two EditTexts can receive keyboard
		// input.
		popupWindow = new PopupWindow(contentView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.actionsheet_top_pressed));
		popupWindow.showAtLocation(gd_webview, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * 显示第二个弹窗。
	 */
	private void showPopueWindow1(){
		//认领成功弹窗
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popue_finish, null);
		// This local shadows the field, so handler1's dismiss calls never reach the confirmation
		// popup.
		PopupWindow popupWindow = new PopupWindow(contentView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.actionsheet_top_pressed));
		popupWindow.showAtLocation(gd_webview, Gravity.CENTER, 0, 0);
	}
	
	//第一个弹窗的
		private Handler handler1=new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				//认领成功，显示第二个弹窗
				case 0:
					// The field is null until the claim button has been tapped, and the popup may
					// already be closed, hence the check.
					if (popupWindow!=null&&popupWindow.isShowing()) {
						popupWindow.dismiss();
					}  
					showPopueWindow1();
					break;
				case 1:
					if (popupWindow!=null&&popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
					ShowToast.showToast("认领失败", LxbDetailActivity.this);
					break;

				default:
					break;
				}
			};
		};
		
		/**
		 * 点击事件。
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lxb_back_icon:
				//返回键
				this.finish();
				break;
			case R.id.lxb_rl_btn:
				//认领按钮
				//点击弹窗
				this.showPopueWindow();
				break;
			}
		}
}
