/*
 * Creates an order from a cart on the server and reports the result to a Handler with what 1. The
 * constructor turns the balance flag into "1" or "0". run posts the cart, address, payment type,
 * coupon and delivery type to payOrder, then parses the returned info with Gson. When balance was
 * used and an order came back, it calls refreshMoney to update the balance on
 * Mapplication.userBean before the message goes out.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.CreateOrderBackBean;
import com.example.sudu.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 生成订单的线程
 */
public class SubOrderThread extends Thread {
	private Context context;
	private Handler handler;
	private String cart_id;
	private String address_id;
	private String is_use_money;// 是否使用余额0:不使用1:使用
	private String payType;
	private String cashticketid;// 优惠券id
	/**
	 * Sent as its decimal string, for example 2 becomes "2".
	 */
	private int send_type;

	/**
	 * 生成订单
	 * 
	 * @param cart_id
	 *            购物车id
	 * @param address_id
	 *            地址id
	 * @param is_use_money
	 *            是否使用余额
	 */
	public SubOrderThread(Context context, Handler handler, String cart_id,
			String address_id, boolean is_use_money, String payType,
			String cashticketid, int send_type) {
		this.context = context;
		this.handler = handler;
		this.cart_id = cart_id;
		this.address_id = address_id;
		this.payType = payType;
		this.cashticketid = cashticketid;
		this.send_type = send_type;
		// Mapped to the server's text form: true gives "1", false gives "0"; run later compares
		// against "1".
		if (is_use_money) {
			this.is_use_money = "1";
		} else {
			this.is_use_money = "0";
		}
	}

	public void run() {
		String code = null;
		String message = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", cart_id));
		params.add(new BasicNameValuePair("addressid", address_id));
		params.add(new BasicNameValuePair("is_use_money", is_use_money));
		params.add(new BasicNameValuePair("paytype", payType));
		params.add(new BasicNameValuePair("cashticketid", cashticketid));
		params.add(new BasicNameValuePair("send_type", send_type + ""));
		String json = CommonFun.connectPhpPost(params,
				"payOrder");
		ParseJson pj;
		CreateOrderBackBean createOrderBackBean = null;
		if (json != null) {
			pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			String info = pj.getString("info");
			// Empty, "null" and "[]" info all leave createOrderBackBean null, and the handler
			// receives it that way.
			if (info != null && !info.equals("") && !info.equals("null")
					&& !info.equals("[]")) {
				createOrderBackBean = new Gson().fromJson(info,
						CreateOrderBackBean.class);
				// refreshMoney runs on this same worker thread, so by the time the handler sees
				// the message the stored balance already reflects the order.
				if (is_use_money.equals("1") && createOrderBackBean != null) {// 使用了余额则刷新余额
					refreshMoney();
				}
			}
		}
		if (code == null) {
			message = this.context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("createOrderBackBean", createOrderBackBean);
		// payType is passed back alongside the order bean, so the receiver gets both in one map.
		map.put("payType", payType);
		Message msg = handler.obtainMessage(1, map);
		msg.sendToTarget();
	}

	/**
	 * 使用余额的时候更新余额
	 */
	private void refreshMoney() {
		// 访问服务器
		String json = CommonFun.connectPhpPost(null,
				"getmoney");
		ParseJson pj;
		// Posts with no parameters to getmoney; errorCode and msg are read but not acted on. The
		// stored balance changes only when info is non-empty and holds a money field.
		if (json != null) {
			pj = new ParseJson(json);
			pj.getString("errorCode");
			pj.getString("msg");
			String info = pj.getString("info");
			if (info != null && !info.equals("") && !info.equals("null")
					&& !info.equals("[]")) {
				pj = new ParseJson(info);
				String money = pj.getString("money");
				Mapplication.userBean.setBalance(money);
			}
		}
	}
}
