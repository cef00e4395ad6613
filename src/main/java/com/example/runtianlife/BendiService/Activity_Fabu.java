/*
 * Shows a grid of local-service categories for the user to pick one to publish under. The list
 * comes from the app-wide cache Mapplication.bendibean when it is set. Otherwise getCategoryThread
 * fetches it in the background and the reply arrives in handler as message 271, which also fills
 * that cache. Both paths drop the category named "优惠活动" and build the adapter over the filtered
 * child list, which item clicks index into. A tap opens one of two publishing screens chosen by
 * the category's pid, or shows a toast for two blocked names.
 */
package com.example.runtianlife.BendiService;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.runtianlife.activity.BaseActitity;
import com.example.runtianlife.adapter.BnediServiceAdapter;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.bean.BnediServiceBean;
import com.example.runtianlife.common.thread.getCategoryThread;
import com.example.runtianlife.common.weight.MyGridView;
import com.example.sudu.R;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 本地服务分类
 *
 */
public class Activity_Fabu extends BaseActitity implements View.OnClickListener{
	/**
	 * Last category result received from the server; on success it is also stored in
	 * Mapplication.bendibean.
	 */
	BnediServiceBean bendibean;
	List<BnediServiceBean.InfoBean> mlist;
	BnediServiceAdapter adapter;
	LoadingDialog loadingDialog;
	MyGridView grid;
	/**
	 * Categories actually shown in the grid, meaning mlist minus the excluded entry; it stays null
	 * until either load path fills it.
	 */
	List<BnediServiceBean.InfoBean> child;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fabu);
		InitUI();
		
	}
	@Override
	public void InitUI() {
		LinearLayout com_back_lin=(LinearLayout) findViewById(R.id.com_back_lin);
		com_back_lin.setOnClickListener(this);
		TextView com_title_text=(TextView) findViewById(R.id.com_title_text);
		TextView com_set_text=(TextView) findViewById(R.id.com_set_text);
		com_title_text.setText("选择分类");
		com_set_text.setVisibility(View.GONE);
		grid=(MyGridView) findViewById(R.id.grid);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				// the grid shows the filtered list, so positions refer to child
				BnediServiceBean.InfoBean bean=child.get(position);
				String id=bean.getPid();
				// Categories named "房产" or "招聘" open no screen and only show a toast.
				if(!bean.getPname().equals("房产")&&!bean.getPname().equals("招聘")){
				Intent intent;
				// A pid of "1" goes to Activity_FaBuService and any other pid to
				// Activity_FaBuCanYin; both receive the chosen bean as the "data" extra.
				if(id.equals("1")){
					intent=new Intent(Activity_Fabu.this,Activity_FaBuService.class);
					intent.putExtra("data", bean);
				}else{
					intent=new Intent(Activity_Fabu.this,Activity_FaBuCanYin.class);
					intent.putExtra("data", bean);
				}
				startActivity(intent);
				}else{
					ToastUtil.showMessage("敬请期待");
				}
			}
		});
		
		// A cached category list is reused without a network call, and in that case no loading
		// dialog is created.
		if(Mapplication.bendibean!=null){
			mlist=Mapplication.bendibean.getInfo();
			child=new ArrayList<BnediServiceBean.InfoBean>();
			for (int i = 0; i < mlist.size(); i++) {
				if(!mlist.get(i).getPname().equals("优惠活动")){
					child.add(mlist.get(i));
				}
			}
			adapter=new BnediServiceAdapter(child,Activity_Fabu.this);
			grid.setAdapter(adapter);
		}else{
			loadingDialog=new LoadingDialog(this, R.style.dialog, "正在加载...", false);
			loadingDialog.show();
			// The request runs off the UI thread; handler is a field initializer, so it already
			// exists when the thread is given it.
			new Thread(new getCategoryThread(this, handler)).start();
		}
		
	}
	@SuppressWarnings("unchecked")
	Handler handler=new Handler(){					//分类请求的服务器回调
		public void handleMessage(Message msg) {

			
			// 271 is the only what-code acted on; any other message goes straight to the dismiss
			// below.
			if(msg.what==271){
				Map<String, Object> map=(Map<String, Object>) msg.obj;
				bendibean=(BnediServiceBean)map.get("areas");
				String code=(String)map.get("code");
				String message=(String)map.get("message");
				// Only code "0" counts as success; a success reply with a null bean leaves the
				// grid without an adapter.
				if (code!=null && code.equals("0")) {
					if(bendibean!=null){
						// Filling the cache lets later openings of this screen take the cached
						// branch in InitUI.
						Mapplication.bendibean=bendibean;
						mlist=bendibean.getInfo();
						child=new ArrayList<BnediServiceBean.InfoBean>();
						for (int i = 0; i < mlist.size(); i++) {
							if(!mlist.get(i).getPname().equals("优惠活动")){
								child.add(mlist.get(i));
							}
						}
						adapter=new BnediServiceAdapter(child,Activity_Fabu.this);
						grid.setAdapter(adapter);
					}
				}else{
					ToastUtil.showMessage(message);
				}
			}
			// The dialog is dismissed for every message, whether the reply succeeded or not.
			loadingDialog.dismiss();
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.com_back_lin:
			finish();
			break;
		case R.id.call:
			finish();
			break;
		default:
			break;
		}
	}

}
