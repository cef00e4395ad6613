/*
 * Places an order by posting the address id, payment type, a balance-use flag and the shop list to
 * the payOrder action. When the code is "0" and the message is the success text, the info object
 * fills an OderBean. If isUseMoney is 1, refreshMoney then fetches the new balance into
 * Mapplication.userBean before the result is sent. The handler gets what 262 with code, message,
 * payType and the bean.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.OderBean;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddOrderThread extends Thread {
	private Context context;
	private Handler handler;
	private String addressId,payType;
	private int isUseMoney;
	JSONArray shopInfo;
	public AddOrderThread(Context context, Handler handler,String addressId,int isUseMoney, String payType,JSONArray shopInfo) {
		this.context = context;
		this.handler = handler;
		this.payType=payType;
		this.addressId=addressId;
		this.isUseMoney=isUseMoney;
		this.shopInfo=shopInfo;
	}

	public void run() {
		String code = null;
		String message = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("isUseMoney",isUseMoney+""));
		params.add(new BasicNameValuePair("addressId",addressId+""));
		params.add(new BasicNameValuePair("payType",payType+""));
		// Concatenation puts the array's JSON text in the form; a null array is sent as the text
		// null.
		params.add(new BasicNameValuePair("shopInfo", shopInfo+""));

		String json = CommonFun.connectPhpPost(params,	"payOrder");

		// Created before the request so the handler always receives a bean, left with its default
		// fields when the order does not succeed.
		OderBean oderBean=new OderBean();
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			String result = pj.getString("info");
			if ("操作成功".equals(message) && "0".equals(code)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// The opt getters do not throw on missing keys: they fall back to empty text,
					// 0, or NaN for payMoney.
					oderBean.setOrderId(jsonObject.optString("orderId"));
					oderBean.setOrderStatus(jsonObject.optInt("orderStatus"));
					oderBean.setPayMoney(jsonObject.optDouble("payMoney"));
					oderBean.setPayType(jsonObject.optString("payType"));
					oderBean.setWeixinpayback(jsonObject.optString("payBackUrl"));

					// Runs before the message is sent, so the handler already sees the updated
					// balance; a JSONException above skips it.
					if (isUseMoney == 1) {
						refreshMoney();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("payType", payType);
		map.put("OderBean", oderBean);

		handler.obtainMessage(256+6, map).sendToTarget();
	}

	/**
	 * 新余额刷新
	 */
	private void refreshMoney(){

		// Posts with no parameters; only info is used, and it must hold a money field.
		String json = CommonFun.connectPhpPost(null,	"getmoney");
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			pj.getString("errorCode");
			pj.getString("msg");
			String result = pj.getString("info");

			if(result!=null && !result.equals("") && !result.equals("null")	&& !result.equals("[]")){
				ParseJson pjInfo=new ParseJson(result);
				String money=pjInfo.getString("money");
				// The balance is stored as the server's text, not parsed as a number.
				Mapplication.userBean.setBalance(money);
			}
		}
	}

}
