/*
 * Updates the user's phone number by posting phone_num to the "changewxfansinfo" action in a
 * background thread. The server's own msg is shown as is; only a null code is replaced with the
 * connection-failure text. The code and message map is handed to the Handler under what 2.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 修改用户手机号码线程
 */
public class ChangePhoneNumberThread extends Thread {
	private Context context;
	private Handler handler;
	private String phoneNumber;

	public ChangePhoneNumberThread(Context context, Handler handler,
			String phoneNumber) {
		this.context = context;
		this.handler = handler;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public void run() {
		String code = null;
		String message = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phone_num", phoneNumber));
		// Same action as the nickname change; the parameter name decides which field is changed.
		String json = CommonFun.connectPhpPost(params, "changewxfansinfo");
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
		}
		// Covers both no reply and a reply lacking errorCode.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		handler.obtainMessage(2, map).sendToTarget();
	}
}
