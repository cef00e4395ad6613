/*
 * Runs the checkout screen for an order that arrives as a parcelable EditOrderBean. The user picks
 * an address, a cash ticket, delivery or self pickup, the balance switch and at most one payment
 * checkbox, and then submits. setTotal writes the payable amount into aco_yf_fee, and several
 * handlers parse that text back, so it must have run before they read it. Background threads reply
 * through the single Handler, keyed by msg.what. Two broadcast receivers feed in address changes
 * and close requests. A successful submission leads to WXPay, AliPay, or a cart reload when
 * nothing is left to pay.
 */
package com.example.runtianlife.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.runtianlife.activity.person.CashTicketSelectActivity;
import com.example.runtianlife.activity.person.PersonAddressActivity;
import com.example.runtianlife.adapter.OrderGoodsListAdapter;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ShowTimePop;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.Address;
import com.example.runtianlife.common.bean.CartBean;
import com.example.runtianlife.common.bean.CashTicket;
import com.example.runtianlife.common.bean.CreateOrderBackBean;
import com.example.runtianlife.common.bean.EditOrderBean;
import com.example.runtianlife.common.thread.EditSaveOrderThread;
import com.example.runtianlife.common.thread.GetCartListThread;
import com.example.runtianlife.common.thread.GetShopByxyThread;
import com.example.runtianlife.common.thread.SelectcashticketThread;
import com.example.runtianlife.common.weight.AliPayBean;
import com.example.runtianlife.common.weight.CustomListView;
import com.example.runtianlife.common.weight.MyDialog;
import com.example.runtianlife.common.weight.SlideSwitch;
import com.example.sudu.AliPay;
import com.example.sudu.PayResult;
import com.example.sudu.R;
import com.example.sudu.WXPay;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 结算订单
 *
 */
public class EditOrderActivity extends Activity implements SlideSwitch.OnSwitchChangedListener {
	/**
	 * View references filled by initUI. The three payment boxes are also gathered into checkBoxs.
	 */
	private CustomListView aco_list;
	private TextView aco_name_text;
	private TextView aco_phone_text;
	private TextView aco_address_text;
	private LinearLayout aco_date_lin;
	private TextView aco_date_text;
	private CheckBox aco_weichat_check;
	private CheckBox aco_zfb_check;
	private CheckBox aco_hdfk_check;
	private LinearLayout aco_yu_lin;
	private TextView aco_yu_text;
	private SlideSwitch aco_slideSwitch;
	private TextView aco_total_fee;
	private TextView aco_yf_fee;
	private Button aco_sub_btn;
	private LinearLayout com_back_lin;
	private LinearLayout aco_address_lin;
	private LinearLayout aco_djq_lin;
	private TextView aco_djq_text;
	private ImageView aco_djq_clear;
	private TextView aco_deliveryfee_text;
	private CheckBox aco_zt_check;
	private LinearLayout aco_name_lin;
	
	
    /**
     * Serves as the request code for CashTicketSelectActivity, as the "result_code" extra sent to
     * it, and as the only resultCode that onActivityResult accepts.
     */
    public static final int RESULT_CODE = 1;

	private LoadingDialog loadingDialog;
	/**
	 * Every thread, dialog and adapter gets its Context through mContext.get().
	 */
	private WeakReference<Context> mContext;
	private List<CartBean> cartBeans;
	private Address address;
	/**
	 * These labels are sent as payType to EditSaveOrderThread. The WE_CHAR label is compared again
	 * when the payment reply comes back.
	 */
	private final static String WE_CHAR = "微信支付";
	private final static String ALIPAY = "支付宝";
	private static final String CASH_ON_DELIVERY = "货到付款";
	private ChangeAddressBroad changeAddressBroad;
	/**
	 * Toggled by aco_zt_check. The value 2 drops the delivery fee in setTotal and is sent with the
	 * order.
	 */
	private int send_type = 1;// 1 商家配送 2 到店自提
	private ImageLoader imageLoader;
	/**
	 * Candidate address from ChangeAddressBroad. It is copied into address only after message 204
	 * confirms it belongs to the order's shop.
	 */
	private Address cAddress = null;
	private EditOrderBean editOrderBean;
	private DecimalFormat decimalFormat;
	private String payType = "";
	/**
	 * The mutually exclusive payment boxes. aco_zt_check is deliberately left out.
	 */
	List<CheckBox> checkBoxs;
	private CloseBroad closeBroad;
	/**
	 * Stays null until the first ticket lookup succeeds. After that, clicking the ticket row opens
	 * the selector without reloading.
	 */
	ArrayList<CashTicket> cashTickets;
	/**
	 * The ticket in use. Its money is subtracted from the payable amount in setTotal.
	 */
	CashTicket cashTicket;

