/*
 * Merchant hub screen: eight rows lead to the business screens, and the header texts show the
 * order total, the withdrawable amount and the application status. initData sets the shared
 * typeface on each row's label and starts GetShopIncomeThread with the handler, whose case 0 reads
 * the income result and decides which rows stay clickable. A receiver for the refresh_info action
 * reruns initData while the activity lives and is unregistered in onDestroy. The putaway row first
 * makes sure Mapplication.productTypes is filled, fetching it through GetProductTypeThread and
 * handler case 1 when it is empty.
 */
package com.example.runtianlife.activity.business;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.SharePreferenceUtil;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.IncomeBean;
import com.example.runtianlife.common.bean.ProductType;
import com.example.runtianlife.common.thread.GetProductTypeThread;
import com.example.runtianlife.common.thread.GetShopIncomeThread;
import com.example.runtianlife.common.weight.MyDialog;
import com.example.sudu.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyBusinessActivity extends Activity {
	private LinearLayout com_back_lin;
	private TextView com_set_text;
	private LinearLayout ab_apply_lin;// 申请
	private LinearLayout ab_putaway_lin;// 我要上架
	private LinearLayout ab_order_receive_lin;// 新订单接收
	private LinearLayout ab_committed_lin;// 待发货
	private LinearLayout ab_has_sold_lin;// 已售出
	private LinearLayout ab_zongchou_lin;// 众筹管理
	// 合计
	private LinearLayout ab_total_lin;
	private LinearLayout ab_carry_lin;// 提现

	private TextView ab_total_text, ab_carry_text, ab_apply_text;

	@Override
	protected void onDestroy() {
		// The null check and reset keep unregisterReceiver from running twice for the receiver
		// registered in setBroad.
		if (refreshInfoBroad != null) {
			unregisterReceiver(refreshInfoBroad);
			refreshInfoBroad = null;
		}
		super.onDestroy();
	}

	private LoadingDialog alerDialog;
	private LoadingDialog loadingDialog;
	private MyDialog myDialog;
	private RefreshInfoBroad refreshInfoBroad;
	private SharePreferenceUtil util;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business);
		// mContext must be set before initData, which passes mContext.get() to the income thread
		// and to the views' work.
		mContext = new WeakReference<Context>(this);
		initUI();
		initData();
		setListener();
		// Registered last, so a refresh broadcast can only rerun initData once the views and the
		// layouts list exist.
		setBroad();
	}

	private void initUI() {
		// layouts keeps the eight rows in insertion order; initData and setListener both iterate
		// it, so a row added here gets both the typeface and the click listener.
		layouts = new ArrayList<LinearLayout>();
		com_back_lin = (LinearLayout) this.findViewById(R.id.com_back_lin);
		com_set_text = (TextView) this.findViewById(R.id.com_set_text);
		com_set_text.setText("");
		com_set_text.setVisibility(View.GONE);
		ImageView com_home_img = (ImageView) this.findViewById(R.id.com_home_img);
		com_home_img.setVisibility(View.GONE);
		TextView com_title_text = (TextView) this.findViewById(R.id.com_title_text);
		com_title_text.setText("我是商家");

		ab_apply_lin = (LinearLayout) this.findViewById(R.id.ab_apply_lin);
		layouts.add(ab_apply_lin);
		ab_putaway_lin = (LinearLayout) this.findViewById(R.id.ab_putaway_lin);
		layouts.add(ab_putaway_lin);
		ab_order_receive_lin = (LinearLayout) this.findViewById(R.id.ab_order_receive_lin);
		layouts.add(ab_order_receive_lin);
		ab_committed_lin = (LinearLayout) this.findViewById(R.id.ab_committed_lin);
		layouts.add(ab_committed_lin);
		ab_has_sold_lin = (LinearLayout) this.findViewById(R.id.ab_has_sold_lin);
		layouts.add(ab_has_sold_lin);
		ab_zongchou_lin = (LinearLayout) this.findViewById(R.id.ab_zongchou_lin);
		layouts.add(ab_zongchou_lin);
		ab_total_lin = (LinearLayout) this.findViewById(R.id.ab_total_lin);
		layouts.add(ab_total_lin);
		ab_carry_lin = (LinearLayout) this.findViewById(R.id.ab_carry_lin);
		layouts.add(ab_carry_lin);

		ab_total_text = (TextView) this.findViewById(R.id.ab_total_text);
		ab_carry_text = (TextView) this.findViewById(R.id.ab_carry_text);
		ab_apply_text = (TextView) this.findViewById(R.id.ab_apply_text);
	}
	private void setBroad() {
		IntentFilter i = new IntentFilter("com.example.sudu.Refresh_info");
		refreshInfoBroad = new RefreshInfoBroad();
		registerReceiver(refreshInfoBroad, i);
	}

	/**
	 * Each refresh_info broadcast repeats initData, restyling the labels and fetching the income
	 * again.
	 */
	class RefreshInfoBroad extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			initData();
		}
	}


	@SuppressLint("ResourceAsColor")
	private void initData() {
		for (int i = 0; i < layouts.size(); i++) {
			// Each row's first child must be its TextView label; any other first child makes this
			// cast throw ClassCastException.
			TextView textView = (TextView) layouts.get(i).getChildAt(0);
			textView.setTypeface(Mapplication.typef);
		}
		// The thread receives handler, so the resulting view updates run in handleMessage on the
		// main thread.
		new Thread(new GetShopIncomeThread(mContext.get(),handler)).start();

	}

	private void setListener() {
		PopOnclick popOnclick = new PopOnclick();
		com_back_lin.setOnClickListener(popOnclick);

		// ab_total_lin also gets this listener but has no case in onClick, so its clicks fall to
		// default and do nothing.
		for (int i = 0; i < layouts.size(); i++) {
			LinearLayout plin = layouts.get(i);
			plin.setOnClickListener(popOnclick);
		}

	}

	class PopOnclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.com_back_lin:
				finish();
				break;
			case R.id.ab_apply_lin:
				Intent intentApply = new Intent(mContext.get(), BusinessApplyActivity.class);
				startActivity(intentApply);
				break;
			case R.id.ab_putaway_lin:
				// When the product categories are not cached, a loading dialog is shown and
				// GetProductTypeThread fetches them; handler case 1 stores them and calls
				// performClick on this row, which then takes the else branch.
				if (Mapplication.productTypes == null || Mapplication.productTypes.size() == 0) {
					loadingDialog = new LoadingDialog(mContext.get(), R.style.dialog,null,false);
					loadingDialog.show();
					new Thread(new GetProductTypeThread(handler ,mContext.get())).start();
				}else {
					Intent intentPutaway = new Intent(mContext.get(),ProductMainActivity.class);
					startActivity(intentPutaway);
				}
				break;
			case R.id.ab_order_receive_lin:
				Intent intentRecevice = new Intent(mContext.get(),MyNewBillActivity.class);
				startActivity(intentRecevice);
				break;
			case R.id.ab_committed_lin:
				Intent intentCommited = new Intent(mContext.get(),MyCommittedBillActivity.class);
				startActivity(intentCommited);
				break;
			case R.id.ab_has_sold_lin:
				Intent intentHasSold = new Intent(mContext.get(),MySentOrderActivity.class);
				startActivity(intentHasSold);
				break;
			case R.id.ab_zongchou_lin:
				Intent intent = new Intent(mContext.get(),
						CrowdfundMainActivity.class);
				startActivity(intent);
				break;

			case R.id.ab_carry_lin:
				Intent intentCarry = new Intent(mContext.get(),MyWithdrawalMainActivity.class);
				// money holds the withdrawable amount from the last successful income result, or
				// the empty string if none has arrived yet.
				intentCarry.putExtra("money", money);
				startActivity(intentCarry);
				break;

			default:
				break;
			}

		}
	}
	private WeakReference<Context> mContext;
	List<LinearLayout> layouts;
	private String money = "";
	/**
	 * Both cases expect msg.obj to be a Map holding a String code, where "0" means success, and a
	 * String message.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			Map<String, Object> map;
			String code, message;
			int what = msg.what;
			switch (what) {
			case 0:
				map = (Map<String, Object>) msg.obj;
				code = (String) map.get("code");
				message = (String) map.get("message");
				IncomeBean incomeBean = (IncomeBean) map.get("incomeBean");
				if (code != null && code.equals("0")) {
					if (incomeBean != null) {
						if (alerDialog!= null&&alerDialog.isShowing()) {
							alerDialog.dismiss();
						}
						ab_total_text.setText("¥"+incomeBean.getOrderMoney());
						ab_carry_text.setText("( ¥"+incomeBean.getTxOrderMoney()+")");
						// Kept as a string so the withdrawal screen receives the same amount shown
						// in the brackets.
						money = incomeBean.getTxOrderMoney()+"";
						Boolean clickable = true;
						Boolean clickable2 = true;
						// clickable governs the apply row and clickable2 the other six business
						// rows, not the total row. Trace: status "1" turns apply off and the rest
						// on; "2" the reverse; "0" turns all seven off; any other value leaves
						// only apply on. A null status keeps both true.
						String status = incomeBean.getBusinessStatus();
						if (status != null) {
							// 状态0:审核中;1:审核已通过;2:审核未通过
							if (status.equals("1")) {
								ab_apply_text.setText("我要申请(申请已通过)");
								clickable = false;
								clickable2 =  true;
							}else if (status.equals("2")) {
								ab_apply_text.setText("我要申请(审核未通过)");
								clickable = true;
								clickable2 = false;
							}else if (status.equals("0")) {
								ab_apply_text.setText("我要申请(审核中)");
								clickable = false;
								clickable2 = false;
							}else {
								ab_apply_text.setText("我要申请");
								clickable = true;
								clickable2 = false;
							}
						}
						ab_apply_lin.setClickable(clickable);
						ab_putaway_lin.setClickable(clickable2);
						ab_order_receive_lin.setClickable(clickable2);
						ab_committed_lin.setClickable(clickable2);
						ab_zongchou_lin.setClickable(clickable2);
						ab_has_sold_lin.setClickable(clickable2);
						ab_carry_lin.setClickable(clickable2);
					} else {
						// incomeBean为空
						if (alerDialog!= null&&alerDialog.isShowing()) {
							alerDialog.dismiss();
						}
					}
				} else {
					if (alerDialog!= null&&alerDialog.isShowing()) {
						alerDialog.dismiss();
					}
				}
				break;
			case 1:
				// The loading dialog from the putaway click is closed before the result is
				// checked, so it closes on failure too.
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				map = (Map<String, Object>) msg.obj;
				code = (String) map.get("code");
				message = (String) map.get("message");
				List<ProductType> beans = (List<ProductType>) map.get("productTypes");
				if (code != null && code.equals("0")) {
					if (beans != null && beans.size() > 0) {
						// The list is cached before performClick because the click checks
						// Mapplication.productTypes again; an empty cache would start another
						// fetch instead of opening ProductMainActivity.
						Mapplication.productTypes = beans;
						ab_putaway_lin.performClick();
					} else {
						ShowToast.showToast("请求产品分类列表失败", mContext.get());
					}
				} else {
					// A code other than "0" shows the message from the result map as a toast.
					ShowToast.showToast(message, mContext.get());
				}
				break;
			default:
				break;
			}
		}
	};

}
