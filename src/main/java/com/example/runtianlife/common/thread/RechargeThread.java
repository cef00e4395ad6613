/*
 * Redeems a recharge card on a background thread by posting card_no and card_password to the
 * cardrecharge action. On success it stores the new balance from the reply into the shared
 * Mapplication.userBean. The handler then receives what 0 with code and message, and success
 * replaces the server's msg with a fixed text.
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
 * 充值线程
 */
public class RechargeThread extends Thread {
	private Handler handler;
	private Context context;
	private String cardNumber;
	private String passWord;

	public RechargeThread(String cardNumber, String passWord, Handler handler, Context context) {
		super();
		this.context = context;
		this.cardNumber = cardNumber;
		this.passWord = passWord;
		this.handler = handler;
	}
	public void run() {
		String code = null;
		String message = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("card_no", cardNumber));
		params.add(new BasicNameValuePair("card_password", passWord));
		String temp_json = CommonFun.connectPhpPost(params, "cardrecharge");
		// {"errorCode":0,"msg":"结果码与错误消息","info":{"money":...}}
		if (null != temp_json) {
			ParseJson parseJson = new ParseJson(temp_json);
			code = parseJson.getString("errorCode");
			message = parseJson.getString("msg");
			String info = parseJson.getString("info");
			if (null != code && code.equals("0")) {
				message = "充值成功";
			}
			// The balance is updated only when errorCode is "0" and info holds content. info is
			// parsed as its own JSON, e.g. {"money":"88.00"} sets the balance to "88.00". The
			// write happens on this worker thread before the handler message is sent.
			if (null != code && code.equals("0") && null != info && !info.equals("") && !info.equals("null") && !info.equals("[]")) {
				ParseJson parseJson2 = new ParseJson(info);
				String neweBalance = parseJson2.getString("money");
				Mapplication.userBean.setBalance(neweBalance);
			}
		}
		if (null == code) {
			message = context.getString(R.string.conect_fail);
		}

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		handler.obtainMessage(0, map).sendToTarget();
	}

}
