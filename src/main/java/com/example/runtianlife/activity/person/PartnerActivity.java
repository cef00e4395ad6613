/*
 * Shows the partner dashboard: on creation and on each refresh broadcast it fetches income figures
 * on a worker thread. The main-thread handler then fills the four count texts and locks or unlocks
 * rows by the isPushUser flag. Worker threads are given handler, and their replies are dispatched
 * by msg.what; each reply map carries code and message, with code "0" meaning success. Row taps
 * start further worker requests or open the members, withdrawal, share and my-apply screens, and
 * the last loaded unpaid commission is passed on as the withdrawal amount.
 */
package com.example.runtianlife.activity.person;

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
import com.example.runtianlife.common.Utils;
import com.example.runtianlife.common.bean.ShareBean;
import com.example.runtianlife.common.bean.VipBean;
import com.example.runtianlife.common.thread.GetCodePicThread;
import com.example.runtianlife.common.thread.GetIsPartnerThread;
import com.example.runtianlife.common.thread.GetMyIncomeThread;
import com.example.runtianlife.common.weight.MyDialog;
import com.example.sudu.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PartnerActivity extends Activity {

	/**
	 * Held weakly so the handler and worker threads, which can outlive the screen, do not keep the
	 * activity alive; get() returns null once it has been collected.
	 */
	private WeakReference<Context> mContext;
	private LoadingDialog alerDialog;
	private MyDialog myDialog;
	private SharePreferenceUtil util;

	private LinearLayout com_back_lin;

	private TextView com_set_text;
	private LinearLayout ap_apply_lin;
	private LinearLayout ap_invite_members_lin;
	private LinearLayout ap_members_lin;
	private LinearLayout ap_total_lin;
	private LinearLayout ap_commission_lin;
	private LinearLayout ap_carry_lin;

	private TextView ap_members_text;
	private TextView ap_total_text;
	private TextView ap_commission_text;
	private TextView ap_carry_text;
	private TextView ap_apply_text;

	/**
	 * Rows are kept in a fixed order: apply, invite, members, total, commission, withdraw.
	 * initData styles the first child of each row, and setListener attaches the shared click
	 * listener to each.
	 */
	List<LinearLayout> layouts;

	private Handler handler = new Handler() {

		// Runs on the main thread, because the handler was created there, so views can be touched
		// here. Whatever msg.what is, the loading dialog shown by the invite row is dismissed at
		// the end, so any reply closes it.
		public void handleMessage(Message msg) {
			if (msg.what == 1) {// 提交成功或者失败

				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				if (code != null && code.equals("0")) {
					if (alerDialog != null && alerDialog.isShowing()) {
						alerDialog.dismiss();

					}
				} else {
					// 接口访问失败
					if (alerDialog != null && alerDialog.isShowing()) {
						alerDialog.dismiss();
					}
				}

				// The reply's message is toasted whether or not code was "0", and then the soft
				// keyboard is hidden.
				ShowToast.showToast(message, mContext.get());
				Utils.hintKeyBroad(mContext.get());
			} else if (msg.what == 0) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				VipBean vipBean = (VipBean) map.get("vipBean");
				if (code != null && code.equals("0")) {// 成功

					ap_members_text.setText(vipBean.getMemberAmount() + "");
					ap_total_text.setText(vipBean.getTransactionAmount() + "");
					ap_commission_text.setText(vipBean.getCommission() + "");
					ap_carry_text.setText(vipBean.getNoPayCommission() + "");
					// money keeps the unpaid commission as text for the withdrawal row. It stays
					// "" until the first successful load and is overwritten on every later one.
					money =vipBean.getNoPayCommission() + "";

					// Only an isPushUser of exactly "1" counts as approved: the apply row is
					// locked and the invite, members and withdraw rows are opened. Any other
					// value, null included, does the reverse, so a refresh can lock those rows
					// again.
					if (vipBean.getIsPushUser() != null && vipBean.getIsPushUser().equals("1")) {//申请已通过
						ap_apply_text.setText("我要申请(申请已通过)");
						ap_apply_lin.setClickable(false);
						ap_invite_members_lin.setClickable(true);
						ap_members_lin.setClickable(true);
						ap_carry_lin.setClickable(true);

					}else {
						ap_apply_lin.setClickable(true);
						ap_invite_members_lin.setClickable(false);
						ap_members_lin.setClickable(false);
						ap_carry_lin.setClickable(false);
					}

				} else {//不成功
					ShowToast.showToast(message, mContext.get());
				}

				if (alerDialog != null && alerDialog.isShowing()) {
					alerDialog.dismiss();
				}
			}else if (msg.what == 3) {//获取申请信息
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				// result is forwarded unchanged as the "result" extra; PartnerMyApplyActivity
				// treats only the exact string "true" as approved.
				String result = (String) map.get("result");
				if (code != null && code.equals("0")) {// 成功
					Intent intent = new Intent(mContext.get(),
							PartnerMyApplyActivity.class);
					intent.putExtra("result", result);
					startActivity(intent);
				}else {//不成功
					ShowToast.showToast(message, mContext.get());
				}
				if (alerDialog != null && alerDialog.isShowing()) {
					alerDialog.dismiss();
				}
			}else if (msg.what == 5) {//获取分享内容信息
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				ShareBean shareBean = (ShareBean) map.get("shareBean");
				// A success code without a shareBean is treated as a failure, and a fixed retry
				// toast is shown instead of the server message.
				if (code != null && code.equals("0")&&shareBean!=null) {// 成功

					Intent intent = new Intent(mContext.get(),
							ShareActivity.class);
					intent.putExtra("shareBean", shareBean);
					intent.putExtra("title", getString(R.string.share_friend));
					mContext.get().startActivity(intent);
				} else {
					ShowToast.showToast("获取数据失败，请重试", mContext.get());
				}
			}
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}

		}

	};
	/**
	 * Created in setBroad and unregistered in onDestroy; null means it is not currently
	 * registered.
	 */
	private RefreshInfoBroad refreshInfoBroad;
	/**
	 * Recreated on each invite tap; the handler dismisses whichever instance was shown last.
	 */
	private LoadingDialog loadingDialog;


	private String money = "";


	@Override
	protected void onDestroy() {
		// The null check and reset keep unregisterReceiver from running twice, which would throw
		// IllegalArgumentException.
		if (refreshInfoBroad != null) {
			unregisterReceiver(refreshInfoBroad);
			refreshInfoBroad = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because window features cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_partner);
		mContext = new WeakReference<Context>(this);
		// initUI must run first, since initData and setListener walk the layouts list it fills.
		initUI();
		initData();
		// Handler messages are queued until onCreate returns, so the listeners set here (which
		// leave the member-only rows locked) are in place first. The handler's setClickable calls then
		// override them.
		setListener();
		setBroad();
	}

	private void initUI() {
		layouts = new ArrayList<LinearLayout>();
		com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);

		com_set_text = (TextView) this.findViewById(R.id.com_set_text);
		com_set_text.setText("");
		com_set_text.setVisibility(View.GONE);
		ImageView com_home_img = (ImageView) this
				.findViewById(R.id.com_home_img);
		com_home_img.setVisibility(View.GONE);
		TextView com_title_text = (TextView) this
				.findViewById(R.id.com_title_text);
		com_title_text.setText("合伙人");

		ap_apply_lin = (LinearLayout) this.findViewById(R.id.ap_apply_lin);
		layouts.add(ap_apply_lin);
		ap_invite_members_lin = (LinearLayout) this.findViewById(R.id.ap_invite_members_lin);
		layouts.add(ap_invite_members_lin);
		ap_members_lin = (LinearLayout) this.findViewById(R.id.ap_members_lin);
		layouts.add(ap_members_lin);
		ap_total_lin = (LinearLayout) this.findViewById(R.id.ap_total_lin);
		layouts.add(ap_total_lin);
		ap_commission_lin = (LinearLayout) this.findViewById(R.id.ap_commission_lin);
		layouts.add(ap_commission_lin);
		ap_carry_lin = (LinearLayout) this.findViewById(R.id.ap_carry_lin);
		layouts.add(ap_carry_lin);

		ap_members_text = (TextView) this.findViewById(R.id.ap_members_text);
		ap_total_text = (TextView) this.findViewById(R.id.ap_total_text);
		ap_commission_text = (TextView) this.findViewById(R.id.ap_commission_text);
		ap_carry_text = (TextView) this.findViewById(R.id.ap_carry_text);
		ap_apply_text = (TextView) this.findViewById(R.id.ap_apply_text);

	}

	private void setBroad() {
		// Each broadcast with this action reruns initData, which restyles the rows and fetches the
		// income figures again.
		IntentFilter intentFilter = new IntentFilter("com.example.sudu.Refresh_info");
		refreshInfoBroad = new RefreshInfoBroad();
		registerReceiver(refreshInfoBroad, intentFilter);// 注册广播
	}

	@SuppressLint("ResourceAsColor")
	private void initData() {

		// Each row's first child must be a TextView, or this cast throws ClassCastException.
		for (int i = 0; i < layouts.size(); i++) {
			TextView textView = (TextView) layouts.get(i).getChildAt(0);
			textView.setTypeface(Mapplication.typef);
		}

		// 获取我的收益
		Thread getInventsThread = new Thread(new GetMyIncomeThread(mContext.get(),
				handler));
		// A new thread is started on every call, so two quick refreshes run two fetches, and
		// whichever reply the handler processes last sets the figures.
		getInventsThread.start();

	}

	private void setListener() {
		PopOnclick popOnclick = new PopOnclick();
		com_back_lin.setOnClickListener(popOnclick);

		for (int i = 0; i < layouts.size(); i++) {
			LinearLayout plin = layouts.get(i);
			// setOnClickListener also makes a view clickable, so the three member-only rows are
			// explicitly locked again right after this loop.
			plin.setOnClickListener(popOnclick);
		}
		ap_invite_members_lin.setClickable(false);
		ap_members_lin.setClickable(false);
		ap_carry_lin.setClickable(false);

	}

	class PopOnclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// The total and commission rows reach this switch but match no case, so tapping them
			// does nothing.
			switch (id) {
			case R.id.ap_apply_lin://申请合伙人
				// No loading dialog is shown here; the worker reports back through handler.
				Thread thread =new Thread(new GetIsPartnerThread(handler,mContext.get()));
				thread.start();
				break;
			case R.id.ap_invite_members_lin://邀请码图片分享
				// The dialog is shown before the worker starts and closes when handler processes
				// its next message.
				loadingDialog = new LoadingDialog(mContext.get(),
						R.style.dialog, "正在加载...", false);
				loadingDialog.show();

				Thread getWXInfoThread = new Thread(new GetCodePicThread(
						mContext.get(), handler));
				getWXInfoThread.start();
				break;
			case R.id.ap_members_lin://我的成员
				Intent contactIntent = new Intent(mContext.get(),
						ContactActivity.class);
				startActivity(contactIntent);
				break;
			case R.id.ap_carry_lin://我的提现
				Intent withdrawalIntent = new Intent(mContext.get(),
						WithdrawalMainActivity.class);
				// Passes the unpaid commission text from the last successful load, or "" if no
				// load has succeeded yet.
				withdrawalIntent.putExtra("money", money);
				startActivity(withdrawalIntent);
				break;
			case R.id.com_back_lin:
				finish();
				break;
			}

		}

	}

	class RefreshInfoBroad extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Runs on the main thread, because the receiver was registered without a scheduler
			// handler.
			initData();
		}

	}

}
