/*
 * Fetches the order list with no request parameters and posts it to a Handler as message what 0.
 * Parsed orders pass through removeCancled, so the myOrders entry holds only orders whose status
 * is not 5. myOrders is null when the request failed or info was empty.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.MyOrder;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class GetOrderListThread extends Thread {
	private Context context; 
	private Handler handler;
 

	public GetOrderListThread(Context context,  Handler handler) {
		super();
		this.context = context; 
		this.handler = handler;
	}

	public void run() {
		String code = null;
		String message = null;
		List<MyOrder> myOrders = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String url = "getOrders"; 
		String jsonval = CommonFun.connectPhpPost(params, url);
		if (jsonval != null) {
			ParseJson pj = new ParseJson(jsonval);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			String result = pj.getString("info");
			// Logs the raw info under the tag noorder; String.valueOf turns a null info into
			// "null" instead of throwing.
			Log.e("noorder", String.valueOf(result));
			if (result == null || result.equals("") || result.equals("null") || result.equals("[]")) {
				;
			} else {
				myOrders = ParseJson.paraserOrders(result);
				if (myOrders != null) {
					//去除已经取消了的订单
					removeCancled(myOrders);
				}
			}
		}
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("myOrders", myOrders);
		handler.obtainMessage(0, map).sendToTarget();
	}
	/**
	 * Collects the status-5 orders first and removes them afterwards, because removing during the
	 * for-each loop would throw ConcurrentModificationException. This mutates the list passed in,
	 * which is the same list later put in the map.
	 */
	private void removeCancled(List<MyOrder>myOrders){
		List<MyOrder> orderCancled=new ArrayList<MyOrder>();
		for (MyOrder myOrder : myOrders) {
			if(myOrder.getStatus()==5){
				orderCancled.add(myOrder);
			}
		}
		myOrders.removeAll(orderCancled);
	}
}
