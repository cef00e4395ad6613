/*
 * Loads the user's certification list and shows it in a list view, with a retry button when
 * nothing is available. InitData shows a loading dialog and starts MyAssetsThread, whose reply
 * comes back to handler as message 276 carrying a code, a message and an "areas" list. A "0" code
 * with a non-empty list fills the adapter. An empty list or any other code reveals fc_noData_btn,
 * and pressing that button hides it and calls InitData again.
 */
package com.example.runtianlife.BendiService;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.runtianlife.activity.BaseActitity;
import com.example.runtianlife.adapter.MyAssetsAdapter;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.bean.MyAssetsBean;
import com.example.runtianlife.common.thread.MyAssetsThread;
import com.example.sudu.R;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.List;
import java.util.Map;

/**
 * 我的认证
 *
 */
public class Activity_MyAssets extends BaseActitity implements View.OnClickListener{
	LoadingDialog loadingDialog;
	ListView mylist;
	MyAssetsAdapter adapter;
	Button fc_noData_btn;
	List<MyAssetsBean> mlist;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myassets);
		InitUI();
		// InitUI must run first, because the reply handler touches mylist and fc_noData_btn.
		InitData();
	}
	@Override
	public void InitUI() {
		LinearLayout com_back_lin=(LinearLayout) findViewById(R.id.com_back_lin);
		com_back_lin.setOnClickListener(this);
		TextView com_title_text=(TextView) findViewById(R.id.com_title_text);
		TextView com_set_text=(TextView) findViewById(R.id.com_set_text);
		com_title_text.setText("我的认证");
		com_set_text.setVisibility(View.GONE);
		fc_noData_btn=(Button) findViewById(R.id.fc_noData_btn);
		fc_noData_btn.setOnClickListener(this);
		mylist=(ListView) findViewById(R.id.mylist);
		CommonFun.listLayoutAnim(mylist);
		

	}
	@Override
	public void InitData() {
		super.InitData();
		// A new dialog is created on every call, including each retry from the no-data button.
		loadingDialog=new LoadingDialog(this, R.style.dialog, "正在加载...", false);
		loadingDialog.show();
		new Thread(new MyAssetsThread(this, handler)).start();
		
	}
	@SuppressWarnings("unchecked")
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==276){
				Map<String, Object> map=(Map<String, Object>) msg.obj;
				String code=(String)map.get("code");
				String message=(String)map.get("message");
				// The list view is made visible on any 276 reply, even when no adapter gets set.
				mylist.setVisibility(View.VISIBLE);
				if(code!=null && code.equals("0")){
					mlist=(List<MyAssetsBean>)map.get("areas");
					// A successful reply with zero items is handled like missing data: the retry
					// button shows and a toast appears.
					if(mlist.size()>0){
						fc_noData_btn.setVisibility(View.GONE);
						adapter=new MyAssetsAdapter(mlist, Activity_MyAssets.this);
						mylist.setAdapter(adapter);
					}else{
						fc_noData_btn.setVisibility(View.VISIBLE);
						ToastUtil.showMessage("没有更多数据");
					}
				}else{
					ToastUtil.showMessage(message);
					fc_noData_btn.setVisibility(View.VISIBLE);
				}
			}
			
			// This runs after every message, so the dialog closes on both success and failure.
			if (loadingDialog.isShowing() && loadingDialog != null ) {
				loadingDialog.dismiss();
            }
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fc_noData_btn:
			// Retry hides the button first; the next reply shows it again if there is still
			// nothing to list.
			fc_noData_btn.setVisibility(View.GONE);
			InitData();
			break;
		case R.id.com_back_lin:
			finish();
			break;
		default:
			break;
		}
	}
	
}
