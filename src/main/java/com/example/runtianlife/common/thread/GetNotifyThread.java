/*
 * Looks up a payment callback URL from the server and hands it to a Handler as message what 0. The
 * flag chosen at construction picks both the server method and the key read out of info. The map
 * carries code, message, the URL under weixinpayback, and flag, so the receiver can tell which
 * lookup answered.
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

public class GetNotifyThread extends Thread {
	private Handler handler;
	private Context context;
	private String method;
	private String flag;
	private String back_url;

	/**
	 * Flag "0" selects getwxpaybackurl with key weixinpayback, and any other value selects the
	 * other pair. flag must not be null, because equals is called on it.
	 */
	public GetNotifyThread(Handler handler, Context context, String flag) {
		super();
		this.handler = handler;
		this.context = context;
		this.flag = flag;
		method = flag.equals("0") ? "getwxpaybackurl" : "getzhifubaopaybackurl";
		back_url = flag.equals("0") ? "weixinpayback" : "zhifubaopayback";
	}

	public void run() {
		String code = null;
		String message = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The parameter list is empty, so the method name alone selects the lookup.
		String jsonval = CommonFun.connectPhpPost(params, method);
		// Starts as an empty string, so the map holds a non-null URL value even when the request
		// fails.
		String weixinpayback = "";
		if (jsonval != null) {
			ParseJson pj = new ParseJson(jsonval);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			String result = pj.getString("info");
			// Only an info that is exactly "null" is treated as empty, not one that merely contains
			// "null".
			if (result == null || result.isEmpty() || result.equals("null") || result.equals("[]")) {
				;
			} else {
				// info holds a nested JSON object, so it is parsed a second time to read the URL
				// under back_url.
				pj = new ParseJson(result);
				weixinpayback = pj.getString(back_url);
			}
		}
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("weixinpayback", weixinpayback);
		map.put("flag", flag);
		handler.obtainMessage(0, map).sendToTarget();
	}
}
