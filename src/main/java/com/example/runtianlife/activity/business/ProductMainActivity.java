/*
 * Shows the user's products on sale in a paged list of five items per page, and opens the publish
 * screen. Page requests run GetProductListThread on a new thread, and results come back to the
 * shared handler as message what 0; category requests come back as what 1. The fields pager,
 * pagerSize, productBeans and isR carry the paging state from each request to its result. Pulling
 * down reloads every page shown so far, pulling up fetches the next page, and the refresh
 * broadcast restarts from page 0.
 */
package com.example.runtianlife.activity.business;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.runtianlife.adapter.ProductListAdapter;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.MyGoodsBean;
import com.example.runtianlife.common.bean.ProductType;
import com.example.runtianlife.common.thread.GetProductListThread;
import com.example.runtianlife.common.thread.GetProductTypeThread;
import com.example.runtianlife.common.weight.PullToRefreshView;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的产品
 */
public class ProductMainActivity extends Activity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	// 返回
	private LinearLayout com_back_lin;
	// 新增产品
	private TextView com_set_text;
	private ImageView com_home_img;
	// 进度条
	private RelativeLayout apm_progerss_rela;
	// 重新加载
	private Button apm_noData_btn;
	private PullToRefreshView apm_pull;
	// 产品列表
	private ListView apm_list;
	// 产品列表
	List<MyGoodsBean> productBeans;
	// 产品列表适配器
	private ProductListAdapter adapter;
	// 接收刷新产品列表的广播
	private CommentBroad commentBroad;
	// 入网数据 从第pager页开始 没页五条数据
	int pager, pagerSize = 5;
	// true 刷新
	boolean isR;
	// 图片加载
	private ImageLoader imageLoader;
	private LoadingDialog loadingDialog;
	private WeakReference<Context> mContext;

	@Override
	protected void onDestroy() {
		// 注销广播
		if (commentBroad != null) {
			// Unregister before super.onDestroy(); clearing the field stops a second unregister of
			// the same receiver.
			unregisterReceiver(commentBroad);
			commentBroad = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_main);
		// Worker threads, toasts, dialogs and the adapter all receive mContext.get() rather than a
		// direct reference to this activity.
		mContext = new WeakReference<Context>(ProductMainActivity.this);
		imageLoader = ImageLoader.getInstance();
		// 初始化界面
		initUI();
		// 初始化数据
		initData();
		// 设置广播
		setBroad();
		// 设置监听
		setListener();
	}

	/**
	 * 初始化界面
	 */
	private void initUI() {
		com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		TextView com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_title_text.setText(getString(R.string.product_on_sale));
		com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setText(getString(R.string.publish));
		com_home_img = (ImageView) findViewById(R.id.com_home_img);
		com_home_img.setVisibility(View.GONE);
		// 进度条
		apm_progerss_rela = (RelativeLayout) findViewById(R.id.apm_progerss_rela);
		// An alpha of 150 out of 255 makes the loading overlay's background partly transparent.
		apm_progerss_rela.getBackground().setAlpha(150);
		TextView lpd_text = (TextView) findViewById(R.id.lpd_text);
		lpd_text.setText(getString(R.string.loading));
		// 重新加载
		apm_noData_btn = (Button) findViewById(R.id.apm_noData_btn);
		apm_pull = (PullToRefreshView) findViewById(R.id.apm_pull);
		apm_list = (ListView) findViewById(R.id.apm_list);
		CommonFun.listLayoutAnim(apm_list);

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Show only the loading overlay until the what 0 result decides between the list and the
		// no-data button.
		apm_progerss_rela.setVisibility(View.VISIBLE);
		apm_noData_btn.setVisibility(View.GONE);
		apm_pull.setVisibility(View.GONE);

		// 获取产品列表
		new Thread(new GetProductListThread(pager, pagerSize, handler, mContext.get())).start();
	}

	/**
	 * 设置广播
	 */
	private void setBroad() {
		// The action string must match the one the broadcast's sender uses, or onReceive never
		// runs.
		IntentFilter intentFilter = new IntentFilter("com.example.sudu.Refresh_product");
		commentBroad = new CommentBroad();
		registerReceiver(commentBroad, intentFilter);
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		BtnOnclick btnOnclick = new BtnOnclick();
		com_back_lin.setOnClickListener(btnOnclick);
		com_set_text.setOnClickListener(btnOnclick);
		apm_pull.setOnHeaderRefreshListener(this);
		apm_pull.setOnFooterRefreshListener(this);
	}

	/**
	 * 上拉加载下一页
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// 获取产品列表
		new Thread(new GetProductListThread(++pager, pagerSize, handler, mContext.get())).start();
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Marks a header refresh so the handler ends the pull-down animation once the result
		// arrives, whether it succeeds or fails.
		isR = true;
		// 一次重新加载已显示的全部数据
		pagerSize = (pager+1) * pagerSize;
		// The page size was just widened to cover every loaded page. For example, pager 2 with
		// size 5 becomes size 15, so page 0 now returns all 15 items in one request.
		pager = 0;
		// A null list makes the handler start a new list instead of appending the reloaded items
		// to the old ones.
		productBeans = null;
		new Thread(new GetProductListThread(pager, pagerSize, handler, mContext.get())).start();
	}

	/**
	 * 按钮监听
	 *
	 */
	class BtnOnclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.com_back_lin) {
				finish();
			} else if (v.getId() == R.id.com_set_text) {
				// Publishing needs the product categories cached in Mapplication.productTypes. If
				// they are missing, fetch them under a dialog; the what 1 result caches them and
				// replays this click, which then takes the else branch.
				if(Mapplication.productTypes == null || Mapplication.productTypes.size() == 0) {
					loadingDialog = new LoadingDialog(mContext.get(), R.style.dialog, null, false);
					loadingDialog.show();
					// 获取产品分类列表
					new Thread(new GetProductTypeThread(handler, mContext.get())).start();
				} else {
					Intent intent = new Intent(mContext.get(), ChoosePublishActivity.class);
					startActivity(intent);
				}
			}

		}

	}

	/**
	 *  刷新产品列表的广播
	 *
	 */
	class CommentBroad extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Restart from page 0 with an empty list so initData reloads it from the beginning.
			pager = 0;
			productBeans = null;
			initData();
		}

	}

	// 处理产品列表和产品分类的请求结果
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				// The list is null after a fresh load, a refresh or a broadcast; otherwise each
				// new page is appended to it.
				if (productBeans == null) {
					productBeans = new ArrayList<MyGoodsBean>();
				}
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				@SuppressWarnings("unchecked")
				List<MyGoodsBean> beans = (List<MyGoodsBean>) map.get("productBeans");
				// Only the code "0" counts as success. On any other code the server's message is
				// shown.
				if (code != null && code.equals("0")) {
					if (beans != null) {
						productBeans.addAll(beans);
					}
					// 判断是否有数据
					if (productBeans != null && productBeans.size() != 0) {
						apm_pull.setVisibility(View.VISIBLE);
						apm_noData_btn.setVisibility(View.GONE);
						apm_progerss_rela.setVisibility(View.GONE);
						// The adapter is rebuilt with the whole accumulated list each time a page
						// arrives.
						adapter = new ProductListAdapter(productBeans, handler, mContext.get());
						apm_list.setAdapter(adapter);
					} else {
						apm_pull.setVisibility(View.GONE);
						apm_progerss_rela.setVisibility(View.GONE);
						apm_noData_btn.setVisibility(View.VISIBLE);
					}
					// A pager above 0 means this was a pull-up load, so stop the footer animation
					// and scroll to the last item. Say so when the page came back empty.
					if (pager > 0) {
						apm_pull.onFooterRefreshComplete();
						apm_list.setSelection(productBeans.size() - 1);
						if (beans == null || beans.size() == 0) {
							ShowToast.showToast(getString(R.string.sorry_no_more), mContext.get());
						}
					}
				} else {
					ShowToast.showToast(message, mContext.get());
					// A failure on the first page leaves nothing to show, so show the no-data
					// button.
					if (pager == 0) {
						apm_pull.setVisibility(View.GONE);
						apm_progerss_rela.setVisibility(View.GONE);
						apm_noData_btn.setVisibility(View.VISIBLE);
					}
					// Roll back the page that failed so the next pull-up asks for it again. For
					// example, if page 3 fails, pager drops to 2 and the next ++pager requests 3.
					if (pager > 0) {
						apm_pull.onFooterRefreshComplete();
						pager--;
					}
				}
				// This runs after both success and failure, so a pull-down never leaves its header
				// spinning.
				if (isR) {
					apm_pull.onHeaderRefreshComplete();
					isR = false;
				}
			} else if(msg.what == 1) {
				// The what 1 message is the category result, so close the dialog opened by the
				// publish click first.
				if(loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				@SuppressWarnings("unchecked")
				List<ProductType> beans = (List<ProductType>) map.get("productTypes");
				if(code != null && code.equals("0")) {
					if(beans != null && beans.size() > 0) {
						// Cache the categories for the whole app, then click publish again so it
						// goes straight to ChoosePublishActivity.
						Mapplication.productTypes = beans;
						com_set_text.performClick();
					} else {
						ShowToast.showToast("请求产品分类列表失败", mContext.get());
					}
				}  else {
					ShowToast.showToast(message, mContext.get());
				}
			}
		};
	};
}
