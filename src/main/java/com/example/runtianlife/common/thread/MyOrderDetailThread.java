/*
 * Fetches the details of one order from "myorder" on a worker thread and hands them to the
 * handler. run sends the order id, maps a non-empty info payload onto OrderDetails with Gson, and
 * posts a map with "code", "message" and "orderDetails". When isGZ is set, the message uses what 3
 * and also carries the order's log list under "logs"; otherwise it uses what 2.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.Logs;
import com.example.runtianlife.common.bean.MyOrder;
import com.example.runtianlife.common.bean.OrderDetails;
import com.example.sudu.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyOrderDetailThread extends Thread {
	private Context context;
	private Handler handler;
	private MyOrder myOrder;
	private boolean isGZ;

	public MyOrderDetailThread(Context context, Handler handler,
			MyOrder myOrder, boolean isGZ) {
		super();
		this.context = context;
		this.handler = handler;
		this.myOrder = myOrder;
		this.isGZ = isGZ;
	}

	@Override
	public void run() {
		String code = null;
		String message = null;
		String result = null;
		OrderDetails orderDetails = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>(); 
		// myOrder must be non-null; its id is turned into a string with +"".
		params.add(new BasicNameValuePair("id", myOrder.getId()+""));
		String json = CommonFun.connectPhpPost(params,
				"myorder");
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			result = pj.getString("info");
			if (result != null && !result.equals("") && !result.equals("null")
					&& !result.equals("[]")) {
				orderDetails = new Gson().fromJson(result,
						OrderDetails.class);
			}
		}
		// A null code, including the no-response case, sets message to the connection failure
		// text.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("orderDetails", orderDetails);
		int what = 2;
		// logs stays null when the details could not be read, yet the "logs" key is still added
		// whenever isGZ is true.
		List<Logs> logs = null;
		if (isGZ) {
			if(orderDetails!=null){
				logs = orderDetails.getLogs();
			}
			what=3;
			map.put("logs", logs);
		}
		handler.obtainMessage(what, map).sendToTarget();
	}
}
