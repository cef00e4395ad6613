/*
 * Shows a confirmation screen for one group-buy item passed in by intent, and lets the user pick a
 * delivery address, a cash voucher and a payment method before submitting the order and starting
 * payment. InitUI fills the views, computes totals from quantity and discount price, and wires
 * listeners that keep pay_type, isUseMoney and isbu consistent with the checkboxes and the balance
 * toggle. onClick opens the address picker, or fetches vouchers or submits the order on a
 * background thread. Both threads report back through the shared handler, which routes order
 * replies to balance, WeChat or Alipay payment and passes voucher lists to pop. The selection made
 * in pop sets tickedid, which the next order submission sends.
 */
package com.example.runtianlife.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.example.runtianlife.activity.frag.CartActifity;
import com.example.runtianlife.activity.person.MyOrderActivity;
import com.example.runtianlife.activity.person.PersonAddressActivity;
import com.example.runtianlife.adapter.CashTicketListAdapter;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.SharePreferenceUtil;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.Address;
import com.example.runtianlife.common.bean.CashTicket;
import com.example.runtianlife.common.bean.OderBean;
import com.example.runtianlife.common.bean.groupBean;
import com.example.runtianlife.common.thread.AddOrderThread;
import com.example.runtianlife.common.thread.GetDjqThread;
import com.example.runtianlife.common.weight.AliPayBean;
import com.example.sudu.AliPay;
import com.example.sudu.PayResult;
import com.example.sudu.R;
import com.example.sudu.WXPay;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.caldatec.ruralmusicshow.utils.StringUtils;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

