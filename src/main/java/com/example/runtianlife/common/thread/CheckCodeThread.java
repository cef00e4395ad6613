/*
 * Checks a user's verification code against the server on a background thread. The phone number
 * and a digest of the code go to the caller-chosen action. The reply's errorCode and msg come back
 * to the Handler with what 12, with "0" shown as 验证成功 and a missing code shown as the
 * connection-failure text.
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

/**
 * 校验用户验证码线程（无图）
 */
public class CheckCodeThread extends Thread {
	private Context context;
	private Handler handler;
	/**
	 * Must be non-null, since run() calls toString() and getBytes() on it.
	 */
	private String yz_code;
	private String method;
	private String phone_num;

	public CheckCodeThread(Context context, Handler handler, String yz_code,
			String phone_num, String method) {
		this.context = context;
		this.handler = handler;
		this.yz_code = yz_code;
		this.phone_num = phone_num;
		this.method = method;
	}

	@Override
	public void run() {
		String code = null;
		String message = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phone_num", phone_num));
		// Only the output of MD5.getMessageDigest over the code's bytes is sent, never the raw
		// code.
		params.add(new BasicNameValuePair("yz_code", MD5
				.getMessageDigest(yz_code.toString().getBytes())));
		String json = CommonFun.connectPhpPost(params, method);

		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			// Other codes keep the server's msg, so the user sees the server's reason for a
			// rejection.
			if ("0".equals(code)) {
				message = "验证成功";
			}
			pj.getString("info");
		}
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		handler.obtainMessage(12, map).sendToTarget();

	}
}
