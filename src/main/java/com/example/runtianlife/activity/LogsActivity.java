/*
 * Shows a read-only list of the Logs items handed over in the "logs" extra, under the
 * order_genzong title. onCreate builds the views, then fills the list, then attaches the back-row
 * listener, which finishes the screen.
 */
package com.example.runtianlife.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.runtianlife.adapter.LogListAdapter;
import com.example.runtianlife.common.bean.Logs;
import com.example.sudu.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class LogsActivity extends Activity{
	/**
	 * Weak reference whose Context is passed to the list adapter.
	 */
	private WeakReference<Context> mContext;
	private LinearLayout com_back_lin;
	private ListView al_list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//去标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logs);
		mContext = new WeakReference<Context>(this);
		initUI();
		initData();
		setlistner();
	}
	/**
	 * 初始化布局
	 */
	private void initUI() {
		com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		ImageView com_home_img = (ImageView) findViewById(R.id.com_home_img);
		com_home_img.setVisibility(View.GONE);
		TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.GONE);
		TextView com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_title_text.setText(getString(R.string.order_genzong));
		//list
		al_list = (ListView) findViewById(R.id.al_list);
	}
	/**
	 * 初始化数据
	 */
	private void initData() {
		// The launching intent must carry extras, because getExtras() is dereferenced directly.
		// The items are read as a Parcelable list and handed to LogListAdapter unchanged.
		List<Logs> items = getIntent().getExtras().getParcelableArrayList("logs");
		LogListAdapter adapter = new LogListAdapter(items, mContext.get());
		al_list.setAdapter(adapter);
	}
	/**
	 * 设置监听
	 */
	private void setlistner() {
		com_back_lin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
