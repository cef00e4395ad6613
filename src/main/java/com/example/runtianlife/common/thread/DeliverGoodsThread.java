/*
 * Background thread that sends the order id, courier code and waybill number, together with the
 * logged-in user's id, to the deliverGoods action. It then hands the server's errorCode and msg to
 * the Handler. It reads Mapplication.userBean when it runs, so a user must be set before the
 * thread is started.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Ships an accepted order (DeliverGoodsPopupWindows): courier company and waybill number; posts what 1 with "code"
 * and "message", like ReceiveOrderThread.
 */
public class DeliverGoodsThread extends Thread {
	private Handler handler;
	private Context context;
	private String orderId, company, number;

	public DeliverGoodsThread(Context context, Handler handler, String orderId, String company, String number) {
		this.context = context;
		this.handler = handler;
		this.orderId = orderId;
		this.company = company;
		this.number = number;
	}

	public void run() {
		String code = null;
		String message = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Dereferences Mapplication.userBean directly, so this line throws if no user is set.
		params.add(new BasicNameValuePair("userId", Mapplication.userBean.getUser_id()));
		params.add(new BasicNameValuePair("orderId", orderId));
		// company is sent under the key postcode and number under postid.
		params.add(new BasicNameValuePair("postcode", company));
		params.add(new BasicNameValuePair("postid", number));
		String json = CommonFun.connectPhpPost(params, "deliverGoods");
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
		}
		// A missing errorCode, including one caused by a null reply, replaces message with the
		// conect_fail text. A real code keeps the server's msg, which may itself be null.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		// The what value 1 is how the receiving Handler tells this result apart from the other
		// messages it handles.
		handler.obtainMessage(1, map).sendToTarget();
	}
}
