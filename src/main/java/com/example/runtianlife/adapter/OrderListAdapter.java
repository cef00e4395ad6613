/*
 * Adapts a list of MyOrder objects into order rows and runs the order actions started from each
 * row. getView fills a recycled row from one order and attaches a BtnOnclick that holds that row's
 * order. Tracking, cancel, confirm-receipt and pay each show a LoadingDialog and start a worker
 * thread that is given the inner handler. The handler takes the result by msg.what, updates
 * myOrders or an order's status, refreshes the list and dismisses the current LoadingDialog. The
 * list, the dialog fields and the handler are shared by all rows, so the most recent action owns
 * loadingDialog.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.runtianlife.activity.Activity_ChecOrderPay;
import com.example.runtianlife.activity.LogsActivity;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.CheckOrderDetailBean;
import com.example.runtianlife.common.bean.Logs;
import com.example.runtianlife.common.bean.MyOrder;
import com.example.runtianlife.common.thread.CancleOrderThread;
import com.example.runtianlife.common.thread.MyOrderDetailThread;
import com.example.runtianlife.common.thread.SureOrderThread;
import com.example.runtianlife.common.thread.checkOrderDetailThread;
import com.example.runtianlife.common.weight.CustomListView;
import com.example.runtianlife.common.weight.MyDialog;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderListAdapter extends BaseAdapter {

	/**
	 * Backing list, used directly rather than copied; a successful cancel removes entries from it,
	 * so the caller sees the removal too.
	 */
	private List<MyOrder> myOrders;
	private Context context;
	private Handler mHandler;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	/**
	 * Holds the confirm-receipt dialog so its button listeners can dismiss it; each tap on a
	 * confirm button replaces it.
	 */
	private MyDialog myDialog;
	/**
	 * Holds the most recently created progress dialog; the handler dismisses whatever this field
	 * holds when a result arrives.
	 */
	private LoadingDialog loadingDialog;

	/**
	 * These three labels are matched as substrings of the order's paytype to choose the payment
	 * icon in getView.
	 */
	private static final String WE_CHAR = "微信支付";
	private static final String ALIPAY = "支付宝";
	private static final String CASH_ON_DELIVERY = "货到付款";

	public OrderListAdapter(List<MyOrder> myOrders, Context context, Handler mHandler, ImageLoader imageLoader) {
		this.myOrders = myOrders;
		this.context = context;
		this.mHandler = mHandler;
		this.imageLoader = imageLoader;

		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return myOrders.size();
	}

	@Override
	public Object getItem(int position) {
		return myOrders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			// A row is inflated only when no recycled view is offered; the Holder saved as its tag
			// avoids repeating the findViewById lookups on reuse.
			convertView = inflater.inflate(R.layout.order_list_item_group, null);
			holder.olig_date_text = (TextView) convertView.findViewById(R.id.olig_date_text);
			holder.olig_total_text = (TextView) convertView.findViewById(R.id.olig_total_text);
			holder.olig_yf_text = (TextView) convertView.findViewById(R.id.olig_yf_text);
			holder.olig_status_text = (TextView) convertView.findViewById(R.id.olig_status_text);

			holder.olig_goods_list = (CustomListView) convertView.findViewById(R.id.olig_goods_list);

			holder.olig_genzong_btn = (Button) convertView.findViewById(R.id.olig_genzong_btn);
			holder.olig_cancle_btn = (Button) convertView.findViewById(R.id.olig_cancle_btn);
			holder.olig_pay_btn = (Button) convertView.findViewById(R.id.olig_pay_btn);
			holder.olig_sure_btn = (Button) convertView.findViewById(R.id.olig_sure_btn);

			holder.olig_btn_lin = (LinearLayout) convertView.findViewById(R.id.olig_btn_lin);
			holder.olig_shop_lin = (LinearLayout) convertView.findViewById(R.id.olig_shop_lin);
			holder.olig_providername_text = (TextView) convertView.findViewById(R.id.olig_providername_text);
			holder.olig_providertelephone_lin = (LinearLayout) convertView
					.findViewById(R.id.olig_providertelephone_lin);
			holder.olig_providertelephone_text = (TextView) convertView.findViewById(R.id.olig_providertelephone_text);

			holder.olig_pay_type_img = (ImageView) convertView.findViewById(R.id.olig_pay_type_img);
			holder.olig_yue_img = (ImageView) convertView.findViewById(R.id.olig_yue_img);

			holder.olig_djq_text = (TextView) convertView.findViewById(R.id.olig_djq_text);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// The shared typeface is applied on every bind, so recycled and new rows look the same.
		holder.olig_date_text.setTypeface(Mapplication.typef);
		holder.olig_status_text.setTypeface(Mapplication.typef);
		holder.olig_genzong_btn.setTypeface(Mapplication.typef);
		holder.olig_pay_btn.setTypeface(Mapplication.typef);

		holder.olig_sure_btn.setTypeface(Mapplication.typef);

		holder.olig_genzong_btn.setTypeface(Mapplication.typef);
		holder.olig_providername_text.setTypeface(Mapplication.typef);

		// 下单时间 + 总价
		MyOrder myOrder = (MyOrder) getItem(position);

		holder.olig_date_text.setText(myOrder.getOrder_date());

		DecimalFormat df = new DecimalFormat("0.00");
		float yf = myOrder.getDeliveryfee();
		Log.e("yunfei", yf + "元");
		// Total is discounted price plus delivery fee, to two decimals; for example 12.5 and 3
		// give 总价:￥15.50, and the fee note then appends (含运费￥3.0) using the raw float text.
		String total = "总价:￥" + df.format(myOrder.getOrder_discount_price() + yf);

		Log.e("jiaqian", myOrder.getOrder_discount_price() + "元");
		Log.e("zongjia", total + "元");

		if (yf > 0) {
			total += "(含运费￥" + yf + ")";
		}

		holder.olig_total_text.setText(total);

		holder.olig_yf_text.setText("应付:￥" + myOrder.getYingfu());

		// A new goods adapter is built on each bind, so the nested list always shows the goods of
		// the order now bound to this row.
		holder.olig_goods_list.setAdapter(new OrderGoodsListAdapter(myOrder.getGoods(), context, imageLoader));

		int status = myOrder.getStatus();

		// The returned map supplies a visibility for each button (gV, qV, zV, sV) and the status
		// text (staStr); when it is null the buttons and status keep their previous state.
		Map<String, Object> map = CommonFun.setStatus(status);

		int send_type = myOrder.getSend_type();

		if (map != null) {
			int gV = (Integer) map.get("gV");
			// Send type 2 is labelled self-pickup and never shows the tracking button, whatever
			// the status map says.
			if (send_type == 2) {
				gV = View.GONE;
			}
			holder.olig_genzong_btn.setVisibility(gV);
			int qV = (Integer) map.get("qV");
			holder.olig_cancle_btn.setVisibility(qV);
			int zV = (Integer) map.get("zV");
			holder.olig_pay_btn.setVisibility(zV);
			int sV = (Integer) map.get("sV");

			String zt = "";
			if (send_type == 2) {
				zt = "(自提)";
				// The confirm-receipt button is forced visible for statuses 2, 8 and 9 on
				// self-pickup orders, but only for status 8 on other orders.
				if (status == 2 || status == 8 || status == 9) {
					sV = View.VISIBLE;
				}
			} else {
				if (status == 8) {
					sV = View.VISIBLE;
				}
			}
			// 运送状态
			holder.olig_status_text.setText((String) map.get("staStr") + zt);
			holder.olig_sure_btn.setVisibility(sV);
			// The whole button row collapses only when all four buttons are GONE, so an order with
			// no actions takes up no empty strip.
			if (gV == View.GONE && qV == View.GONE && zV == View.GONE && sV == View.GONE) {
				holder.olig_btn_lin.setVisibility(View.GONE);
			} else {
				holder.olig_btn_lin.setVisibility(View.VISIBLE);
			}
		}

		String providername = myOrder.getProvidername();
		String providertelephone = myOrder.getProvidertelephone();
		int shopV = View.GONE;
		int sptV = View.GONE;

		// A provider name of null, empty or the literal text null counts as absent; the phone line
		// can only appear when a name is present.
		if (providername != null && !providername.isEmpty() && !providername.equals("null")) {
			shopV = View.VISIBLE;
			holder.olig_providername_text.setText(providername);
			if (providertelephone != null && !providertelephone.isEmpty() && !providertelephone.equals("null")) {
				sptV = View.VISIBLE;
				holder.olig_providertelephone_text.setText(providertelephone);
			}
		}

		holder.olig_shop_lin.setVisibility(shopV);
		holder.olig_providertelephone_lin.setVisibility(sptV);

		// 付款方式
		String paytype = myOrder.getPaytype();
		int ptV = View.GONE;

		if (paytype != null && !paytype.isEmpty()) {
			// When no label matches, resource 0 clears the image and ptV stays GONE, so the icon
			// is hidden.
			int ptRid = 0;
			if (paytype.contains(WE_CHAR)) {
				ptRid = R.drawable.wechat;
				ptV = View.VISIBLE;
			} else if (paytype.contains(ALIPAY)) {
				ptRid = R.drawable.zfb;
				ptV = View.VISIBLE;
			} else if (paytype.contains(CASH_ON_DELIVERY)) {
				ptRid = R.drawable.cash_on_delivery;
				ptV = View.VISIBLE;
			}
			holder.olig_pay_type_img.setImageResource(ptRid);

			int yueV = View.GONE;
			// The balance icon is independent of the main icon, so one paytype can show both, for
			// example a WeChat payment that also used balance.
			if (paytype.contains("余额")) {
				yueV = View.VISIBLE;
			}
			holder.olig_yue_img.setVisibility(yueV);
		}
		holder.olig_pay_type_img.setVisibility(ptV);

		float djqPay = myOrder.getCashticketpay();
		int djqV = View.GONE;
		if (djqPay > 0f) {
			djqV = View.VISIBLE;

			// Shows only the whole part of the voucher amount: 5.5 becomes the text 5.5, which is
			// cut at the dot to 5.
			String djqPayStr = djqPay + "";
			djqPayStr = djqPayStr.substring(0, djqPayStr.indexOf("."));
			holder.olig_djq_text.setText(djqPayStr);
		}
		holder.olig_djq_text.setVisibility(djqV);

		// A fresh listener per bind captures this row's order, so a recycled view never acts on
		// the order it showed before.
		BtnOnclick btnOnclick = new BtnOnclick(myOrder);

		holder.olig_shop_lin.setOnClickListener(btnOnclick);
		holder.olig_genzong_btn.setOnClickListener(btnOnclick);
		holder.olig_cancle_btn.setOnClickListener(btnOnclick);
		holder.olig_pay_btn.setOnClickListener(btnOnclick);
		holder.olig_sure_btn.setOnClickListener(btnOnclick);

		return convertView;
	}

	/**
	 * Created with no Looper argument, so it runs on the thread that builds the adapter; that has
	 * to be the main thread, because handleMessage touches views and the list.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			// Success is the code string 0; the order is removed from the list by equals, then two
			// broadcasts are sent. The toast and dialog dismissal happen whether or not the cancel
			// succeeded.
			if (what == 0) {// 取消订单
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				MyOrder myOrder = (MyOrder) map.get("myOrder");
				if (code != null && code.equals("0")) {
					myOrders.remove(myOrder);
					notifyDataSetChanged();

					// 取消订单成功，通知刷新我的界面
					Intent intent = new Intent("com.example.sudu.Refresh_account");
					context.sendBroadcast(intent);

					Intent intent2 = new Intent("com.example.sudu.Refresh_carts_num");
					context.sendBroadcast(intent2);
				}
				ShowToast.showToast(message, context);
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			} else if (what == 3) {// 订单跟踪返回的消息
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				@SuppressWarnings("unchecked")
				ArrayList<Logs> logs = (ArrayList<Logs>) map.get("logs");
				// LogsActivity opens only when the code is 0 and at least one log entry came back;
				// an empty or null list shows a not-found toast instead.
				if (code != null && code.equals("0")) {
					if (logs != null && logs.size() > 0) {
						Intent intent = new Intent(context, LogsActivity.class);
						intent.putParcelableArrayListExtra("logs", logs);
						context.startActivity(intent);
					} else {
						ShowToast.showToast("抱歉,未加载到该订单的跟踪信息", context);
					}

				} else {
					ShowToast.showToast(message, context);
				}
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			} else if (what == 202) {// 确认收货返回的消息

				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				MyOrder myOrder = (MyOrder) map.get("myOrder");
				if (code != null && code.equals("0")) {
					// Setting status 4 on the shared order object and refreshing lets getView
					// choose the buttons again through CommonFun.setStatus with the new status.
					myOrder.setStatus(4);
					notifyDataSetChanged();
				}
				ShowToast.showToast(message, context);
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			} else if (what == 264) {// 付款前的订单详情

				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				// The detail bean is passed to the checkout payment screen as an extra; a success
				// code with no bean is reported as a data failure.
				CheckOrderDetailBean myOrder = (CheckOrderDetailBean) map.get("CheckOrderDetailBean");
				if (code != null && code.equals("0")) {
					if (myOrder != null) {
						Intent intent = new Intent(context, Activity_ChecOrderPay.class);

						intent.putExtra("editOrderBean", myOrder);
						context.startActivity(intent);
					} else {
						ShowToast.showToast("获取数据失败", context);
					}
				} else {
					ShowToast.showToast(message, context);
				}
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}

			}

		}
	};

	class BtnOnclick implements OnClickListener {

		MyOrder myOrder;

		public BtnOnclick(MyOrder myOrder) {
			this.myOrder = myOrder;
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Each branch replaces loadingDialog before starting its thread, so the handler later
			// dismisses the dialog belonging to the latest action.
			if (id == R.id.olig_genzong_btn) {// 订单跟踪

				loadingDialog = new LoadingDialog(context, R.style.dialog, "正在加载...", false);
				loadingDialog.show();
				new Thread(new MyOrderDetailThread(context, handler, myOrder, true)).start();

			} else if (id == R.id.olig_cancle_btn) {// 取消订单
				loadingDialog = new LoadingDialog(context, R.style.dialog, "正在取消...", false);
				loadingDialog.show();
				new Thread(new CancleOrderThread(context, handler, myOrder)).start();

			} else if (id == R.id.olig_sure_btn) {
				// Builds the confirmation body in code: a centred, padded layout holding one
				// centred text view, placed inside MyDialog.
				LinearLayout contentLin = new LinearLayout(context);
				contentLin.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				contentLin.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				contentLin.setPadding(10, 10, 10, 10);

				TextView contentText = new TextView(context);
				contentText.setTypeface(Mapplication.typef);
				contentText.setText("确认收货后订单将完成,您确认已经收到货了嘛？");
				contentText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				contentLin.addView(contentText);

				myDialog = new MyDialog(context, R.style.AlertDialogStyle, "确认收货", contentLin, "确认",
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								// The progress dialog is shown and the thread started before the
								// confirmation dialog closes; cancelling only closes the dialog.
								loadingDialog = new LoadingDialog(context, R.style.dialog, "正在确认...", false);
								loadingDialog.show();
								// 确认收货
								new Thread(new SureOrderThread(context, handler, myOrder)).start();

								myDialog.dismiss();
							}
						}, "取消", new OnClickListener() {

							@Override
							public void onClick(View v) {
								myDialog.dismiss();
							}
						});
				myDialog.show();
			} else if (id == R.id.olig_shop_lin) {
				// The phone number is checked again at tap time with the same null, empty and
				// null-text rules used to show it; ACTION_CALL dials at once and needs the
				// call-phone permission.
				String tel = myOrder.getProvidertelephone();
				if (tel != null && !tel.isEmpty() && !tel.equals("null")) {
					Intent customerPhoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
					context.startActivity(customerPhoneIntent);
				} else {
					ShowToast.showToast("电话未知", context);
				}
			} else {
				// 去付款
				loadingDialog = new LoadingDialog(context, R.style.dialog, "正在提交...", false);
				loadingDialog.show();
				new Thread(new checkOrderDetailThread(context, handler, myOrder.getId() + "")).start();
			}
		}

	}

	/**
	 * View references for one row, stored as the row's tag so that a rebind skips the lookups.
	 */
	class Holder {
		TextView olig_date_text;
		TextView olig_total_text;
		TextView olig_yf_text;
		TextView olig_status_text;
		CustomListView olig_goods_list;
		Button olig_genzong_btn;
		Button olig_cancle_btn;
		Button olig_pay_btn;
		Button olig_sure_btn;

		LinearLayout olig_btn_lin;

		LinearLayout olig_shop_lin;
		TextView olig_providername_text;
		LinearLayout olig_providertelephone_lin;
		TextView olig_providertelephone_text;

		ImageView olig_pay_type_img;
		ImageView olig_yue_img;

		TextView olig_djq_text;
	}

}
