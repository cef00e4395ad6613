/*
 * Shows the user's shares in a pull-to-refresh list, fetched page by page with getMyShareThread,
 * whose result arrives at handler as message 287. A spinner covers every first-page load, and a
 * no-data button appears when page 1 is empty; tapping it reruns InitData. onRefresh reuses
 * InitData, so a pull-refresh also resets the page to 1 and shows the spinner. Only areas is read
 * from the response map; no code field is checked.
 */
package com.example.runtianlife.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.runtianlife.adapter.MyShareAdapter;
import com.example.runtianlife.common.StringData;
import com.example.runtianlife.common.bean.MyShareBean;
import com.example.runtianlife.common.thread.getMyShareThread;
import com.example.runtianlife.common.weight.XListView;
import com.example.sudu.R;

import java.util.List;
import java.util.Map;

public class Activity_MyShare extends BaseActitity implements View.OnClickListener,XListView.IXListViewListener{

	XListView sharelist;
	List<MyShareBean> mlist;
	MyShareAdapter adapter;
	/**
	 * Read by the handler to choose between a first-page replace and a later-page append.
	 */
	int currentPageNumber;
	
	/**
	 * Made visible when page 1 returns no areas, and hidden again once a first page arrives.
	 */
	Button fc_noData_btn;
	
	ProgressBar fo_progerss;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myshare);
		InitUI();
		InitData();
	}
	@Override
	public void InitUI() {
		super.InitUI();
		LinearLayout com_back_lin=(LinearLayout)findViewById(R.id.com_back_lin);
		com_back_lin.setOnClickListener(this);
		TextView com_title_text=(TextView)findViewById(R.id.com_title_text);
		com_title_text.setText("我的分享");
		TextView com_set_text=(TextView)findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.GONE);
		
		sharelist=(XListView)findViewById(R.id.sharelist);
		
		fc_noData_btn=(Button)findViewById(R.id.fc_noData_btn);
		
		fo_progerss= (ProgressBar) findViewById(R.id.fo_progerss);
		
		fc_noData_btn.setOnClickListener(this);
		sharelist.setXListViewListener(this);
		sharelist.setPullLoadEnable(true);
		sharelist.setPullRefreshEnable(true);
	}
	@Override
	public void InitData() {
		super.InitData();
		// Shown for each first-page load; the handler hides it on every message it receives.
		fo_progerss.setVisibility(View.VISIBLE);
		currentPageNumber=1;
		new Thread(new getMyShareThread(this,handler,currentPageNumber+"")).start();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fc_noData_btn:
			InitData();
			break;
		case R.id.com_back_lin:
			finish();
			break;
		default:
			break;
		}
	}
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==287){
				@SuppressWarnings("unchecked")
				Map<String, Object> map=(Map<String, Object>)msg.obj;
				// No areas: page 1 shows the retry button, while later pages only toast. Both
				// cases stop the footer and hide the spinner before returning early.
				if(map.get("areas")==null){
					if(currentPageNumber==1){
						fc_noData_btn.setVisibility(View.VISIBLE);
						sharelist.stopRefresh();
					}else{
						Toast.makeText(Activity_MyShare.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
					}
					sharelist.stopLoadMore();
					fo_progerss.setVisibility(View.GONE);
					return;
				}
				// Page 1 swaps in a new list and adapter and hides the retry button.
				if(currentPageNumber==1){
					mlist=(List<MyShareBean>)map.get("areas");
					adapter=new MyShareAdapter(Activity_MyShare.this,mlist);
					sharelist.setAdapter(adapter);
					sharelist.stopRefresh();
					fc_noData_btn.setVisibility(View.GONE);
				}else{
					mlist.addAll((List<MyShareBean>)map.get("areas"));
					adapter.notifyDataSetChanged();
					sharelist.stopLoadMore();
				}
			}
			fo_progerss.setVisibility(View.GONE);
		};
	};
	@Override
	public void onRefresh() {
		InitData();
		sharelist.setRefreshTime(StringData.getCurrentTime());
	}
	@Override
	public void onLoadMore() {
		// Load-more shows no spinner; the footer animation stands in for it.
		currentPageNumber++;
		new Thread(new getMyShareThread(this,handler,currentPageNumber+"")).start();
	}
}
