/*
 * Background thread that sends one POST with an empty parameter list to the clearGoodSearch
 * action. It reports the outcome to a Handler as a map holding a code and a message.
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

/**
 * 清空搜索历史
 * Clears the session user's search history with "clearGoodSearch" and posts code and message as
 * message 0.
 */
public class ClearGoodSearchThread extends Thread {

	private Context context;
	private Handler handler;

	public ClearGoodSearchThread(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	public void run() {
		String code = null;
		String message = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String json = CommonFun.connectPhpPost(params, "clearGoodSearch");
		// A null reply skips parsing, which leaves code null for the check below.
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
		}
		// code is null when the request returned null or when getString gave null for errorCode.
		// In either case the message becomes the conect_fail string.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		// The map travels as the Message obj, so the receiving Handler must cast it back to a Map
		// and read both keys.
		handler.obtainMessage(0, map).sendToTarget();
	}
}
