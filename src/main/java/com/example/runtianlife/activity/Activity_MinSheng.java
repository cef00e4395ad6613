/*
 * Entry screen with four text items under the shared title bar. Tapping any of the four only shows
 * the same coming-soon toast through ToastUtil, and the back area closes the screen.
 */
package com.example.runtianlife.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.sudu.R;
import com.yuntongxun.kitsdk.utils.ToastUtil;

/**
 * 民生通道
 */
public class Activity_MinSheng extends BaseActitity implements
		View.OnClickListener {
	TextView txt_jianyi;
	TextView txt_tousu;
	TextView txt_yiwen;
	TextView txt_zixun;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mingsheng);
		// Only InitUI runs here, so this page loads no data.
		InitUI();
	}

	@Override
	public void InitUI() {
		LinearLayout com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		com_back_lin.setOnClickListener(this);
		TextView com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_title_text.setText("民生通道");

		TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.GONE);
		txt_jianyi = (TextView) findViewById(R.id.txt_jianyi);
		txt_yiwen = (TextView) findViewById(R.id.txt_yiwen);
		txt_tousu = (TextView) findViewById(R.id.txt_tousu);
		txt_zixun = (TextView) findViewById(R.id.txt_zixun);
		// All four items share this activity as their listener, and onClick tells them apart by
		// view id.
		txt_jianyi.setOnClickListener(this);
		txt_yiwen.setOnClickListener(this);
		txt_tousu.setOnClickListener(this);
		txt_zixun.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any id other than the four items and the back area falls through to default and does
		// nothing.
		switch (v.getId()) {
		case R.id.txt_zixun:
			ToastUtil.showMessage("敬请期待...");
			break;
		case R.id.txt_jianyi:
			ToastUtil.showMessage("敬请期待...");
			break;
		case R.id.txt_tousu:
			ToastUtil.showMessage("敬请期待...");
			break;
		case R.id.txt_yiwen:
			ToastUtil.showMessage("敬请期待...");
			break;
		case R.id.com_back_lin:
			finish();
			break;
		default:
			break;
		}
	}

}
