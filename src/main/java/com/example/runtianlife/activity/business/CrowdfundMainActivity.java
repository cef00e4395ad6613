/*
 * Activity that shows a paged crowdfunding list. GetCrowdfundListThread fetches a page on a worker
 * thread and replies through handler message 0, whose beans are appended to productBeans before
 * the list is rebound. A footer pull asks for the next page, and a header pull reloads every row
 * shown so far in one request. The "Refresh_product" broadcast, sent after a successful publish,
 * resets to page 0 and reloads. pager, pagerSize, isR and productBeans are shared between the
 * handler and these callbacks, all on the main thread.
 */
package com.example.runtianlife.activity.business;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.runtianlife.adapter.CrowdfundListAdapter;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.Crowdfund;
import com.example.runtianlife.common.thread.GetCrowdfundListThread;
import com.example.runtianlife.common.weight.PullToRefreshView;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *  众筹列表
 * 
 */

public class CrowdfundMainActivity extends Activity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private PullToRefreshView apm_pull;
	private ListView apm_list;
	private LinearLayout com_back_lin;
	private TextView com_set_text;
	private ImageView com_home_img;

	private CrowdfundListAdapter adapter;
	private WeakReference<Context> mContext;
	private ImageLoader imageLoader;
	private LoadingDialog loadingDialog;
	/**
	 * Zero-based page index. A footer pull raises it, and a failed footer load lowers it again.
	 */
	int pager;
	/**
	 * Rows per request. A header refresh enlarges it, and the larger value stays for later
	 * requests.
	 */
	int pagerSize = 5;
	/**
	 * True while a header refresh is pending, so the reply knows to end the header animation.
	 */
	boolean isR;
	List<Crowdfund> productBeans;
	private RelativeLayout apm_progerss_rela;
	private Button apm_noData_btn;
	private CommentBroad commentBroad;

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// A reset sets the list to null, so page 0 results start a fresh list instead of
				// adding to old rows.
				if (productBeans == null)
					productBeans = new ArrayList<Crowdfund>();
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				List<Crowdfund> beans = (List<Crowdfund>) map.get("productBeans");
				if (code != null && code.equals("0")) {
					if (beans != null) {
						productBeans.addAll(beans);
					}
					if (productBeans != null && productBeans.size() != 0) {
						apm_pull.setVisibility(View.VISIBLE);
						apm_noData_btn.setVisibility(View.GONE);
						apm_progerss_rela.setVisibility(View.GONE);
						// A new adapter is built on every reply instead of notifying the old one.
						adapter = new CrowdfundListAdapter(productBeans, handler,  mContext.get());
						apm_list.setAdapter(adapter);
					} else {
						apm_pull.setVisibility(View.GONE);
						apm_progerss_rela.setVisibility(View.GONE);
						apm_noData_btn.setVisibility(View.VISIBLE);
					}
					// pager > 0 means the reply answers a footer pull: end that animation, jump to
					// the last row, and say there is no more if the page was empty.
					if (pager > 0) {
						apm_pull.onFooterRefreshComplete();
						apm_list.setSelection(productBeans.size() - 1);
						if (beans == null || beans.size() == 0) {
							ShowToast.showToast(getString(R.string.sorry_no_more), mContext.get());
						}
					}
				} else {
					ShowToast.showToast(message, mContext.get());
					if (pager == 0) {
						apm_pull.setVisibility(View.GONE);
						apm_progerss_rela.setVisibility(View.GONE);
						apm_noData_btn.setVisibility(View.VISIBLE);
					}
					// Rolls back the failed page. For example, if page 3 fails, pager becomes 2
					// and the next footer pull asks for page 3 again.
					if (pager > 0) {
						apm_pull.onFooterRefreshComplete();
						pager--;
					}
				}
				if (isR) {
					apm_pull.onHeaderRefreshComplete();
					isR = false;
				}
				break;
			case 1:
				// Message 1 reloads using the current pager and pagerSize.
				initData();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// 注销广播
		if (commentBroad != null) {
			unregisterReceiver(commentBroad);
			commentBroad = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_main);

		mContext = new WeakReference<Context>(CrowdfundMainActivity.this);
		imageLoader = ImageLoader.getInstance();

		initUI();
		initData();
		setBroad();
		setListener();
	}

	/**
	 * 初始化
	 */
	private void initUI() {
		com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		TextView com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_title_text.setText(getString(R.string.product_on_sale));
		com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setText(getString(R.string.publish));
		com_home_img = (ImageView) findViewById(R.id.com_home_img);
		com_home_img.setVisibility(View.GONE);
		apm_progerss_rela = (RelativeLayout) findViewById(R.id.apm_progerss_rela);
		// Alpha 150 of 255 keeps the loading overlay partly see-through.
		apm_progerss_rela.getBackground().setAlpha(150);
		TextView lpd_text = (TextView) findViewById(R.id.lpd_text);
		lpd_text.setText(getString(R.string.loading));
		apm_noData_btn = (Button) findViewById(R.id.apm_noData_btn);
		apm_pull = (PullToRefreshView) findViewById(R.id.apm_pull);
		apm_list = (ListView) findViewById(R.id.apm_list);
		CommonFun.listLayoutAnim(apm_list);
	}

	/**
	 * Hides the list and no-data button and shows the progress overlay until the reply arrives.
	 */
	private void initData() {
		apm_progerss_rela.setVisibility(View.VISIBLE);
		apm_noData_btn.setVisibility(View.GONE);
		apm_pull.setVisibility(View.GONE);
		new Thread(new GetCrowdfundListThread(pager, pagerSize, handler, mContext.get())).start();
	}

	/**
	 * 广播
	 */
	private void setBroad() {
		IntentFilter intentFilter = new IntentFilter("com.example.sudu.Refresh_product");
		commentBroad = new CommentBroad();
		registerReceiver(commentBroad, intentFilter);
	}

	/**
	 * 加监听
	 */
	private void setListener() {
		BtnOnclick btnOnclick = new BtnOnclick();
		com_back_lin.setOnClickListener(btnOnclick);
		com_set_text.setOnClickListener(btnOnclick);
		apm_pull.setOnHeaderRefreshListener(this);
		apm_pull.setOnFooterRefreshListener(this);
	}

	class BtnOnclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.com_back_lin) {
				finish();
			} else if (v.getId() == R.id.com_set_text) {
				// 发布众筹
				 Intent intent = new Intent(mContext.get(),
				 CrowdfundPublishActivity.class);
				 startActivity(intent);
			}
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Pre-increment so the request asks for the next page: pager 0 requests page 1.
		new Thread(new GetCrowdfundListThread(++pager, pagerSize, handler, mContext.get())).start();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		isR = true;
		// Rows already loaded become one page. With pager 2 and pagerSize 5, pagerSize becomes 15
		// and page 0 is requested, so all 15 rows come back at once.
		pagerSize = (pager + 1) * pagerSize;
		pager = 0;
		// Cleared so the handler replaces the rows rather than appending duplicates.
		productBeans = null;
		new Thread(new GetCrowdfundListThread(pager, pagerSize, handler, mContext.get())).start();
	}

	/**
	 * 接收到广播刷新列表
	 */
	class CommentBroad extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Back to the first page with an empty list; pagerSize keeps whatever value it had.
			pager = 0;
			productBeans = null;
			initData();
		}
	}
}
