/*
 * Entry screen for the fellow-villager section: ll_chwl opens ChwlListActivity, ll_gxdz opens
 * GxdzListActivity, and two other tiles only toast "敬请期待". Tapping the top image signs the user up
 * in two steps: TxhHasThread asks whether they already signed up, and when hasHandler sees "info"
 * 0 it starts TxhThread with the current city and the home city, whose reply txhHandler shows.
 * Both handlers run on the main thread and share the one loadingDialog field.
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
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.thread.TxhHasThread;
import com.example.runtianlife.common.thread.TxhThread;
import com.example.sudu.R;

import java.util.Map;

public class FellowVillagerActivity extends Activity implements OnClickListener {

	private LinearLayout back_icon;
	private ImageView top_iv;
	private LinearLayout ll_chwl;
	private LinearLayout ll_gxdz;
	private LinearLayout ll_ssrd;
	private LinearLayout ll_qgsh;
	private LoadingDialog loadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fellowvillager);
		
		initUI();
	}
	
	private void initUI() {
		back_icon = (LinearLayout) findViewById(R.id.back_icon);
		top_iv = (ImageView) findViewById(R.id.top_iv);
		ll_chwl = (LinearLayout) findViewById(R.id.ll_chwl);
		ll_gxdz = (LinearLayout) findViewById(R.id.ll_gxdz);
		ll_ssrd = (LinearLayout) findViewById(R.id.ll_ssrd);
		ll_qgsh = (LinearLayout) findViewById(R.id.ll_qgsh);
		setOnClickListener();
	}
	
	private void setOnClickListener() {
		back_icon.setOnClickListener(this);
		top_iv.setOnClickListener(this);
		ll_chwl.setOnClickListener(this);
		ll_gxdz.setOnClickListener(this);
		ll_ssrd.setOnClickListener(this);
		ll_qgsh.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_icon:
			finish();
			break;
		case R.id.top_iv:
			// The dialog covers the sign-up check; hasHandler closes it when the check answers.
			loadingDialog = new LoadingDialog(this, R.style.dialog, "提交数据...", false);
			loadingDialog.show();
			new Thread(new TxhHasThread(hasHandler, this)).start();
			break;
		case R.id.ll_chwl:
			Intent cIntent = new Intent(this,ChwlListActivity.class);
			startActivity(cIntent);
			break;
		case R.id.ll_gxdz:
			Intent gIntent = new Intent(this,GxdzListActivity.class);
			startActivity(gIntent);
			break;
		case R.id.ll_ssrd:
			ShowToast.showToast("敬请期待", FellowVillagerActivity.this);
			break;
		case R.id.ll_qgsh:
			ShowToast.showToast("敬请期待", FellowVillagerActivity.this);
			break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler hasHandler = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			
			// what 0 means a server error; what 1 holds an Integer "info": 0 not yet signed up, 1
			// already signed up, anything else an unknown server error.
			switch (msg.what) {
			case 0:
				ShowToast.showToast("服务器异常", FellowVillagerActivity.this);
				break;
			case 1:
				Map<String,Object> map = (Map<String, Object>) msg.obj;
				int info = (Integer) map.get("info");
				if(info == 0){//没有报名
					// The sign-up sends the city of the current location and the city in the
					// user's profile, both read from Mapplication at this moment.
					String addr = Mapplication.locationBean.getCity();
					String homeAddr = Mapplication.userBean.getCity();
					new Thread(new TxhThread(addr,homeAddr,txhHandler,FellowVillagerActivity.this)).start();
				}else if (info == 1) {//已报名
					ShowToast.showToast("已报名", FellowVillagerActivity.this);
					break;
				}else {
					ShowToast.showToast("服务器未知错误", FellowVillagerActivity.this);
				}
				break;
			default:
				break;
			}
			// Reached in every case, also right after the sign-up thread starts, so the dialog is
			// closed before TxhThread answers and the dismiss in txhHandler then finds nothing
			// showing.
			if(loadingDialog!=null && loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
		};
	};
	
	@SuppressLint("HandlerLeak")
	private Handler txhHandler = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 0:
				ShowToast.showToast("服务器异常", FellowVillagerActivity.this);
				break;
			case 1:
				Map<String,Object> map = (Map<String, Object>) msg.obj;
				// what 1 carries an Integer "code": 0 means the sign-up went through, otherwise
				// the server's "message" text is shown.
				int code = (Integer) map.get("code");
				if(code == 0){
					ShowToast.showToast("报名成功", FellowVillagerActivity.this);
				}else {
					ShowToast.showToast(map.get("message").toString(), FellowVillagerActivity.this);
				}
				break;
			default:
				break;
			}
			if(loadingDialog!=null && loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
		};
	};
}
