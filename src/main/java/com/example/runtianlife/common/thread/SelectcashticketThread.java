/*
 * Fetches the cash tickets usable for an order on a background thread and passes them to a handler
 * as what 2. run sends cartid and orderid only when each is non-empty, always sends order_price,
 * and posts to the selectcashticket action. When info holds content, it is parsed into a list of
 * CashTicket. The map carries code, message and cashTickets, which stays null when the reply is
 * missing or info is empty.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.CashTicket;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 获取可用现金券和奖励消费券线程
 */
public class SelectcashticketThread extends Thread {

	private Handler handler;
	private Context context;
	private String cartid;
	private String orderid;
	private float order_price;
public SelectcashticketThread(String cartid,String orderid,float order_price,Handler handler,Context context){
	super();
	this.cartid=cartid;
	this.orderid=orderid;
	this.order_price=order_price;
	this.handler=handler;
	this.context=context;
}


	
	public void run() {
		String code = null;
		String message = null;
		ArrayList<CashTicket> cashTickets  = null;

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if((cartid!=null)&&!cartid.isEmpty()){
			// 去掉末尾的分隔符
			cartid=cartid.substring(0,cartid.length()-1);
			params.add(new BasicNameValuePair("cartid", cartid+""));
		}
		if((orderid!=null)&&!orderid.isEmpty()){
			params.add(new BasicNameValuePair("orderid", orderid+""));
		}
		// The float becomes text, e.g. 12.5f becomes "12.5" and 10f becomes "10.0".
		params.add(new BasicNameValuePair("order_price", order_price+""));
		String temp_json = CommonFun.connectPhpPost(params, "selectcashticket");

		if (null != temp_json) {
			ParseJson parseJson = new ParseJson(temp_json);
			code = parseJson.getString("errorCode");
			message = parseJson.getString("msg");
			String info =parseJson.getString("info"); 
			
			// Empty text, "null" and "[]" all leave cashTickets null rather than an empty list, so
			// the receiver must check for null.
			if (null != info && !info.equals("") && !info.equals("null") && !info.equals("[]")) {
				cashTickets= ParseJson.paraserCashTicket(info);
			}
		}
		if (null == code) {
			message = context.getString(R.string.conect_fail);
		}

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("cashTickets",cashTickets);
		handler.obtainMessage(2, map).sendToTarget();
	}

}
