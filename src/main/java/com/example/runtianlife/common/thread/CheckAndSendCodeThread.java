/*
 * Sends a phone number to a server action chosen by the caller, such as sending a verification
 * code or checking registration, on a background thread. On errorCode "0" the message becomes the
 * code-sent notice; otherwise the server's msg is kept, or the connection-failure text when no
 * code arrives. The result map is posted with what 18.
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
 * 用户发送验证码以及验证码是否注册过线程（无图）
 */
public class CheckAndSendCodeThread extends Thread {
	private Context context;
	private Handler handler;
	private String phoneNum;
	/**
	 * The action name passed straight to connectPhpPost, so one class serves several phone-number
	 * endpoints.
	 */
	private String method;

	public CheckAndSendCodeThread(Context context, Handler handler,
			String phoneNum, String method) {
		this.context = context;
		this.handler = handler;
		this.phoneNum = phoneNum;
		this.method = method;
	}

	@Override
	public void run() {
		String code = null;
		String message = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phone_num", phoneNum));
		String json = CommonFun.connectPhpPost(params, method);
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			// "0".equals avoids a NullPointerException when errorCode is absent.
			if ("0".equals(code)) {
				message = "已发送验证码到您的手机";
			}
			pj.getString("info");

		}
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		handler.obtainMessage(18, map).sendToTarget();

	}
}
