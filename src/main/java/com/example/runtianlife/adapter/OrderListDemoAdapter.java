/*
 * Binds a list of MyOrder records to rows of the order_list_item_demo layout. One adapter-wide
 * type value, 1 to 4, picks each row's status label, which of its two buttons show, and what they
 * do. Each row gets a BtnOnclick tied to its order; a click opens a popup or an activity, or
 * starts a background thread, and the popups and threads are given the private handler. That
 * handler reads results from a Message whose obj is a Map with code and message entries, then
 * updates the list or opens the next screen, sends refresh broadcasts, and dismisses the shared
 * loadingDialog. The handler is built with the no-argument Handler constructor, so it runs on the
 * looper of the thread that creates the adapter.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.example.runtianlife.activity.InforDetailsAcitivity;
import com.example.runtianlife.activity.LogsActivity;
import com.example.runtianlife.activity.business.MyCommittedBillActivity;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.Logs;
import com.example.runtianlife.common.bean.MyOrder;
import com.example.runtianlife.common.thread.CancleOrderThread;
import com.example.runtianlife.common.thread.ReceiveOrderThread;
import com.example.runtianlife.common.weight.ApplyPopupWindows;
import com.example.runtianlife.common.weight.CustomListView;
import com.example.runtianlife.common.weight.DeliverGoodsPopupWindows;
import com.example.runtianlife.common.weight.MyDialog;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 个人交易列表展示
 */
public class OrderListDemoAdapter extends BaseAdapter {

	private static final String ALIPAY = "支付宝";
	private static final String WE_CHAR = "微信支付";
	private static final String CASH_ON_DELIVERY = "货到付款";
	private MyDialog myDialog;
	/**
	 * Kept by reference, not copied. When the handler removes an order after a successful result,
	 * the caller's list shrinks too.
	 */
	private List<MyOrder> myOrders;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Holder of the row most recently bound by getView, reassigned on every call. Click handlers
	 * read its buttons as popup anchors.
	 */
	Holder holder = null;
	private ImageLoader imageLoader;
	/**
	 * Created only when a delete starts (type 3). Each handler case checks it for null and for
	 * showing before dismissing, so results can arrive when no dialog was ever made.
	 */
	private LoadingDialog loadingDialog;
	private Handler mHandler;
	/**
	 * Screen mode shared by every row, following the status texts set in getView: 1 new order, 2
	 * shipped, 3 completed, 4 awaiting shipment. Any other value leaves the status text and
	 * buttons as the layout or the recycled row had them.
	 */
	private int type;

   public OrderListDemoAdapter(List<MyOrder> orders, Context context,Handler mHandler ,ImageLoader imageLoader,int types) {
	    this.myOrders=orders;
		this.context = context;
		this.mHandler = mHandler;
		this.imageLoader = imageLoader;
		this.type = types;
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
		// Ids are positions, so an order's id shifts when the handler removes an earlier order.
		return position;
	}
	 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// A new row inflates its layout and caches its five views in a Holder stored as the view
		// tag. A recycled row gets that Holder back without further findViewById calls.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.order_list_item_demo, null);
			holder.olid_date_text = (TextView) convertView.findViewById(R.id.olid_date_text);
			holder.olid_status_text = (TextView) convertView.findViewById(R.id.olid_status_text);
			holder.olid_goods_list = (CustomListView) convertView.findViewById(R.id.olid_goods_list);
			holder.olid_cancel_btn = (Button) convertView.findViewById(R.id.olid_cancel_btn);
			holder.olid_sure_btn = (Button) convertView.findViewById(R.id.olid_sure_btn);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.olid_date_text.setTypeface(Mapplication.typef);
		holder.olid_status_text.setTypeface(Mapplication.typef);
		holder.olid_cancel_btn.setTypeface(Mapplication.typef);
		holder.olid_sure_btn.setTypeface(Mapplication.typef);

					// Every bind gives the nested goods list a new OrderGoodsListAdapter for this
					// order's goods.
					MyOrder myOrder = (MyOrder) getItem(position);
					holder.olid_date_text.setText(myOrder.getOrdertime());
					holder.olid_goods_list.setAdapter(new OrderGoodsListAdapter(myOrder.getGoods(), context,
							imageLoader));
					if (type == 1) {
						// 新订单
						holder.olid_status_text.setText("新订单");
					} else if (type == 2) {
						// 已发货
						holder.olid_status_text.setText("已发货");
						holder.olid_cancel_btn.setText("跟踪状态");
						holder.olid_sure_btn.setVisibility(View.GONE);
					} else if (type == 3) {
						// 交易完成
						holder.olid_status_text.setText("交易完成");
						holder.olid_cancel_btn.setText("删除订单");
						holder.olid_sure_btn.setVisibility(View.GONE);
					} else if (type == 4) {
						// 待发货
						holder.olid_status_text.setText("待发货");
						holder.olid_sure_btn.setText("发货");
						holder.olid_cancel_btn.setVisibility(View.GONE);
					}

