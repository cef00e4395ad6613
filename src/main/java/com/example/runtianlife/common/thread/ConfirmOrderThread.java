/*
 * Confirms an order for the selected cart items on a background thread and posts message 2. The
 * message carries code, message, the parsed OrderBean and the id string that was sent. Only items
 * with isselect 1 are included; when none are selected, no request is made, code stays null and
 * message asks the user to choose products.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.CartBean;
import com.example.runtianlife.common.bean.OrderBean;
import com.example.sudu.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ConfirmOrderThread extends Thread {
	private Handler handler;
	private Context context;
	private List<CartBean> cartBeans;

	public ConfirmOrderThread(Context context, Handler handler,
			List<CartBean> cartBeans) {
		this.context = context;
		this.handler = handler;
		this.cartBeans = cartBeans;
	}

	@Override
	public void run() {
		String code = null;
		String message = null;
		String id = "";
		OrderBean orderBean = null;
		// Ids are joined with a trailing comma, e.g. items 5 and 9 give "5,9,", which the
		// substring below trims to "5,9".
		for (CartBean cartBean : cartBeans) {
			if (cartBean.getIsselect() == 1) {
				id += cartBean.getId() + ",";
			} 
		}
		if (!id.isEmpty()) {
			id = id.substring(0, id.length() - 1);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("id", id));
			String json = CommonFun.connectPhpPost(params, "confirmorder");
			if (json != null) {
				ParseJson pj = new ParseJson(json);
				code = pj.getString("errorCode");
				message = pj.getString("msg");
				String result = pj.getString("info");
				// Gson parses info only when it is not empty, "null" or an empty array "[]";
				// otherwise orderBean stays null.
				if (result != null && !result.equals("") && !result.equals("null")
						&& !result.equals("[]")) {
					orderBean = new Gson().fromJson(result, OrderBean.class);
				}
			}
			if (code == null) {
				message = context.getString(R.string.conect_fail);
			}
		}else {
			message = "请选择要结算的产品";
		}

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("orderBean", orderBean);
		// id is returned so the caller knows which items were sent; it is "" when nothing was
		// selected.
		map.put("id", id);
		handler.obtainMessage(2, map).sendToTarget();
	}
}
