/*
 * Shows a confirm-and-pay screen for an order passed in as the "editOrderBean" intent extra.
 * InitUI fills in the goods list, receiver, balance use and an amount built from the goods,
 * delivery fee and cash ticket. The user may replace the address through PersonAddressActivity;
 * the result comes back in onActivityResult and updates the shared address field. The finish
 * button checks for a receiver and a chosen pay box, then afreshPay runs afreshPayMoney on a
 * worker thread. That thread posts what 266 to handler, which ends the flow by balance, WeChat or
 * Alipay; Alipay reports back to the same handler as what 100.
 */
package com.example.runtianlife.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.runtianlife.activity.frag.CartActifity;
import com.example.runtianlife.activity.person.MyOrderActivity;
import com.example.runtianlife.activity.person.PersonAddressActivity;
import com.example.runtianlife.adapter.CheckOrderPayAdapter;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.Address;
import com.example.runtianlife.common.bean.CashTicket;
import com.example.runtianlife.common.bean.CheckOrderDetailBean;
import com.example.runtianlife.common.bean.CheckOrderGoods;
import com.example.runtianlife.common.bean.OderBean;
import com.example.runtianlife.common.thread.afreshPayMoney;
import com.example.runtianlife.common.weight.AliPayBean;
import com.example.sudu.AliPay;
import com.example.sudu.PayResult;
import com.example.sudu.R;
import com.example.sudu.WXPay;
import com.caldatec.ruralmusicshow.utils.StringUtils;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Activity_ChecOrderPay extends BaseActitity implements
		View.OnClickListener {
	/**
	 * Holds the receiving address whose id afreshPay sends. It is a blank Address with id 0 until
	 * onActivityResult replaces it with the chosen one.
	 */
	Address address;
	float freedeliverymoney;
	float toaol = 0;
	CheckOrderDetailBean editOrderBean;
	TextView txt_yu, cart_shop_name;
	TextView txt_money, txt_yunfei;
	String num;
	TextView txt_num;
	LinearLayout chose_address;
	TextView txt_shouhuo_name, txt_shouhuo_address, txt_shouhuo_phone,
			fc_finish_btn, fc_money_text, cli_price_text, shopname, zhanhu;
	CheckBox check_weixin, check_zfb;
	TextView check_yue;
	/**
	 * Running goods sum built once in InitUI from each row's quantity times discount price; it
	 * starts at 0 and is never reset.
	 */
	double total = 0;
	int pay_type = -1;
	ListView listview;
	List<CheckOrderGoods> mlist;
	private LoadingDialog loadingDialog;
	LinearLayout lin_info;
	TextView tickets;
	String tickedid = "";
	ArrayList<CashTicket> cashTickets;
	/**
	 * Always prints two decimals, so 3.5 shows as "3.50" and 24.8 as "24.80".
	 */
	private DecimalFormat decimalFormat = new DecimalFormat(
			"0.00");// 格式化小数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkorderpay);
		InitUI();
	}

	@Override
	public void InitUI() {
		super.InitUI();
		mlist = new ArrayList<CheckOrderGoods>();
		// The extra must be present: the next line dereferences it, so a missing extra throws
		// NullPointerException.
		editOrderBean = (CheckOrderDetailBean) getIntent().getSerializableExtra(
				"editOrderBean");
		mlist = editOrderBean.getGoods();
		txt_money = (TextView) findViewById(R.id.txt_money);
		zhanhu = (TextView) findViewById(R.id.zhanhu);
		listview = (ListView) findViewById(R.id.order_list);
		shopname = (TextView) findViewById(R.id.cart_shop_name);
		txt_num = (TextView) findViewById(R.id.txt_num);
		txt_yunfei = (TextView) findViewById(R.id.txt_yunfei);
		// The fee is a string; a non-numeric value throws NumberFormatException. Zero or a
		// negative fee shows the free-shipping text, and any other value is shown after the
		// postage label.
		if (Float.parseFloat(editOrderBean.getDeliveryfee()) <= 0) {
			txt_yunfei.setText("快递免邮");
		} else {
			txt_yunfei.setText("快递 邮费" + editOrderBean.getDeliveryfee());
		}
		tickets = (TextView) findViewById(R.id.ticket);
		shopname.setText(editOrderBean.getShop_name());
		CheckOrderPayAdapter adapter = new CheckOrderPayAdapter(editOrderBean,
				this);
		listview.setAdapter(adapter);
		txt_yu = (TextView) findViewById(R.id.txt_yu);
		LinearLayout com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		com_back_lin.setOnClickListener(this);
		TextView com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_title_text.setText("确认订单");
		TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.GONE);
		chose_address = (LinearLayout) findViewById(R.id.chose_address);
		chose_address.setOnClickListener(this);
		check_weixin = (CheckBox) findViewById(R.id.aco_weichat_check);
		check_zfb = (CheckBox) findViewById(R.id.aco_zfb_check);
		check_yue = (TextView) findViewById(R.id.aco_slideSwitch);
		// Exact string match, so only "0.00" counts as no balance used and shows the user's
		// balance. "0" or "0.0" would take the other branch, hide the balance and show the amount
		// as applied.
		if (editOrderBean.getUse_money().equals("0.00")) {
			check_yue.setText("未使用账户余额支付");
			txt_yu.setText("￥" + Mapplication.userBean.getBalance());
		} else {
			zhanhu.setText("账户支付 余额不足");
			txt_yu.setVisibility(View.GONE);
			check_yue.setText("余额支付" + editOrderBean.getUse_money());
		}
		Double.parseDouble(Mapplication.userBean.getBalance());

		// The two boxes exclude each other. pay_type is 1 for WeChat, 2 for Alipay and -1 until
		// one is checked. Unchecking a box sets pay_type back to -1.
		check_weixin
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							check_zfb.setChecked(false);
							pay_type = 1;
						} else {
							pay_type = -1;
						}
					}
				});
		check_zfb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					check_weixin.setChecked(false);
					pay_type = 2;
				} else {
					pay_type = -1;
				}
			}
		});
		txt_shouhuo_name = (TextView) findViewById(R.id.shouhuo_name);
		txt_shouhuo_address = (TextView) findViewById(R.id.shouhuo_address);
		txt_shouhuo_phone = (TextView) findViewById(R.id.shouhuo_phone);
		txt_shouhuo_name.setText(editOrderBean.getShouhuo_name());
		txt_shouhuo_address.setText(editOrderBean.getShouhuo_address());
		txt_shouhuo_phone.setText(editOrderBean.getShouhuo_mibile());
		// A blank placeholder, so afreshPay sends id "0" when the user never picks a different
		// address.
		address = new Address();
		address.setId(0);
		fc_finish_btn = (TextView) findViewById(R.id.fc_finish_btn);
		fc_finish_btn.setOnClickListener(this);
		fc_money_text = (TextView) findViewById(R.id.fc_money_text);
		List<CheckOrderGoods> checkOrderGoods = editOrderBean.getGoods();
		// Goods_num and discount_price are parsed per row; for example, rows of 2 × 12.40 and 1 ×
		// 5.00 give a total of 29.80.
		for (int i = 0; i < checkOrderGoods.size(); i++) {
			int nu = Integer.parseInt(checkOrderGoods.get(i).getGoods_num());
			float price = Float.parseFloat(checkOrderGoods.get(i)
					.getDiscount_price());
			total += nu * price;
		}
		// The ticket amount is subtracted from the charge below; zero or less sets the ticket view
		// to the free-shipping text instead of a number.
		float ticket = Float.parseFloat(editOrderBean.getCashticketpay());
		if (ticket <= 0) {
			tickets.setText("快递 免邮");
		} else {
			tickets.setText(ticket + "");
		}
		// What the order charges: the goods, plus the delivery fee, less the ticket. 24.80 plus a
		// 5 fee minus a 5 ticket formats as "24.80".
		String money=decimalFormat.format(total + Float.parseFloat(editOrderBean.getDeliveryfee()) - ticket);
		fc_money_text.setText("￥" +money);
		// Counts goods rows, not units: two rows of three items each still show 2.
		txt_num.setText("共" + editOrderBean.getGoods().size() + "件商品合计");
		txt_money.setText("￥" + money);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.com_back_lin:
			finish();
			break;
		case R.id.chose_address:// 选择地址
			Intent intent = new Intent(Activity_ChecOrderPay.this,
					PersonAddressActivity.class);
			// Request code 0 opens the address list in pick mode; the picked address arrives in
			// onActivityResult.
			intent.putExtra("choseaddress", true);
			startActivityForResult(intent, 0);
			break;
		case R.id.fc_finish_btn:
			// The receiver name is prefilled from the order, so this check fails only when the
			// order had no name and none was picked. The pay box check follows it.
			String shora = txt_shouhuo_name.getText().toString();
			if (StringUtils.isEmpty(shora)) {
				ToastUtil.showMessage("请选择收货地址");
				return;
			} else if (pay_type == -1) {
				ToastUtil.showMessage("请选择支付方式");
				return;
			}
			afreshPay();
			break;
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Posted by AliPay with its raw result string. Status "9000" means paid and opens the
			// cart; "8000" only toasts that the result is pending and stays here. Any other status
			// toasts a failure and opens the order list.
			case 100:// 支付宝支付
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				if (TextUtils.equals(resultStatus, "9000")) {
					ShowToast.showToast(getString(R.string.pay_suss),
							Activity_ChecOrderPay.this);
					Intent intent = new Intent(Activity_ChecOrderPay.this,
							CartActifity.class);
					startActivity(intent);
				} else if (TextUtils.equals(resultStatus, "8000")) {
					ShowToast.showToast(getString(R.string.to_pay_result),
							Activity_ChecOrderPay.this);
				} else {
					ShowToast.showToast(getString(R.string.pay_fail),
							Activity_ChecOrderPay.this);
					Intent intent = new Intent(Activity_ChecOrderPay.this,
							MyOrderActivity.class);
					startActivity(intent);
				}
				break;
			case 266:
				// Posted by afreshPayMoney; the map carries the server's payType and the OderBean
				// that holds the order id, pay money and notify url.
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				int payType = (Integer) map.get("payType");
				OderBean order = (OderBean) map.get("OderBean");
				// Payment title: the first goods name, with "等" appended when there is more than
				// one row. The goods list must not be empty, or get(0) throws.
				String remind = editOrderBean.getGoods().get(0)
						.getGoods_name();
				if (editOrderBean.getGoods().size() > 1) {
					remind += "等";
				}
				// Branches on the payType the server returned, not on the pay_type field; 0 means
				// the balance covered the order, so no third-party payment is started.
				if (payType == 0) {
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					ToastUtil.showMessage("支付成功");
					Intent intent = new Intent(Activity_ChecOrderPay.this,
							CartActifity.class);
					startActivity(intent);
				} else if (payType == 1) {
					// Converts the pay money to fen. 12.5 gives 1250, rounded to the nearest
					// fen.
					int total_fee = Math.round(order.getPayMoney() * 100);
					Log.e("wxmoney", total_fee + "元");
					// WXPay gets the fen amount as a string, the order id, the notify url and the
					// loading dialog.
					WXPay pay = new WXPay(Activity_ChecOrderPay.this, remind,
							total_fee + "", order.getOrderId() + "", order
									.getWeixinpayback(), "cxz", loadingDialog);
					pay.doGetToken();
				} else if (payType == 2) {
					// Unlike WeChat, Alipay receives the pay money in yuan unconverted. Its result
					// returns through this handler as what 100.
					AliPayBean aliPayBean = new AliPayBean();
					aliPayBean.setGoods_name(remind);
					aliPayBean.setGoods_remark(editOrderBean.getGoods().get(0)
							.getGoods_brief());
					aliPayBean.setNotify_url(order.getWeixinpayback());
					aliPayBean.setOut_trade_no(order.getOrderId());
					Log.e("total", order.getPayMoney() + "");
					aliPayBean.setPrice(order.getPayMoney());
					AliPay aliPay = new AliPay(Activity_ChecOrderPay.this,
							handler, aliPayBean);
					aliPay.pay();
					// The balance and Alipay branches dismiss the dialog here. The WeChat branch
					// hands it to WXPay instead.
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}
			}
		}
	};

	/**
	 * Shows the "正在提交..." loading dialog, then sends the address id, order id and chosen pay_type
	 * to afreshPayMoney off the UI thread. The result arrives in handler as what 266, where the
	 * dialog is dismissed.
	 */
	private void afreshPay() {// 重新支付
		loadingDialog = new LoadingDialog(this, R.style.dialog, "正在提交...", false);
		loadingDialog.show();
		Thread thread = new Thread(new afreshPayMoney(this, handler, address
				.getId()
				+ "", editOrderBean.getOrder_id() + "", pay_type));
		thread.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Accepts only result code 0, the value of Activity.RESULT_CANCELED, and only with data
		// carrying an "address" parcelable. Other results keep the current address.
		if (resultCode == 0 && data != null) {
			address = (Address) data.getParcelableExtra("address");
			txt_shouhuo_address.setText(address.getAddress());
			txt_shouhuo_name.setText(address.getName());
			txt_shouhuo_phone.setText(address.getPhone_phone());
			if (!(address.getId() + "").equals(editOrderBean.getAddress_id())) {
				address.setId(address.getId());
			}
		}
	}
}
