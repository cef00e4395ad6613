/*
 * Empties the shopping cart on a background thread and posts message 200 with code and message. A
 * null or empty Mapplication.cartBeans counts as already cleared, and the server is not contacted.
 * Otherwise cleanOrderCard is called with a shop id, and when errorCode is "0" both shared cart
 * fields in Mapplication are set to null.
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
 * 清空购物车
 */
public class CleanCartThread extends Thread {
	private Handler handler;
	private Context context;
	private String shopid;

	/**
	 * Without a shop id, run uses the current store's id from Mapplication.storeBean.
	 */
	public CleanCartThread(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;

	}

	public CleanCartThread(Context context, Handler handler, String shopid) {
		this.context = context;
		this.handler = handler;
		this.shopid = shopid;

	}

	@Override
	public void run() {
		String code = null;
		String message = null;
		// The local-only path reports code "0", so callers cannot tell it apart from a clear the
		// server confirmed.
		if (Mapplication.cartBeans == null || Mapplication.cartBeans.size()<=0) {
			Mapplication.ls_cartBeans = null;
			code = "0";
			message = "清空购物车成功";
		} else {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Shop id order: the constructor value first, then the stored shop's id, then an empty
			// string.
			if (shopid != null && Mapplication.cartBeans.size() > 0) {
				params.add(new BasicNameValuePair("shopid", shopid));
			} else {
				if (Mapplication.storeBean != null) {
					params.add(new BasicNameValuePair("shopid",
							Mapplication.storeBean.getId() + ""));
				} else {
					params.add(new BasicNameValuePair("shopid", ""));
				}
			}
			String json = CommonFun.connectPhpPost(params, "cleanOrderCard");
			if (json != null) {
				ParseJson pj = new ParseJson(json);
				code = pj.getString("errorCode");
				message = pj.getString("msg");
				if ("0".equals(code)) {
					message = "清空购物车成功";
					// The cart fields are shared static state, so they are cleared only after the
					// server confirms.
					Mapplication.cartBeans = null;
					Mapplication.ls_cartBeans = null;
				}
				pj.getString("info");
			}
			// code is null when no response arrives or errorCode is missing.
			if (code == null) {
				message = context.getString(R.string.conect_fail);
			}

		}

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		handler.obtainMessage(200, map)
				.sendToTarget();
	}
}
