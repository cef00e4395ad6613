/*
 * Entry screen for lxb: the back icon closes it, the top image checks through TxhHasThread (given
 * "lxb") whether the user has signed up, ll_chwl opens LxbListActivity and ll_gxdz only shows
 * "敬请期待". The check shows a loading dialog, and its reply reaches hasHandler on the main thread,
 * which closes the dialog before acting and opens LxbBMActivity only when "info" is 0.
 */
package com.example.runtianlife.activity.txh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.thread.TxhHasThread;
import com.example.sudu.R;

import java.util.Map;

public class FellowLxbActivity extends Activity implements OnClickListener {

	private LinearLayout back_icon;
	private ImageView top_iv;
	private LinearLayout ll_chwl;
	private LinearLayout ll_gxdz;
	private LoadingDialog loadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fellowlxb);
		
		initUI();
	}
	
	private void initUI() {
		back_icon = (LinearLayout) findViewById(R.id.back_icon);
		top_iv = (ImageView) findViewById(R.id.top_iv);
		ll_chwl = (LinearLayout) findViewById(R.id.ll_chwl);
		ll_gxdz = (LinearLayout) findViewById(R.id.ll_gxdz);
		setOnClickListener();
	}
	
	private void setOnClickListener() {
		back_icon.setOnClickListener(this);
		top_iv.setOnClickListener(this);
		ll_chwl.setOnClickListener(this);
		ll_gxdz.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_icon:
			finish();
			break;
		case R.id.top_iv:
			// A new dialog is created on each tap; hasHandler dismisses whichever one the field
			// holds.
			loadingDialog = new LoadingDialog(this, R.style.dialog, "提交数据...", false);
			loadingDialog.show();
			new Thread(new TxhHasThread(hasHandler, this,"lxb")).start();
			break;
		case R.id.ll_chwl:
			Intent cIntent = new Intent(this,LxbListActivity.class);
			startActivity(cIntent);
			break;
		case R.id.ll_gxdz:
			ShowToast.showToast("敬请期待", FellowLxbActivity.this);
			break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler hasHandler = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if(loadingDialog!=null && loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				ShowToast.showToast("服务器异常", FellowLxbActivity.this);
				break;
			case 1:
				Map<String,Object> map = (Map<String, Object>) msg.obj;
				int info = (Integer) map.get("info");
				if(info == 0){//没有报名
					Intent intent = new Intent(FellowLxbActivity.this,LxbBMActivity.class);
					startActivity(intent);
				}else if (info == 1) {//已报名
					ShowToast.showToast("已报名", FellowLxbActivity.this);
				}else {
					ShowToast.showToast("服务器未知错误", FellowLxbActivity.this);
				}
				break;
			default:
				break;
			}
		};
	};
}
