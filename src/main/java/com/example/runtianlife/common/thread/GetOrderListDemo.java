/*
 * Fetches one page of orders of a given type for the user in Mapplication.userBean and posts them
 * to a Handler as message what 1. The constructor takes a page size, a zero-based page number and
 * an order type. All three are sent as decimal strings, together with the user id, to
 * RECEIVE_ORDERSLIST.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.StringData;
import com.example.runtianlife.common.bean.MyOrder;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetOrderListDemo extends Thread {
	private Context context; 
	private Handler handler;
	private int pageSize;
	/**
	 * Zero-based and sent plus one, so 0 requests page "1".
	 */
	private int currentPageNumber;
	private int type;

	public GetOrderListDemo(Context context,  Handler handler,
			int pageSize, int currentPageNumber, int type) {
		super();
		this.context = context; 
		this.handler = handler;
		this.pageSize = pageSize;
		this.currentPageNumber = currentPageNumber;
		this.type = type;
	}

	public void run() {
		String code = null;
		String message = null;
		List<MyOrder> myOrders = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// userBean must be set here, because getUser_id is called on it without a null check.
		params.add(new BasicNameValuePair("userId",
				Mapplication.userBean.getUser_id()));

		params.add(new BasicNameValuePair("orderType", new StringBuilder(type
				+ "").toString()));
		params.add(new BasicNameValuePair("pageSize", new StringBuilder(
				pageSize + "").toString()));
		// The parentheses make the addition happen before string concatenation, so 4 yields "5",
		// not "41".
		params.add(new BasicNameValuePair("currentPageNumber",
				new StringBuilder((currentPageNumber + 1) + "").toString()));
		String url = StringData.connectSer.RECEIVE_ORDERSLIST;
		String jsonval = CommonFun.connectPhpPost(params, url);
		if (jsonval != null) {

			ParseJson pj = new ParseJson(jsonval);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			String result = pj.getString("info");
			// Only null, empty and "null" skip parsing here; an info of "[]" still goes to
			// paraserOrders.
			if (result == null || result.equals("") || result.equals("null")) {
				;
			} else {
				pj = new ParseJson(result);
				myOrders = ParseJson.paraserOrders(result);
			}
		}
		// code is still null when the post gave nothing usable, and message becomes the
		// connection-failure string.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("myOrders", myOrders);
		handler.obtainMessage(1, map).sendToTarget();
	}
}
