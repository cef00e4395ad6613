/*
 * Cancels an order in a background thread. It posts the order id to "cancleorder" and, once any
 * reply arrives, fetches the balance from "getmoney" and stores it on Mapplication.userBean. The
 * Handler then gets code, message and the same MyOrder object with what 0, so the receiver can
 * tell which order the result belongs to.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.MyOrder;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CancleOrderThread extends Thread {
	private Context context;
	private Handler handler;
	private MyOrder myOrder;

	public CancleOrderThread(Context context, Handler handler,
			MyOrder myOrder) {
		this.context = context;
		this.handler = handler;
		this.myOrder = myOrder;
	}

	@Override
	public void run() {
		String code = null;
		String message = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Appending an empty string turns the id into text whatever its type.
		params.add(new BasicNameValuePair("id",myOrder.getId()+""));

		String json = CommonFun.connectPhpPost(params, "cancleorder");
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			// Only a "0" code replaces the server's msg with the Chinese success text; other codes
			// pass the server's msg through.
			if ("0".equals(code)) {
				message = "取消订单成功";
			}
			
			// Runs for any reply, including a failed cancel, and blocks this thread on a second
			// request before the Handler is notified.
			refreshMoney();
			pj.getString("info");

		}
		
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("myOrder", myOrder);
		handler.obtainMessage(0, map).sendToTarget();

	}

	/**
	 * 更新用户余额
	 */
	private void refreshMoney() {
		// Sends no parameters; the balance is only written when info is a non-empty value other
		// than "null" or "[]".
		String json = CommonFun.connectPhpPost(null, "getmoney");
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			pj.getString("errorCode");
			pj.getString("msg");
			String result = pj.getString("info");

			if (result != null && !result.equals("") && !result.equals("null")
					&& !result.equals("[]")) {
				pj = new ParseJson(result);
				String money = pj.getString("money");
				Mapplication.userBean.setBalance(money);
			}
		}
	}
}