//确认订单
@SuppressLint("NewApi")
public class Activity_GroupOrderConfirm extends BaseActitity implements
		OnClickListener {
	TextView cli_title_text;
	ImageView cli_img;
	TextView cli_remark_text, cart_shop_name, cli_price_text, cli_num_text,
			ticket, txt_money, txt_yu;
	RelativeLayout lin_dai;
	// 用户信息
	LinearLayout chose_address;
	TextView txt_shouhuo_name, txt_shouhuo_address, txt_shouhuo_phone;
	TextView fc_money_text, fc_finish_btn, shopname;
	LinearLayout lin_info;
	/**
	 * Values set here are -1 for none chosen, 0 when the balance alone covers totals, 1 for WeChat
	 * and 2 for Alipay; it is sent as a string to AddOrderThread.
	 */
	int pay_type = -1;// 支付类型
	/**
	 * Stays -1 until the balance toggle is used; becomes 1 when it is turned on with a positive
	 * balance and 0 when turned off, and is passed unchanged to AddOrderThread.
	 */
	int isUseMoney = -1;
	CheckBox check_weixin, check_zfb;
	private LoadingDialog loadingDialog;
	ToggleButton check_yue;
	SharePreferenceUtil preferenceUtil;
	Address address;
	groupBean grouogood;
	ArrayList<CashTicket> cashTickets;// 代金券
	PopupWindow mPopupWindow;
	/**
	 * tickedid starts empty, so an order placed without choosing a voucher sends an empty
	 * ticketId.
	 */
	String num, tickedid = "";
	/**
	 * True while the balance toggle is on but the balance is below totals; onClick then refuses to
	 * submit unless WeChat or Alipay is also checked to cover the difference.
	 */
	boolean isbu;
	/**
	 * Always two decimals, so 27.5 is shown as "27.50".
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");
	/**
	 * totals is set once in InitUI and is the amount the balance check and the voucher minimum are
	 * compared against.
	 */
	float totals = 0, toaol = 0, freedeliverymoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grouporderconfirm);
		InitUI();
	}

	@SuppressLint("NewApi")
	@Override
	public void InitUI() {
		super.InitUI();
		// Both extras must be present: grouogood is dereferenced at once, and num must parse as an
		// int at the totals line or parseInt throws.
		grouogood = (groupBean) getIntent().getSerializableExtra("mgroupBean");

		num = getIntent().getStringExtra("num");
		cli_title_text = (TextView) findViewById(R.id.cli_title_text);
		cli_remark_text = (TextView) findViewById(R.id.cli_remark_text);
		cli_price_text = (TextView) findViewById(R.id.cli_price_text);
		cli_num_text = (TextView) findViewById(R.id.cli_num_text);
		cli_img = (ImageView) findViewById(R.id.cli_img);
		txt_money = (TextView) findViewById(R.id.txt_money);
		ticket = (TextView) findViewById(R.id.ticket);
		lin_dai = (RelativeLayout) findViewById(R.id.lin_dai);
		lin_dai.setOnClickListener(this);
		ImageLoader.getInstance().displayImage(
				"http://img.example" + grouogood.getPic_url(), cli_img);
		shopname = (TextView) findViewById(R.id.cart_shop_name);
		cli_title_text.setText(grouogood.getGoods_name());
		cli_remark_text.setText(grouogood.getGoods_brief());
		cli_price_text.setText("￥" + grouogood.getDiscount_price());
		cli_num_text.setText("*" + num);
		shopname.setText(grouogood.getShop_name());
		// For example, num "3" and discount price 9.9 give 29.7, shown as "￥29.70".
		totals = (Integer.parseInt(num)) * grouogood.getDiscount_price();
		txt_money.setText("￥" + decimalFormat.format(totals));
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
		check_yue = (ToggleButton) findViewById(R.id.aco_slideSwitch);
		// The balance is read once here and captured by the toggle listener, so later changes are
		// not seen; getBalance must return a numeric string or parseDouble throws.
		final double blance = Double.parseDouble(Mapplication.userBean
				.getBalance());

		check_weixin
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						// A check sets pay_type, and the two boxes uncheck each other.
						// Unchecking the box that set pay_type sets it back to -1.
						if (isChecked) {
							check_zfb.setChecked(false);
							pay_type = 1;

						} else if (pay_type == 1) {
							pay_type = -1;
						}
					}
				});

		// Mirrors the WeChat listener, but with pay_type 2.
		check_zfb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							check_weixin.setChecked(false);
							pay_type = 2;

						} else if (pay_type == 2) {
							pay_type = -1;
						}
					}
				});

		// Checking with balance at or above totals pays entirely by balance; checking with a
		// smaller balance keeps both boxes usable and sets isbu. For example, balance 20 against a
		// total of 29.7 takes the second path. A zero or negative balance only shows a toast and
		// leaves the state unchanged.
		check_yue
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							if (blance <= 0.0) {
								ToastUtil.showMessage("对不起，账户没有余额");
							} else {

								if (blance >= totals) {
									check_weixin.setEnabled(false);
									check_weixin.setChecked(false);
									check_zfb.setChecked(false);
									check_zfb.setEnabled(false);
									isUseMoney = 1;
									// This must come after the box unchecks, because unchecking a
									// box that set pay_type runs its listener and resets pay_type
									// to -1.
									pay_type = 0;

								} else {
									isUseMoney = 1;
									isbu = true;

									check_zfb.setEnabled(true);
									check_weixin.setEnabled(true);

								}
							}
						} else {
							isbu = false;

							check_zfb.setEnabled(true);
							check_weixin.setEnabled(true);
							isUseMoney = 0;
							// When the balance is turned off, a box the user checked earlier keeps
							// its pay_type; the type is reset only if neither box is checked.
							if (!check_weixin.isChecked()
									&& !check_zfb.isChecked()) {
								pay_type = -1;
							}

						}
					}
				});

		preferenceUtil = new SharePreferenceUtil(this, "life_share");
		// Address fields are read directly, so the stored address is expected to be non-null.
		address = preferenceUtil.getshouhuoAddress();
		txt_shouhuo_name = (TextView) findViewById(R.id.shouhuo_name);
		txt_shouhuo_address = (TextView) findViewById(R.id.shouhuo_address);
		txt_shouhuo_phone = (TextView) findViewById(R.id.shouhuo_phone);
		txt_shouhuo_name.setText(address.getName());
		txt_shouhuo_address.setText(address.getAddress());
		txt_shouhuo_phone.setText(address.getPhone_phone());
		fc_finish_btn = (TextView) findViewById(R.id.fc_finish_btn);
		fc_finish_btn.setOnClickListener(this);
		fc_money_text = (TextView) findViewById(R.id.fc_money_text);
		String s = decimalFormat.format(totals);
		fc_money_text.setText("￥" + s);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Request code 0; the chosen address comes back in onActivityResult.
		case R.id.chose_address:
			Intent intent = new Intent(this, PersonAddressActivity.class);
			intent.putExtra("choseaddress", true);
			startActivityForResult(intent, 0);
			break;
		case R.id.lin_dai:
			loadingDialog = new LoadingDialog(this, R.style.dialog, "正在加载...",
					true);
			loadingDialog.show();
			// GetDjqThread posts its result to handler, and the message-0 branch dismisses this
			// loading dialog.
			new Thread(new GetDjqThread(handler, this, 1)).start();
			break;
		case R.id.fc_finish_btn:

			// The name text, filled from the stored or picked address, is treated as the sign that
			// an address has been chosen.
			String name = txt_shouhuo_name.getText().toString();
			if (StringUtils.isEmpty(name)) {
				ToastUtil.showMessage("请选择收货地址");
			} else {

				// This check runs before the pay_type check: in the partial-balance case a gateway
				// box must also be checked, whatever pay_type holds.
				if (isbu && !check_weixin.isChecked() && !check_zfb.isChecked()) {
					ToastUtil.showMessage("余额不足，请选择微信或支付宝补差价");
					return;
				}
				if (pay_type == -1) {

					ToastUtil.showMessage("请选择支付方式");
				} else {
					loadingDialog = new LoadingDialog(this, R.style.dialog,
							"正在提交...", false);
					loadingDialog.show();
					ToastUtil.showMessage("支付方式" + pay_type);
					// The payload is a one-element array holding shop, voucher and goods ids; an
					// exception while building it is swallowed, which can leave the array empty.
					JSONArray array = new JSONArray();
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("shopId", grouogood.getShop_id());
						jsonObject.put("ticketId", tickedid);
						jsonObject.put("goodsId", grouogood.getGoods_id());
						array.put(jsonObject);
					} catch (Exception e) {
					}
					// The address id, balance flag and pay type travel with the items; the reply
					// returns to handler, whose order-reply branch reads its map.
					new Thread(new AddOrderThread(this, handler, address.getId()
							+ "", isUseMoney, pay_type + "", array)).start();
				}

			}
			break;
		case R.id.com_back_lin:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Both background threads post to this handler: order replies, voucher lists, and Alipay
	 * results carried as message 100.
	 */
	@SuppressLint("NewApi")
	Handler handler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int what = msg.what;

			// Order reply: any code other than "0" shows the message, dismisses the dialog and
			// stops. On success the returned payType chooses the route: "0" goes straight to the
			// cart screen, "1" starts WeChat and "2" starts Alipay.
			if (what == 262) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String s = (String) map.get("code");
				String message = (String) map.get("message");
				String payType = (String) map.get("payType");
				OderBean order = (OderBean) map.get("OderBean");
				ToastUtil.showMessage(message);
				if (!"0".equals(s)) {
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					return;
				}
				String remind = grouogood.getGoods_name();
				if (payType.equals("0")) {

					ToastUtil.showMessage("支付成功");
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					Intent intent = new Intent(Activity_GroupOrderConfirm.this, CartActifity.class);
					startActivity(intent);
				} else if (payType.equals("1")) {
					// The amount is sent in cents, rounded to the nearest cent. For example, 27.5
					// becomes 2750.
					int total_fee = Math.round(order.getPayMoney() * 100);
					Log.e("wxmoney", total_fee + "元");
					// The loading dialog is handed to WXPay here instead of being dismissed,
					// unlike the other branches.
					new WXPay(Activity_GroupOrderConfirm.this, remind, total_fee + "", order.getOrderId() + "", order.getWeixinpayback(), "zf", loadingDialog).doGetToken();
				} else if (payType.equals("2")) {

					AliPayBean aliPayBean=new AliPayBean();
					aliPayBean.setGoods_name(remind);
					aliPayBean.setGoods_remark("支付订单");
					aliPayBean.setNotify_url(order.getWeixinpayback());
					aliPayBean.setOut_trade_no(order.getOrderId());
					Log.e("total",order.getPayMoney()+"");
					aliPayBean.setPrice(order.getPayMoney());
					// AliPay is given this handler, so its outcome arrives later as message 100
					// and is parsed by PayResult.
					AliPay aliPay=new AliPay(Activity_GroupOrderConfirm.this,handler,aliPayBean);
					aliPay.pay();
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}
			}
			// This is a separate if, not an else-if. The voucher reply drops tickets whose
			// status_msg is "已过期" and shows the rest in pop; an empty remainder and a null list
			// give different toasts.
			if (what == 0) {

				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String s = (String) map.get("code");
				String s1 = (String) map.get("message");
				int v = (Integer) map.get("flag");
				cashTickets = (ArrayList<CashTicket>) map.get("cashTickets");

				if (cashTickets != null) {
					ArrayList<CashTicket> mlist = new ArrayList<CashTicket>();
					for (int i = 0; i < cashTickets.size(); i++) {
						String msgs = cashTickets.get(i).getStatus_msg();
						if (msgs.equals("已过期")) {
							continue;
						} else {
							mlist.add(cashTickets.get(i));
						}
					}if (mlist.size()>0) {
						pop(mlist);
					} else {
						ToastUtil.showMessage("抱歉，您没有代金券可用");
					}
				} else {
					ToastUtil.showMessage("抱歉，您还未领取代金券");
				}

				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			} else if (what == 100) {
				// Alipay outcome: 9000 goes to the cart screen, 8000 only shows a pending toast,
				// and any other status shows a failure toast and opens the order list.
				PayResult payResult = new PayResult((String) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					ShowToast.showToast(getString(R.string.pay_suss),
							Activity_GroupOrderConfirm.this);
					Intent intent = new Intent(Activity_GroupOrderConfirm.this, CartActifity.class);
					startActivity(intent);

				} else {
					// 判断resultStatus 为非"9000"则代表可能支付失败
					// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						ShowToast.showToast(getString(R.string.to_pay_result),
								Activity_GroupOrderConfirm.this);

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						ShowToast.showToast(getString(R.string.pay_fail),
								Activity_GroupOrderConfirm.this);
						Intent intent1 = new Intent(
								Activity_GroupOrderConfirm.this,
								MyOrderActivity.class);
						startActivity(intent1);
					}
				}
			}
		};
	};

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picked address is applied only for resultCode 0 with data present, and the data must
		// carry an "address" parcelable.
		if (0 == resultCode && data != null) {
			address = data.getParcelableExtra("address");
			txt_shouhuo_address.setText(address.getAddress());
			txt_shouhuo_name.setText(address.getName());
			txt_shouhuo_phone.setText(address.getPhone_phone());
		}
	}

	/**
	 * Builds a full-screen popup listing mlists, the non-expired vouchers, sorted by valid date;
	 * tapping one applies it if the order meets its minimum.
	 */
	@SuppressLint("NewApi")
	public void pop(ArrayList<CashTicket> mlists) {

		View v = View.inflate(this, R.layout.pop_selectjuan, null);
		ListView list = (ListView) v.findViewById(R.id.act_list);
		ImageView img = (ImageView) v.findViewById(R.id.close);
		img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				mPopupWindow.dismiss();
			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A voucher applies only when totals is at least its order_price_limit. If its
				// value exceeds totals, both amount labels show 0; otherwise they show the
				// difference. For example, total 29.7 with a 10 voucher shows 19.70. Only the
				// voucher id is stored for the order.
				float price = mlists.get(position).getMoney();
				float order_price_limit = mlists.get(position).getOrder_price_limit();
				Log.e("jprice", price + "");
				if (totals < order_price_limit) {

					ToastUtil.showMessage("订单未满" + order_price_limit + "元不可用");
				} else {
					Log.e("total", totals + "");
					if (price > totals) {
						txt_money.setText("￥" + 0);
						fc_money_text.setText("￥" + 0);
						ticket.setText("代金劵" + price);
						tickedid = mlists.get(position).getId();
						mPopupWindow.dismiss();
					} else {
						txt_money
								.setText(decimalFormat.format(totals - price));
						fc_money_text
								.setText(decimalFormat.format(totals - price));
						ticket.setText("代金劵" + price);
						tickedid = mlists.get(position).getId();
						mPopupWindow.dismiss();
					}
				}

			}
		});
        // This works on the field cashTickets set by the voucher reply: vouchers with status 2 and
        // status 3 are moved to its end, each group sorted by valid date.
        List<CashTicket> payCashTickets = new ArrayList<>();
        List<CashTicket> expiredCashTickets = new ArrayList<>();
        //将已使用和已过期的代金券分离出来
        for (CashTicket cashTicket : mlists) {
            int status = cashTicket.getStatus();
            if (status == 2) {
                payCashTickets.add(cashTicket);
            } else if (status == 3) {
                expiredCashTickets.add(cashTicket);
            }
        }
        //删除掉原来list中已使用和已过期的代金券
        cashTickets.removeAll(payCashTickets);
        cashTickets.removeAll(expiredCashTickets);
        // mlists, the list actually shown, is sorted here by valid date before the adapter is
        // built.
        Collections.sort(mlists, new ComParaTickets());
        //对已使用的代金券按照结束时间先后进行排序
        Collections.sort(payCashTickets, new ComParaTickets());
        //对已过期的代金券按照结束时间先后进行排序
        Collections.sort(expiredCashTickets, new ComParaTickets());
        //向原有的代金券list尾部添加已使用的代金券和已过期的代金券
        cashTickets.addAll(payCashTickets);
        cashTickets.addAll(expiredCashTickets);
		CashTicketListAdapter adapter = new CashTicketListAdapter(mlists,
				Activity_GroupOrderConfirm.this, 0, handler);
		list.setAdapter(adapter);

		mPopupWindow = new PopupWindow(v, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		// A background drawable is set together with outside-touchable so that touches outside the
		// popup dismiss it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setContentView(v);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The window is dimmed to 40% opacity while the popup is open; the dismiss listener
		// restores full opacity.
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		mPopupWindow.showAtLocation(lin_dai, Gravity.CENTER, 0, 0);

	}
    //按有效期升序排序代金券
    class ComParaTickets implements Comparator<CashTicket>{

        /**
         * Orders by the natural compareTo of getValid_date, ascending; both values must be
         * non-null, and for strings this is date order only if they share a sortable format.
         */
        @Override
        public int compare(CashTicket lhs, CashTicket rhs) {
            return lhs.getValid_date().compareTo(rhs.getValid_date());
        }
    }
}
