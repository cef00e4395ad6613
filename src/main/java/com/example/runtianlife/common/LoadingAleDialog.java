/*
 * A dialog on the warn_pop layout with an optional title, a caller-supplied middle view and up to
 * two buttons. The constructors only store settings. onCreate sets the layout and then calls
 * initUI, initData and setListener in that order, because the last two use the views that initUI
 * finds. Empty or null title and button texts hide those parts, and null listeners leave a button
 * without a handler.
 */
package com.example.runtianlife.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.sudu.R;

public class LoadingAleDialog extends Dialog {
	private TextView wp_title_text;//标题
	private LinearLayout wp_linear;//整个内容总布局
	private LinearLayout wp_ask_lin;//问题
	private Button wp_cancle_btn;//取消
	private Button wp_sure_btn;//确定
	private View wp_btn_mid_view;//两按钮中间的分割线
	private LinearLayout wp_title_lin;//标题布局
	private LinearLayout wp_btn_lin;//按钮布局
	
	private String title;//标题文本
	private String cancleStr;//取消按钮文本
	private String sureStr;//确定按钮文本
	private View midView;//中间自定义布局
	private View.OnClickListener cancleListener;//取消按钮监听
	private View.OnClickListener sureListener;//确定按钮监听
	private int pad;//上下距离
	
	/**
	 * Leaves midView, texts and listeners null; initData still adds midView as it is.
	 */
	protected LoadingAleDialog(Context context) {
		super(context);
	}
	
	/**
	 * Wraps the message in a TextView as the middle view. With no title, button texts or
	 * listeners, the title, buttons and button row are all hidden, and the dialog is not
	 * cancelable.
	 */
	public LoadingAleDialog(Context context,String message){
		super(context);
		TextView messageView = new TextView(context);
		messageView.setText(message);
		this.midView = messageView;
		setCancelable(false);
	}
	
	public LoadingAleDialog(String title,Context context, int theme,View midView,boolean cancelable,String cancleStr,View.OnClickListener cancleListener,String sureStr,View.OnClickListener sureListener,int pad){
		super(context,theme);
		// The context must be an Activity, or this cast throws ClassCastException.
		setOwnerActivity((Activity) context);
		this.title = title;
		this.cancleStr = cancleStr;
		this.sureStr = sureStr;
		this.cancleListener = cancleListener;
		this.sureListener = sureListener;
		this.midView = midView;
		this.pad = pad;
		setCancelable(cancelable);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.warn_pop);// 设置布局  
		initUI();
		initData();
		setListener();
	}
	private void initUI() {
		wp_title_text = (TextView) findViewById(R.id.wp_title_text);
		wp_linear = (LinearLayout) findViewById(R.id.wp_linear);
		wp_ask_lin = (LinearLayout) findViewById(R.id.wp_ask_lin);
		wp_cancle_btn = (Button) findViewById(R.id.wp_cancle_btn);
		wp_sure_btn = (Button) findViewById(R.id.wp_sure_btn);
		wp_btn_mid_view = findViewById(R.id.wp_btn_mid_view);
		wp_title_lin = (LinearLayout) findViewById(R.id.wp_title_lin);
		wp_btn_lin = (LinearLayout) findViewById(R.id.wp_btn_lin);
		
	}
	/**
	 * 数据加载
	 */
	private void initData() {
		// pad is applied as equal top and bottom padding around the middle view.
		wp_ask_lin.setPadding(0, pad, 0, pad);
		//加载标题
		if(title != null && !title.equals("")){
			wp_title_lin.setVisibility(View.VISIBLE);
			wp_title_text.setText(title);
		}else{
			wp_title_lin.setVisibility(View.GONE);
		}
		//加载背景
		wp_linear.getBackground().setAlpha(150);
		//加载取消按钮
		if(cancleStr != null && !cancleStr.equals("")){
			wp_cancle_btn.setVisibility(View.VISIBLE);
			// The divider is shown only together with the cancel button.
			wp_btn_mid_view.setVisibility(View.VISIBLE);
			wp_cancle_btn.setText(cancleStr);
		}else{
			wp_cancle_btn.setVisibility(View.GONE);
			wp_btn_mid_view.setVisibility(View.GONE);
		}
		//加载确定按钮
		if(sureStr != null && !sureStr.equals("")){
			wp_sure_btn.setVisibility(View.VISIBLE);
			wp_sure_btn.setText(sureStr);
		}else{
			wp_sure_btn.setVisibility(View.GONE);
		}
		// Clears the layout's own children first; midView must not already have a parent, or
		// addView throws IllegalStateException.
		wp_ask_lin.removeAllViews();
		wp_ask_lin.addView(midView);
	}
	
	private void setListener() {
		//取消按钮响应事件
		if(cancleListener != null){
			wp_cancle_btn.setOnClickListener(cancleListener);
		}
		//确定按钮响应事件
		if(sureListener != null){
			wp_sure_btn.setOnClickListener(sureListener);
		}
		// The whole button row is hidden only when both listeners are null, even if button texts
		// were given.
		if(cancleListener == null && sureListener == null){
			wp_btn_lin.setVisibility(View.GONE);
		}else{
			wp_btn_lin.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	   * 屏蔽Home键和搜索键
	   */
	  @Override
	  public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // For these two keys the default Dialog key handling is skipped.
	    if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH)
	    {
	      return false;
	    }
	    else
	      return super.onKeyDown(keyCode, event);
	  }
}
