/*
 * Shows product categories on the left and a paged grid of products for the selected one, plus a
 * header action that opens ProductPublishActivity. Every product request runs
 * GetProductMBListThread with a handler from requestHandler. That handler stamps the current reqId
 * and forwards to handler only if no category switch happened since. handler with what 0 appends
 * the page to productBeans and rebuilds the grid adapter. Category clicks, pull-down and pull-up
 * change the shared paging state (pos, pager, pagerSize, isR) before each request, and handler
 * reads it back when the result arrives. When Mapplication holds no categories, the header action
 * first fetches them with GetProductTypeThread (what 1) and then clicks itself again.
 */
package com.example.runtianlife.activity.business;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.runtianlife.adapter.MBListAdapter;
import com.example.runtianlife.adapter.MyGoodsTypeListAdapter;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.MyGoodsBean;
import com.example.runtianlife.common.bean.ProductType;
import com.example.runtianlife.common.thread.GetProductMBListThread;
import com.example.runtianlife.common.thread.GetProductTypeThread;
import com.example.runtianlife.common.weight.MyGridView;
import com.example.runtianlife.common.weight.PullToRefreshView;
import com.example.runtianlife.common.weight.PullToRefreshView.OnFooterRefreshListener;
import com.example.runtianlife.common.weight.PullToRefreshView.OnHeaderRefreshListener;
import com.example.sudu.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择发布产品分类
 * 
 */
