/*
 * Saves the user's hometown province and city from an Address to memberUpdateUserArea, then sends
 * code and message to a Handler with what 1. On errorCode "0" the server's message is swapped for
 * a fixed local text. With no errorCode it becomes the connection-failure string.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.Address;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 修改家乡地址
 *
 */
public class UpdateHometownThread extends Thread{
	private Context context;
	private Handler handler;
	private Address address;
	
	public UpdateHometownThread( Context context, Handler handler, Address address) {
		this.context = context;
		this.handler = handler;
		this.address = address;
	}
	public void run() {
		String code = null;
		String message = null;
		// 访问服务器修改家乡
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The user id comes from the shared Mapplication.userBean at the time run executes.
		params.add(new BasicNameValuePair("userId", Mapplication.userBean
				.getUser_id()));
		params.add(new BasicNameValuePair("province", address.getProvince()));
		params.add(new BasicNameValuePair("city", address.getCity()));
		String json = CommonFun.connectPhpPost(params,
				"memberUpdateUserArea");
		ParseJson pj;
		if (json != null) {
			pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			// Comparing from the "0" side avoids a null check on code.
			if ("0".equals(code)) {
				message = "\u951f\u7ed3\u4ea4\u951f\u7f34\u7678\u62f7";
			}
			pj.getString("info");
		}
		// code stays null when no response arrived or no errorCode was read, so message becomes
		// the connection-failure string.
		if (code == null) {
			message = this.context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		Message msg = handler.obtainMessage(1, map);
		msg.sendToTarget();
	}
}
