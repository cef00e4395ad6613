/*
 * Resets a password on a worker thread. run posts the phone number, together with MD5 digests of
 * the new password and the verification code, to resetPsw, then sends message 2 with code and
 * message to the Handler.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.MD5;
import com.example.runtianlife.common.ParseJson;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FindPasswordThread extends Thread {

	private Context context;
	private Handler handler;
	private String phoneNum;
	private String password;
	private String yz_code;

	public FindPasswordThread(Context context, Handler handler,
			String phoneNum, String password, String yz_code) {
		this.context = context;
		this.handler = handler;
		this.phoneNum = phoneNum;
		this.password = password;
		this.yz_code = yz_code;
	}

	public void run() {
		String code = null;
		String message = null;

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phone_num", phoneNum));
		// Both password and yz_code are sent only as MD5.getMessageDigest results of their
		// default-charset bytes; a null value for either throws NullPointerException, and then no
		// message is sent.
		params.add(new BasicNameValuePair("password", MD5
				.getMessageDigest(password.toString().getBytes())));
		params.add(new BasicNameValuePair("yz_code", MD5
				.getMessageDigest(yz_code.toString().getBytes())));

		String json = CommonFun.connectPhpPost(params, "resetPsw");
		if (json != null) {
			ParseJson pj = new ParseJson(json);

			code = pj.getString("errorCode");
			message = pj.getString("msg");
			// errorCode "0" replaces the server msg with a fixed success text; other codes keep
			// msg as the server sent it.
			if ("0".equals(code)) {
				message = "找回成功";
			}
			pj.getString("info");
		}

		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);

		handler.obtainMessage(2, map)
		.sendToTarget();// 给handler发送消息
	}
}