public class ChoosePublishActivity extends Activity  implements OnHeaderRefreshListener,
OnFooterRefreshListener{

	private WeakReference<Context> mContext;
	private ListView fs_left_listview; 
	private MyGridView fs_grid; 
	private LoadingDialog loadingDialog;
	private LinearLayout com_back_lin;
	private TextView com_set_text;

	private Button acp_noData_btn;									//无结果按钮
	private PullToRefreshView acp_pull;								//上拉刷新
	private RelativeLayout acp_progerss_rela;
	
	private MBListAdapter adapter;

	/**
	 * Accumulated products for the current category; set to null to start over and recreated on
	 * the next product result.
	 */
	List<MyGoodsBean> productBeans;
	/**
	 * Index into Mapplication.productTypes of the selected category; 0 until the user picks one.
	 */
	int pos;					//当前类型
	/**
	 * Zero-based page of the last request; pull-up increments it before requesting and a failed
	 * load decrements it back.
	 */
	int pager=0;					//当前页数
	int pagerSize=20;
	/**
	 * True while a pull-down refresh waits for its result, so handler knows to close the header
	 * spinner.
	 */
	boolean isR;
	/**
	 * Bumped on every category switch. Product results from requests started before it are ignored.
	 */
	int reqId;

	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if (null == productBeans) {
					productBeans = new ArrayList<MyGoodsBean>();
				}
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				List<MyGoodsBean> beans = (List<MyGoodsBean>) map
						.get("productBeans");

				if (null != code && code.equals("0")) {
					// Pages append to the existing list; the adapter is then rebuilt over the
					// whole list rather than notified.
					if (null != beans) { 
						productBeans.addAll(beans);
					}
					if(null == productBeans || productBeans.size() == 0){
						acp_pull.setVisibility(View.GONE);
						acp_progerss_rela.setVisibility(View.GONE);
						acp_noData_btn.setVisibility(View.VISIBLE);
					} else{
						acp_pull.setVisibility(View.VISIBLE);
						acp_progerss_rela.setVisibility(View.GONE);
						acp_noData_btn.setVisibility(View.GONE);
						adapter = new MBListAdapter(productBeans,mContext.get(),handler,pos);
						fs_grid.setVisibility(View.VISIBLE);
						fs_grid.setAdapter(adapter);
					} 
					
					//加载更多
					if(pager>0 ){
						acp_pull.onFooterRefreshComplete();
						fs_grid.setSelection(productBeans.size()-1);
						if(beans==null || beans.size()==0){
							//加载为null时
							ShowToast.showToast(getString(R.string.sorry_no_more), mContext.get());
						}
					}
					
				} else {
					ShowToast.showToast(message, mContext.get());
					if(pager == 0){
						acp_progerss_rela.setVisibility(View.GONE);
						acp_pull.setVisibility(View.GONE);
						acp_noData_btn.setVisibility(View.VISIBLE);
					}
					//--加载更多 刷新complet
					if(pager>0 ){
						acp_pull.onFooterRefreshComplete();
						// Rolls back the increment made in onFooterRefresh, so the next pull-up
						// asks for the same page again.
						pager--;
					}
				}
				if (isR) {					//需要刷新
					acp_pull.onHeaderRefreshComplete();			//刷新完成
					isR = false;
				}
			} else if(msg.what == 1){
				// Category-list result from GetProductTypeThread, posted straight to handler and
				// therefore not filtered by reqId.
				if (null != loadingDialog && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				List<ProductType> beans = (List<ProductType>) map.get("productTypes");

				if (null != code && code.equals("0")) {
					if (null != beans && beans.size() > 0) { 
						Mapplication.productTypes = beans;
						// With the categories now stored, clicking com_set_text again takes the
						// branch that opens ProductPublishActivity.
						com_set_text.performClick();
					} else{
						ShowToast.showToast("请求产品分类列表失败", mContext.get());
					}
				} else {
					ShowToast.showToast(message, mContext.get());
				}
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_publish);
		
		mContext = new WeakReference<Context>(this);
		
		initUI();
		initData();
		setlistner();
	}

	private void initUI() {
		com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		TextView com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_title_text.setText(getString(R.string.publish_product));
		com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setText(getString(R.string.create));
		ImageView com_home_img = (ImageView) findViewById(R.id.com_home_img);
		com_home_img.setVisibility(View.GONE);
		
		fs_left_listview = (ListView) findViewById(R.id.fs_left_listview);
		fs_grid = (MyGridView) findViewById(R.id.fs_grid);
		acp_pull = (PullToRefreshView) findViewById(R.id.acp_pull);
		acp_progerss_rela = (RelativeLayout) findViewById(R.id.acp_progerss_rela);
		// Alpha 150 out of 255 makes the loading overlay partly see-through.
		acp_progerss_rela.getBackground().setAlpha(150);
		TextView lpd_text = (TextView) findViewById(R.id.lpd_text);
		lpd_text.setText(getString(R.string.loading));
		acp_noData_btn = (Button) findViewById(R.id.acp_noData_btn);
	}

	private void initData() {
		acp_progerss_rela.setVisibility(View.VISIBLE);
		acp_noData_btn.setVisibility(View.GONE);
		acp_pull.setVisibility(View.GONE);
		
		// Loads page 0 of the first category; with no categories known yet, the loading overlay
		// stays up and no request is made.
		if(Mapplication.productTypes.size()>0){
			MyGoodsTypeListAdapter baseListAdapter = new MyGoodsTypeListAdapter(Mapplication.productTypes, mContext.get());
			fs_left_listview.setAdapter(baseListAdapter);
			
			new Thread(new GetProductMBListThread(pager, pagerSize,
					Mapplication.productTypes.get(0).getGoodscateid(), requestHandler(), mContext.get())).start();
		}
	}

	private void setlistner() {
		PopOnclick popOnclick = new PopOnclick();
		com_back_lin.setOnClickListener(popOnclick);
		com_set_text.setOnClickListener(popOnclick);
		acp_pull.setOnHeaderRefreshListener(this);
		acp_pull.setOnFooterRefreshListener(this);
		
		fs_left_listview.setOnItemClickListener(new OnItemClickListener() {
			@SuppressLint("HandlerLeak")
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) { 
				// Paging and the list restart for the new category, and the reqId bump makes
				// requestHandler drop late pages from the previous one.
				pager = 0;
				productBeans = null;
				reqId++;
				
				pos = position;
				fs_grid.setVisibility(View.GONE);
				acp_progerss_rela.setVisibility(View.VISIBLE);
				
				// 改变字体颜色和左边颜色
				for (int i = 0; i < fs_left_listview.getChildCount(); i++) {
					View sView = fs_left_listview.getChildAt(i);
					TextView textView = (TextView) sView.findViewById(R.id.bli_text);
					View lView = sView.findViewById(R.id.bli_left_view);
					if (i + fs_left_listview.getFirstVisiblePosition() == position) {
						textView.setTextColor(getResources().getColor(
								R.color.main_color));
						lView.setBackgroundColor(getResources().getColor(
								R.color.main_color));
					} else {
						textView.setTextColor(getResources().getColor(
								R.color.black_gray));
						lView.setBackgroundColor(getResources().getColor(
								R.color.transparent));
					}
				}
				
				new Thread(new GetProductMBListThread(pager, pagerSize,
						Mapplication.productTypes.get(position).getGoodscateid(), requestHandler(), mContext.get())).start();
			}
		});

	}


	/**
	 * Pull-up: pager is pre-incremented so the request asks for the next page of the current
	 * category, which handler appends.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		//加载更多
		new Thread(new GetProductMBListThread(++pager, pagerSize,
				Mapplication.productTypes.get(pos).getGoodscateid(), requestHandler(), mContext.get())).start();
	}

	@SuppressLint("HandlerLeak")
	private Handler requestHandler() {
		// Captured at creation; if reqId has moved on by the time the thread answers, the message
		// is discarded.
		final int id = reqId;
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (id == reqId) {
					handler.handleMessage(msg);
				}
			}
		};
	}

	/**
	 * 下拉刷新(刷新时，之前加载过的信息不再显示)
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		isR = true;						//需要刷新标记
		
		// Reloads everything shown so far as one page: after pages 0 to 2 of 20, pagerSize becomes
		// (2+1)*20 = 60 and pager 0. pagerSize keeps the larger value for later pull-ups.
		pagerSize = (pager+1)*pagerSize;
		pager = 0;
		
		productBeans = null;
		
		new Thread(new GetProductMBListThread(pager, pagerSize,
				Mapplication.productTypes.get(pos).getGoodscateid(), requestHandler(), mContext.get())).start();
	}


	class PopOnclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.com_back_lin:
				finish();
				break;
			case R.id.com_set_text:			//创建
				// Categories are fetched first when none are cached; otherwise the publish screen
				// opens directly.
				if(null == Mapplication.productTypes || Mapplication.productTypes.size() ==0){
					loadingDialog = new LoadingDialog(mContext.get(),
							R.style.dialog, null, false);
					loadingDialog.show();
					new Thread(new GetProductTypeThread(handler,mContext.get())).start();
				} else{
					Intent intent = new Intent(mContext.get(), ProductPublishActivity.class);
					startActivity(intent);
				}
				break;
			}
		}
	}

}