					// A new listener is made on each bind and captures this row's order, so a
					// click acts on the order that was shown at the last bind.
					BtnOnclick btnOnclick = new BtnOnclick(myOrder);

					holder.olid_cancel_btn.setOnClickListener(btnOnclick);
					holder.olid_sure_btn.setOnClickListener(btnOnclick);

		return convertView;
	}

	class Holder {
		TextView olid_date_text, olid_status_text;
		CustomListView olid_goods_list;
		Button olid_cancel_btn, olid_sure_btn;
	}

	class BtnOnclick implements View.OnClickListener {

		MyOrder myOrder;

		public BtnOnclick(MyOrder myOrder) {
			this.myOrder = myOrder;
		}

		public void onClick(View v) {
			// Both buttons share one listener. The view id tells which button was pressed, and the
			// adapter type chooses the action.
			switch (v.getId()) {
			case R.id.olid_cancel_btn: {
				if (type == 1) {
					// 取消订单
					new ApplyPopupWindows(context, holder.olid_cancel_btn,myOrder.getOrderid(), handler);
				} else if (type == 2) {
					// 跟踪状态
					String url="http://m.kuaidi100.com/index_all.html?type="+myOrder.getPostcode()+"&postid="+myOrder.getPostid();
					// The tracking page is built from the order's postcode and postid and opens in
					// InforDetailsAcitivity through its title and detail_url extras.
					Intent intent = new Intent(context,InforDetailsAcitivity.class);
					intent.putExtra("title", "查询订单");
					intent.putExtra("detail_url",url );
					context.startActivity(intent);
				} else if (type == 3) {
					// 删除订单
					// 进入进度对话框
					loadingDialog = new LoadingDialog(context, R.style.dialog, "正在删除...", false);
					// The dialog stays up until a handler case dismisses it; case 0 is the one
					// that also removes the order named by the map's myOrder entry.
					loadingDialog.show();
					// 执行取消订单操作
					new Thread(new CancleOrderThread(context, handler, myOrder)).start();
				}
				break;
			}
			case R.id.olid_sure_btn: {
				// Only types 1 and 4 act on this button: type 1 starts ReceiveOrderThread with the
				// order id, and type 4 opens the shipping popup. Types 2 and 3 do nothing.
				if (type == 1) {
					// 接收订单
					new Thread(new ReceiveOrderThread(context, handler, myOrder.getOrderid())).start();
				} else if (type == 2) {
				} else if (type == 3) {
				} else if (type == 4) {
					// 发货
					new DeliverGoodsPopupWindows(context, holder.olid_sure_btn,myOrder.getOrderid(),handler);
				}
				break;
			}
			}	 
		}

	}

	/**
	 * Handler： ==》 0:取消订单相应结果 ==》 1:接收订单相应结果 ==》 3:查看物流信息响应结果
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				// Success is code "0". The order is then removed with List.remove(Object), which
				// matches by equals, the list is redrawn, and two broadcasts ask other screens to
				// refresh the account and the cart count. The message toast shows whether or not
				// the call succeeded.
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				MyOrder myOrder = (MyOrder) map.get("myOrder");
				if (code != null && code.equals("0")) {
					// 从原有的订单集合中删除当前条目，并且做部分数据更新
					myOrders.remove(myOrder);
					notifyDataSetChanged();

				 	Intent account_intent = new Intent("com.example.sudu.Refresh_account");
					context.sendBroadcast(account_intent);
					Intent m_intent = new Intent("com.example.sudu.Refresh_carts_num");
					context.sendBroadcast(m_intent);

				}
				ShowToast.showToast(message, context);
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				break;
			}
			case 1: {
 				// Here the dialog is dismissed before the result is read. On code "0" the screen
 				// moves to MyCommittedBillActivity and a Refresh_order broadcast goes out.
 				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				if (code != null && code.equals("0")) {
					// 启动我的待发货订单界面
					Intent intent = new Intent(context, MyCommittedBillActivity.class);
					context.startActivity(intent);
					// 发送消息来转起新单界面
					Intent intent_refresh_order = new Intent("com.example.sudu.Refresh_order");
					context.sendBroadcast(intent_refresh_order);
				}
				ShowToast.showToast(message, context);
				break;
			}
			// Messages with what 2 are accepted and ignored.
			case 2: {
				break;
			}
			case 3: {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				// LogsActivity opens only on code "0" with a non-empty logs list, which is passed
				// as a parcelable list extra. A missing or empty list shows a fixed toast instead,
				// and a failed code shows the returned message.
				ArrayList<Logs> logs = (ArrayList<Logs>) map.get("logs");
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
				break;
			}
			// Only sends the order-refresh broadcast. It reads no map and does not touch the
			// dialog.
			case 5: {
 				// 发送消息来转起新单界面
				Intent intent_refresh_order = new Intent("com.example.sudu.Refresh_order");
				context.sendBroadcast(intent_refresh_order);
				break;
			}
			}
		};
	};

}
