/*
 * Runs a top-up screen where the user picks an amount from a dropdown built from the
 * recharge_money string array and ticks one of two payment checkboxes, whose tag becomes the
 * payment type. Tapping recharge shows a loading dialog and starts GetNotifyThread with the shared
 * handler and that type. On a what-0 map with code "0" and a notify address, the handler routes
 * flag "0" to WXPay and any other flag to AliPay, which also receives the handler. Messages with
 * what 100 are parsed by PayResult into a toast.
 */
package com.example.runtianlife.activity.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.runtianlife.adapter.AbstractSpinerAdapter;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.thread.GetNotifyThread;
import com.example.runtianlife.common.weight.AliPayBean;
import com.example.runtianlife.common.weight.SpinerPopWindow;
import com.example.sudu.AliPay;
import com.example.sudu.PayResult;
import com.example.sudu.R;
import com.example.sudu.WXPay;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class RechargeByWXActivity extends Activity implements
		AbstractSpinerAdapter.IOnItemSelectListener {
	private LinearLayout com_back_lin, ar_money_lin;
	private TextView ar_money_text;
	private CheckBox ar_weichat_check, ar_zfb_check;
	private Button ar_recharge_btn;
	/**
	 * Holds the WeChat box and then the Alipay box; CheckOnchange walks this list so that checking
	 * one box unchecks the other.
	 */
	List<CheckBox> checkBoxs;
	private SpinerPopWindow mSpinerPopWindow;
	private WeakReference<Context> mContext;
	private ArrayList<String> iStrList;
	/**
	 * Payment type taken from the checked box's tag; it is null before any choice and "" after the
	 * chosen box is unchecked, and either value blocks the recharge tap.
	 */
	private String type;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before the content view is set, so this call comes
		// before the layout is inflated.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		mContext = new WeakReference<Context>(RechargeByWXActivity.this);
		initUI();
		initData();
		setListener();
		// Runs last, once the popup already has its data and its item listener.
		mSpinerPopWindow.setSelect(0);
	}

	private void initUI() {
		com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		ImageView com_home_img = (ImageView) findViewById(R.id.com_home_img);
		com_home_img.setVisibility(View.GONE);
		TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.GONE);
		TextView com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_title_text.setText(getString(R.string.recharge));

		ar_money_lin = (LinearLayout) findViewById(R.id.ar_money_lin);
		ar_money_text = (TextView) findViewById(R.id.ar_money_text);

		checkBoxs = new ArrayList<CheckBox>();
		ar_weichat_check = (CheckBox) findViewById(R.id.ar_weichat_check);
		checkBoxs.add(ar_weichat_check);
		ar_zfb_check = (CheckBox) findViewById(R.id.ar_zfb_check);
		checkBoxs.add(ar_zfb_check);

		ar_recharge_btn = (Button) findViewById(R.id.ar_recharge_btn);

		mSpinerPopWindow = new SpinerPopWindow(mContext.get());
	}

	private void showSpinWindow() {
		// The popup is sized to the amount row's width and anchored directly below it.
		mSpinerPopWindow.setWidth(ar_money_lin.getWidth());
		mSpinerPopWindow.showAsDropDown(ar_money_lin);
	}

	private void initData() {
		String[] rArr = getResources().getStringArray(R.array.recharge_money);
		iStrList = new ArrayList<String>();

		for (String string : rArr) {
			iStrList.add(string);
		}
		// onItemClick later indexes this same list, so popup positions map straight onto these
		// strings.
		mSpinerPopWindow.refreshData(iStrList, 0);
	}

	private void setListener() {
		BtnOnclick btnOnclick = new BtnOnclick();
		com_back_lin.setOnClickListener(btnOnclick);
		ar_money_lin.setOnClickListener(btnOnclick);
		ar_recharge_btn.setOnClickListener(btnOnclick);
		CheckOnchange checkOnchange = new CheckOnchange();
		for (CheckBox checkBox : checkBoxs) {
			checkBox.setOnCheckedChangeListener(checkOnchange);
		}
		mSpinerPopWindow.setItemListener(this);
	}

	@Override
	public void onItemClick(int pos) {
		ar_money_text.setText(iStrList.get(pos));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			com_back_lin.performClick();
		}
		return super.onKeyDown(keyCode, event);
	}

	class BtnOnclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int vId = v.getId();
			// Only the back row, the amount row and the recharge button share this listener, so
			// the final two branches handle the recharge button.
			if (vId == R.id.com_back_lin) {
				Intent intent = new Intent(mContext.get(),
						PersonAccountActivity.class);
				setResult(RESULT_CANCELED);
				RechargeByWXActivity.this.finish();
			} else if (vId == R.id.ar_money_lin) {
				showSpinWindow();

			} else if (type == null || type.isEmpty()) {
				ShowToast.showToast("请选择支付方式", mContext.get());
			} else {
				// The dialog is kept in a field so the handler can dismiss it once the result
				// arrives.
				loadingDialog = new LoadingDialog(mContext.get(), R.style.dialog,
						"正在加载...", false);
				loadingDialog.show();
				new Thread(new GetNotifyThread(handler, mContext.get(), type))
						.start();
			}
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				// weixinpayback serves as the notify address for both payment routes, and an empty
				// one aborts before any payment starts.
				String weixinpayback = (String) map.get("weixinpayback");
				String flag = (String) map.get("flag");
				if (code != null && code.equals("0")) {
					if (weixinpayback == null || weixinpayback.isEmpty()) {
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						ShowToast.showToast("抱歉，获取后台通知地址失败", mContext.get());
						return;
					}
					if (flag.equals("0")) {
						// WeChat takes the amount in cents as an integer string, e.g. "50" becomes
						// 5000, rounded to the nearest cent.
						int total_fee = Math.round(Float.parseFloat(ar_money_text
								.getText().toString()) * 100);
						// The loading dialog is handed to WXPay instead of being dismissed here,
						// while the Alipay branch dismisses it right after pay() is called.
						new WXPay(mContext.get(), "chongzhi",
								total_fee + "", Mapplication.userBean
										.getUser_id() + "", weixinpayback, "cz",
								loadingDialog).doGetToken();
					} else {
						// On the Alipay path, the order number joins the user id, the letter a and
						// the current time in milliseconds; for example, user 42 at 1700 ms gives
						// "42a1700".
						AliPayBean aliPayBean = new AliPayBean();
						aliPayBean.setGoods_name("充值");
						aliPayBean.setGoods_remark("速都生活充值");
						aliPayBean.setNotify_url(weixinpayback);
						aliPayBean.setOut_trade_no(Mapplication.userBean
								.getUser_id()
								+ "a"
								+ new Date().getTime());
						aliPayBean.setPrice(Float.parseFloat(ar_money_text
								.getText().toString()));

						AliPay aliPay = new AliPay(mContext.get(), handler,
								aliPayBean);
						aliPay.pay();
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
					}

				} else {
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					ShowToast.showToast(message, mContext.get());
				}
			} else if (msg.what == 100) {
				// getResult is called before the status is read; "8000" gets its own message, and
				// every status other than "9000" or "8000" is shown as a failure.
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					ShowToast.showToast(getString(R.string.recharge_suss),
							mContext.get());
				} else {
					if (TextUtils.equals(resultStatus, "8000")) {
						ShowToast.showToast(getString(R.string.to_pay_result),
								mContext.get());
					} else {
						ShowToast.showToast(getString(R.string.recharge_fail),
								mContext.get());
					}
				}
			}
		};
	};

	class CheckOnchange implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				// For example, with WeChat checked, ticking Alipay sets type to Alipay's tag.
				// Unchecking WeChat then re-enters this listener with false, but WeChat's tag no
				// longer matches type, so type keeps Alipay's tag.
				type = (String) buttonView.getTag();
				for (CheckBox checkBox : checkBoxs) {
					if (checkBox.getId() != buttonView.getId()) {
						checkBox.setChecked(false);
					}
				}
			} else {
				if (type != null
						&& type.equals(buttonView.getTag().toString())) {
					// Clearing only on a tag match means that unchecking the current choice
					// empties type, and the next recharge tap asks for a method again.
					type = "";
				}
			}

		}

	}
}