	@Override
	protected void onDestroy() {
		// Each receiver is nulled after unregistering. A second unregister of the same receiver
		// would throw IllegalArgumentException.
		if (changeAddressBroad != null) {
			this.unregisterReceiver(changeAddressBroad);
			changeAddressBroad = null;
		}
		if (closeBroad != null) {
			unregisterReceiver(closeBroad);
			closeBroad = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, or Android throws. initUI must
		// also run before setListener and initData, which both touch the views.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_order);
		mContext = new WeakReference<Context>(this);
		imageLoader = ImageLoader.getInstance();
		initUI();
		setListener();
		initData();
		setBroad();
	}

	private void setBroad() {
		IntentFilter cFilter = new IntentFilter("com.example.runtianlife.change_address");
		changeAddressBroad = new ChangeAddressBroad();
		registerAppReceiver(changeAddressBroad, cFilter);

		IntentFilter closeFilter = new IntentFilter("com.example.runtianlife.close_create_order");
		closeBroad = new CloseBroad();
		registerAppReceiver(closeBroad, closeFilter);
	}

	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// On API 33 and later the receivers are registered as not exported, so broadcasts from
		// other apps do not reach them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	private void initUI() {
		checkBoxs = new ArrayList<CheckBox>();
		com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		ImageView com_home_img = (ImageView) findViewById(R.id.com_home_img);
		com_home_img.setVisibility(View.GONE);
		TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.GONE);
		TextView com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_title_text.setText(getString(R.string.order_sub));
		aco_list = (CustomListView) findViewById(R.id.aco_list);
		aco_name_text = (TextView) findViewById(R.id.aco_name_text);
		aco_phone_text = (TextView) findViewById(R.id.aco_phone_text);
		aco_address_text = (TextView) findViewById(R.id.aco_address_text);
		aco_date_lin = (LinearLayout) findViewById(R.id.aco_date_lin);
		aco_date_text = (TextView) findViewById(R.id.aco_date_text);
		aco_weichat_check = (CheckBox) findViewById(R.id.aco_weichat_check);
		// Boxes are added in the order WeChat, Alipay, cash on delivery. Loops over checkBoxs
		// follow this order.
		checkBoxs.add(aco_weichat_check);
		aco_zfb_check = (CheckBox) findViewById(R.id.aco_zfb_check);
		checkBoxs.add(aco_zfb_check);
		aco_hdfk_check = (CheckBox) findViewById(R.id.aco_hdfk_check);
		checkBoxs.add(aco_hdfk_check);
		aco_yu_lin = (LinearLayout) findViewById(R.id.aco_yu_lin);
		aco_yu_text = (TextView) findViewById(R.id.aco_yu_text);
		aco_slideSwitch = (SlideSwitch) findViewById(R.id.aco_slideSwitch);
		aco_total_fee = (TextView) findViewById(R.id.aco_total_fee);
		aco_yf_fee = (TextView) findViewById(R.id.aco_yf_fee);
		aco_sub_btn = (Button) findViewById(R.id.aco_sub_btn);
		aco_sub_btn.setText("支付");
		aco_sub_btn.setBackgroundResource(R.drawable.blue_btn_background_no_corners);
		aco_name_lin = (LinearLayout) findViewById(R.id.aco_name_lin);
		aco_address_lin = (LinearLayout) findViewById(R.id.aco_address_lin);
		aco_djq_lin = (LinearLayout) findViewById(R.id.aco_djq_lin);
		aco_djq_text = (TextView) findViewById(R.id.aco_djq_text);
		aco_djq_clear = (ImageView) findViewById(R.id.aco_djq_clear);
		aco_deliveryfee_text = (TextView) findViewById(R.id.aco_deliveryfee_text);
		aco_zt_check = (CheckBox) findViewById(R.id.aco_zt_check);
	}

	/**
	 * The payment box the user last checked. Message 3 re-checks it when the balance switch
	 * changes.
	 */
	private CheckBox selectBox;

	/**
	 * With no address, the name and phone row is hidden and a prompt is shown instead.
	 */
	private void setAddress() {
		if (address != null) {
			aco_name_lin.setVisibility(View.VISIBLE);
			aco_name_text.setText(address.getName());
			aco_phone_text.setText(address.getPhone_phone());
			aco_address_text.setText(address.getAddress() + "");
		} else {
			aco_name_lin.setVisibility(View.GONE);
			aco_address_text.setText("请选择您的收货地址");
		}
	}

	private void initData() {
		// Needs a "bundle" extra holding "editOrderBean". If either is absent, a
		// NullPointerException is thrown here.
		Bundle bundle = getIntent().getExtras().getBundle("bundle");
		editOrderBean = bundle.getParcelable("editOrderBean");
		cashTicket = editOrderBean.getCashticket();
		// refreshDjq already calls setTotal, so decimalFormat and aco_yf_fee are set before the
		// parse below.
		refreshDjq();
		address = editOrderBean.getAddress();
		setAddress();

		cartBeans = editOrderBean.getGoods();
		aco_list.setAdapter(new OrderGoodsListAdapter(cartBeans, mContext.get(), imageLoader));
		int day_max = 0;
		if (cartBeans != null) {
			for (CartBean cartBean : cartBeans) {
				if (cartBean.getDelivery_days() > day_max) {
					day_max = cartBean.getDelivery_days();
				}
			}
		}

		setTotal();
		// With a positive balance, the switch turns on. WeChat is pre-checked only when the
		// balance falls short. For example, a balance of 20 against a payable 35.50 checks WeChat,
		// while a balance of 50 leaves every box clear. Listeners are attached before this, so
		// setChecked runs CheckOnchange.
		if (editOrderBean.getMoney() > 0) {
			aco_slideSwitch.setStatus(true);
			float yf = Float.parseFloat(aco_yf_fee.getText().toString().replace("￥", ""));
			float money = editOrderBean.getMoney();
			if (money < yf) {
				aco_weichat_check.setChecked(true);
			}
		} else {
			aco_weichat_check.setChecked(true);
		}

	}

	/**
	 * Payable = order_discount_price + delivery fee (plus any cash-on-delivery surcharge) − ticket
	 * money. The balance itself is not subtracted. Example: total 30, fee 5, limit 50, cash on
	 * delivery checked with minimum 40 and surcharge 3, ticket 10 → fee 8, payable "￥28.00".
	 */
	private void setTotal() {
		float discount_total = editOrderBean.getOrder_discount_price();
		float total = discount_total;
		int zchech_v = View.GONE;
		if (editOrderBean.getMoney() > 0) {
			aco_yu_text.setText("账户支付 : 余额￥" + editOrderBean.getMoney() + "元");
			zchech_v = View.VISIBLE;
		}
		aco_yu_lin.setVisibility(zchech_v);

		if (aco_slideSwitch.getStatus()) {
			total = discount_total;
		}

		float deliveryfee = editOrderBean.getDeliveryfee();
		float limitMoney = editOrderBean.getLimitmoney();
		// The comparison is strict. A total exactly equal to limitmoney still pays the fee.
		if (send_type == 2 || total > limitMoney) {
			deliveryfee = 0;
		}
		
		float hdfkTuip = 0f;
		// The surcharge condition tests the discounted price, not total. It matches the warning
		// dialog in CheckOnchange.
		if (aco_hdfk_check.isChecked() && editOrderBean.getOrder_discount_price() < editOrderBean.getCash_pay_min_money()) {
			hdfkTuip = editOrderBean.getCash_pay_deliveryfee_money();
		}

		deliveryfee += hdfkTuip;

		aco_deliveryfee_text.setText("￥ " + deliveryfee);
		aco_total_fee.setText("￥" + total);
		float djq = 0;
		if (cashTicket != null) {
			djq = cashTicket.getMoney();
		}
		// Assigned here and nowhere else. CheckOnchange formats its shortfall with this field, so
		// it depends on setTotal having run.
		decimalFormat = new DecimalFormat("0.00");
		// The "￥" prefix with no space is exactly what the parse sites strip before calling
		// Float.parseFloat.
		aco_yf_fee.setText("￥" + decimalFormat.format((total + deliveryfee - djq)));
	}

	/**
	 * Registered before initData so that the checkboxes it sets programmatically go through
	 * CheckOnchange.
	 */
	private void setListener() {
		LinOnclick linOnclick = new LinOnclick();
		aco_address_lin.setOnClickListener(linOnclick);
		aco_djq_lin.setOnClickListener(linOnclick);
		BtnOnclick btnOnclick = new BtnOnclick();
		com_back_lin.setOnClickListener(btnOnclick);
		aco_sub_btn.setOnClickListener(btnOnclick);
		aco_djq_clear.setOnClickListener(btnOnclick);
		CheckOnchange checkOnchange = new CheckOnchange();
		for (CheckBox checkBox : checkBoxs) {
			checkBox.setOnCheckedChangeListener(checkOnchange);
		}

		aco_slideSwitch.setOnSwitchChangedListener(this);

		aco_zt_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					send_type = 2;
				} else {
					send_type = 1;
				}
				setTotal();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked. Any other resultCode, such as a cancelled selector, keeps
		// the current ticket.
		if (resultCode == RESULT_CODE) {
			Bundle bundle = data.getExtras();
			cashTicket = bundle.getParcelable("cashTicket");
			refreshDjq();
		}
	}

	/**
	 * Shows "未选择" in light red when no ticket is set. Otherwise the color is main_color, or
	 * btn_press when getGqsj is negative, which submission treats as expired. It then refreshes
	 * the totals.
	 */
	private void refreshDjq() {
		String djq = "未选择";
		int text_color = getResources().getColor(R.color.light_red);
		int vis = View.GONE;
		if (cashTicket != null) {
			text_color = getResources().getColor(R.color.main_color);
			if (cashTicket.getGqsj() < 0) {
				text_color = getResources().getColor(R.color.btn_press);
			}
			djq = "￥" + cashTicket.getMoney() + " 有效期至" + cashTicket.getValid_date();
			vis = View.VISIBLE;
		}
		aco_djq_clear.setVisibility(vis);
		aco_djq_text.setTextColor(text_color);
		aco_djq_text.setText(djq);
		setTotal();
	}

	class LinOnclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.aco_address_lin) {
				// Started without a result. The chosen address reaches this screen only through
				// ChangeAddressBroad.
				Intent intent = new Intent(mContext.get(), PersonAddressActivity.class);
				String addresss_id = "";
				if (address != null) {
					addresss_id = address.getId() + "";
				}
				intent.putExtra("address_id", addresss_id);
				intent.putExtra("from", 1);
				startActivity(intent);
			} else if (id == R.id.aco_djq_lin) {
				// The first click loads tickets instead of opening the selector. The subtotal sums
				// getPrice of goods whose isjingxuan is 1. Message 2 stores the list and clicks
				// the row again to open the selector. A null list leaves cashTickets null, so the
				// next click reloads.
				if (cashTickets == null) {
					loadingDialog = new LoadingDialog(mContext.get(), R.style.dialog, "正在加载...", false);
					loadingDialog.show();
					float cashticket_xj = 0;
					for (CartBean cartBean : editOrderBean.getGoods()) {
						if (cartBean.getIsjingxuan() == 1) {
							cashticket_xj += cartBean.getPrice();
						}
					}

					new Thread(new SelectcashticketThread(null, editOrderBean.getId() + "", cashticket_xj,
							handler, mContext.get())).start();

					return;
				}
				Intent intent = new Intent(mContext.get(), CashTicketSelectActivity.class);
				intent.putParcelableArrayListExtra("cashTickets", cashTickets);
				intent.putExtra("result_code", RESULT_CODE);
				startActivityForResult(intent, RESULT_CODE);
			} else {
				new ShowTimePop("", com_back_lin, mContext.get(), handler);
			}
		}

	}

	class ChangeAddressBroad extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Expects a parcelable "address" extra. The shop lookup runs on
			// Mapplication.registerAnsysPool, and its reply arrives as message 204.
			cAddress = intent.getExtras().getParcelable("address");
			loadingDialog = new LoadingDialog(mContext.get(), R.style.dialog, "正在提交...", false);
			loadingDialog.show();
			Mapplication.registerAnsysPool.submit(new GetShopByxyThread(mContext.get(), handler, cAddress));
		}

	}

	/**
	 * Keeps at most one payment box checked and recomputes the totals on every change. Unchecking
	 * a box from code re-enters this listener with isChecked false, which only calls setTotal.
	 */
	class CheckOnchange implements CompoundButton.OnCheckedChangeListener {
		private MyDialog myDialog;

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				float yf = Float.parseFloat(aco_yf_fee.getText().toString().replace("￥", ""));
				float money = editOrderBean.getMoney();
				// The rejection needs the balance to exceed the payable amount strictly. A balance
				// of 100 against 80 rejects the box, while 80 against 80 allows it.
				if (aco_slideSwitch.getStatus() && money > yf) {
					ShowToast.showToast("余额已经足够支付订单了", mContext.get());
					((CheckBox) buttonView).setChecked(false);
				} else {
					if (buttonView.getId() == R.id.aco_hdfk_check) {// 货到付款
						// Cash on delivery is taken with the balance switch closed.
						aco_slideSwitch.scrollToClose();
						
						float cash_pay_min_money = editOrderBean.getCash_pay_min_money();
						float order_discount_price = editOrderBean.getOrder_discount_price();
						// Warns when below the cash-on-delivery minimum. Example: minimum 50,
						// price 42.5 → "还差7.50". The box stays checked whichever button is
						// pressed. The to_add button broadcasts close_cart and finishes this
						// screen.
						if (order_discount_price < cash_pay_min_money) {
							LinearLayout ll = new LinearLayout(mContext.get());
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							ll.setLayoutParams(params);
							ll.setGravity(Gravity.CENTER);
							ll.setPadding(10, 10, 10, 10);
							
							TextView tv = new TextView(mContext.get());
							tv.setText("订单不满" + cash_pay_min_money + 
									"元，使用货到付款需要加" + editOrderBean.getCash_pay_deliveryfee_money() + 
									"元运费," + 
									"当前订单金额"  + order_discount_price
									+ "元还差" + decimalFormat.format((cash_pay_min_money - order_discount_price)) + "元");
							tv.setGravity(Gravity.CENTER);
							tv.setTextSize(18);
							ll.addView(tv);
							
							myDialog = new MyDialog(mContext.get(), R.style.AlertDialogStyle, getString(R.string.tips),
									ll, getString(R.string.to_add), new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// 通知关闭购物车
											Intent intent = new Intent("com.example.runtianlife.close_cart");
											sendBroadcast(intent);
											myDialog.dismiss();
											finish();
										}
									}, getString(R.string.i_know), new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											myDialog.dismiss();
										}
									});
							myDialog.setCanceledOnTouchOutside(false);
							myDialog.show();
						}
					}

					selectBox = ((CheckBox) buttonView);
					// Others are cleared after the cash-on-delivery handling, so the final
					// setTotal sees only the new box.
					for (CheckBox otherCheckBox : checkBoxs) {
						if (otherCheckBox.getId() != buttonView.getId()) {
							otherCheckBox.setChecked(false);
						}
					}
					setTotal();
				}

			} else {
				setTotal();
			}

		}

	}

	class BtnOnclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.com_back_lin) {
				finish();
			} else if (id == R.id.aco_sub_btn) {
				// Checks run in order: expired ticket, then missing address, then payment method.
				// The first failure shows a toast and stops.
				if (cashTicket != null && !aco_djq_text.getText().toString().isEmpty()
						&& cashTicket.getGqsj() < 0) {
					ShowToast.showToast("代金券已过期,请重新选择", mContext.get());
					return;
				}
				if (address == null) {
					ShowToast.showToast("请选择您的收货地址", mContext.get());
					return;
				}

				// payType is assigned from the checked box. With none checked it is empty.
				if (aco_weichat_check.isChecked()) {
					payType = WE_CHAR;
				} else if (aco_zfb_check.isChecked()) {
					payType = ALIPAY;
				} else if (aco_hdfk_check.isChecked()) {
					payType = CASH_ON_DELIVERY;
				} else {
					payType = "";
				}

				// This is the displayed payable amount, including the fee and the ticket
				// deduction, not the raw order price.
				float yf = Float.parseFloat(aco_yf_fee.getText().toString().replace("￥", ""));
				float money = editOrderBean.getMoney();
				
				String cashticketid = "";
				if (cashTicket != null) {
					cashticketid = cashTicket.getId();
				}
				
				// Submission goes ahead when a method is checked, or the balance switch is on and the
				// balance alone covers the amount.
				if (!payType.isEmpty() || (aco_slideSwitch.getStatus() && money >= yf)) {
					loadingDialog = new LoadingDialog(mContext.get(), R.style.dialog, "正在提交...", false);
					loadingDialog.show();
					
					// Sends an empty payType when the balance alone pays, and an empty ticket id
					// when no ticket is set. The server reply is read by the handler's what == 1
					// branch.
					new Thread(new EditSaveOrderThread(mContext.get(), handler, editOrderBean.getId() + "",
							address.getId(), aco_slideSwitch.getStatus(), payType,cashticketid, send_type)).start();
				} else {
					ShowToast.showToast("请选择支付方式", mContext.get());
				}
			} else if (id == R.id.aco_djq_clear) {
				cashTicket = null;
				refreshDjq();
			}
		}
	}

	/**
	 * Created on the main thread, so every branch runs there and may touch views. msg.obj is cast
	 * to the type each what code expects, and a different type throws ClassCastException.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				String content = (String) msg.obj;
			} else if (msg.what == 1) {// 去支付
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				CreateOrderBackBean createOrderBackBean = (CreateOrderBackBean) map
						.get("createOrderBackBean");
				String name = "支付订单";
				String payType = (String) map.get("payType");
				// The payment title is the first good's name with "等" appended when there are more
				// goods, or "支付订单" when the list is empty.
				if (cartBeans != null && cartBeans.size() > 0) {
					name = cartBeans.get(0).getGoods_name();
					if (cartBeans.size() > 1) {
						name = name + "等";
					}
				}
				// Code "0" means the order was accepted. getWeixinpay is the amount left for
				// external payment on both the WeChat and Alipay paths.
				if (null != code && code.equals("0")) {
					float pay = createOrderBackBean.getWeixinpay();
					System.out.println("pay-----" + pay);
					if (pay > 0) {
						if (payType.equals(EditOrderActivity.WE_CHAR)) {
							// Yuan to fen: 12.5 becomes 1250. The amount is rounded to the nearest
							// fen.
							int pay_int = Math.round(pay * 100);// 转换为分
							WXPay wxPay = new WXPay(mContext.get(), name, pay_int + "", createOrderBackBean.getOrder_no()
									+ "", createOrderBackBean.getWeixinpayback(), "cxz", loadingDialog);
							wxPay.doGetToken();
						} else {// 支付宝支付
							AliPayBean aliPayBean = new AliPayBean();
							aliPayBean.setGoods_name(name);
							aliPayBean.setGoods_remark("支付订单");
							aliPayBean.setNotify_url(createOrderBackBean.getWeixinpayback());
							aliPayBean.setOut_trade_no(createOrderBackBean.getOrder_no() + "");
							Log.e("pay", pay + "");
							aliPayBean.setPrice(pay);
							AliPay aliPay = new AliPay(mContext.get(), handler, aliPayBean);
							aliPay.pay();
							// Alipay's result comes back later as message 100. The dialog is
							// closed now rather than left open until then.
							if (null != loadingDialog && loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
						}
					} else {
						// Nothing is left to pay, so the cart is reloaded. The return skips the
						// trailing dismiss, keeping the new dialog visible.
						ShowToast.showToast(getString(R.string.pay_suss), mContext.get());
						loadingDialog = new LoadingDialog(mContext.get(), R.style.dialog, "正在加载...", false);
						loadingDialog.show();
						new Thread(new GetCartListThread(mContext.get(), handler)).start();
						return;
					}

				} else {
					ShowToast.showToast(message, mContext.get());
				}
			} else if (msg.what == 2) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				// Assigned before the code check, so the list is taken even from a reply that then
				// shows an error.
				cashTickets = (ArrayList<CashTicket>) map.get("cashTickets");
				if (null != code && code.equals("0")) {
					if (cashTickets != null) {
						aco_djq_lin.performClick();
					}else {
						ShowToast.showToast("抱歉，没有可用的代金券", mContext.get());
					}
				} else {
					ShowToast.showToast(message, mContext.get());
				}
			}else if (msg.what == 100) {// 支付宝返回的结果
				// 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				PayResult payResult = new PayResult((String) msg.obj);
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					ShowToast.showToast(getString(R.string.pay_suss), mContext.get());
				} else if (TextUtils.equals(resultStatus, "8000")) {
					ShowToast.showToast(getString(R.string.to_pay_result), mContext.get());
				} else {
					// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
					ShowToast.showToast(getString(R.string.pay_fail), mContext.get());
				}
				// Reloads the cart whatever the payment status was. The return keeps the new
				// dialog open.
				loadingDialog = new LoadingDialog(mContext.get(), R.style.dialog, "正在加载...", false);
				loadingDialog.show();
				new Thread(new GetCartListThread(mContext.get(), handler)).start();
				return;
			} else if (msg.what == 200) {
				Toast.makeText(mContext.get(), "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
			} else if (msg.what == 204) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				// Unboxing fails if "result" is missing. A value of -1 or lower means the area has
				// no service. Any other id must equal the order's shop id, or the old address
				// stays.
				int id = (Integer) map.get("result");
				if (code != null && code.equals("0")) {
					if (id > -1) {
						if (editOrderBean.getShop_id() == id) {
							address = cAddress;
							setAddress();
						} else {
							ShowToast.showToast("【" + cAddress.getLocationaddr() + cAddress.getAddr() + "】不在配送范围，请重选",
									mContext.get());
						}
					} else {
						ShowToast.showToast("【" + cAddress.getLocationaddr() + cAddress.getAddr() + "】未开通服务",
								mContext.get());
					}
				} else {
					ShowToast.showToast(message, mContext.get());
				}

			} else if (msg.what == 3) {// 余额支付开关发生变化
				// A status of 0 means the switch was turned off. The payable amount is recomputed
				// first, so the comparison below uses fresh figures. Example: a balance of 100
				// against a payable 60 clears all boxes. Against 120, the last
				// non-cash-on-delivery box is restored.
				int status = (Integer) msg.obj;
				setTotal();
				float yf = Float.parseFloat(aco_yf_fee.getText().toString().replace("￥", ""));
				float money = editOrderBean.getMoney();
				if (status == 0) {
					if (selectBox != null) {
						selectBox.setChecked(true);
					}
				} else {
					if (money > yf) {
						// 将所有复选框设置为关
						for (CheckBox checkBox : checkBoxs) {
							checkBox.setChecked(false);
						}
					} else {
						if (selectBox != null && selectBox.getId() != R.id.aco_hdfk_check) {
							selectBox.setChecked(true);
						}
						aco_hdfk_check.setChecked(false);
					}
				}
			} else if (msg.what == 5) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				// The two refresh broadcasts go out only on success. close_cart, finish and the
				// later broadcasts run either way, and finish does not stop the rest of this
				// method.
				if (!TextUtils.isEmpty(code) && code.equals("0")) {
					Intent intent2 = new Intent("com.example.sudu.Refresh_num");
					sendBroadcast(intent2);

					Intent intent4 = new Intent("com.example.sudu.Refresh_num_s");
					sendBroadcast(intent4);

				} else {
					ShowToast.showToast(message, mContext.get());
				}
				// 通知关闭购物车
				Intent intent = new Intent("com.example.runtianlife.close_cart");
				sendBroadcast(intent);
				if (aco_slideSwitch.getStatus()) {
					// 通知我的账单刷新
					Intent intent5 = new Intent("com.example.sudu.Refresh_account");
					sendBroadcast(intent5);
				}
				finish();
				// 通知订单页面刷新
				Intent intentOrderRefresh = new Intent("com.example.sudu.Refresh_order");
				sendBroadcast(intentOrderRefresh);

				Intent intentMenuRefresh = new Intent("com.example.sudu.Refresh_menu");
				// Receivers of Refresh_menu get flag 2 in the extras.
				intentMenuRefresh.putExtra("flag", 2);
				sendBroadcast(intentMenuRefresh);
			}
			
			// Runs after every message type, except branches that have just shown a new loading
			// dialog for the cart reload.
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	};

	@Override
	public void onSwitchChanged(SlideSwitch obj, int status) {
		// Posting message 3 defers the handling until after the switch callback returns.
		handler.obtainMessage(3, status).sendToTarget();
	}

	class CloseBroad extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The dialog is dismissed before finish, so an open loading dialog does not outlive
			// the activity.
			if (null != loadingDialog && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			finish();
		}
	}

}
