/*
 * Fetches the partner agreement on a worker thread and hands the result to the caller's Handler as
 * one map. run makes a POST with no parameters, reads errorCode, msg and info from the reply,
 * swaps in the localized connection-failure text when no code was read, and then posts. The map
 * always carries all three keys, and code and html may be null.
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
 * 获取合伙人申请协议
 * Loads the agreement page with "getApplyAgreement"; info is the HTML text, posted as "html" with
 * what = 1.
 */
public class GetApplyAgreementThread extends Thread {

	private Context context;
	private Handler handler;

	public GetApplyAgreementThread(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	public void run() {
		String code = null;
		String message = null;
		String html = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String json = CommonFun.connectPhpPost(params, "getApplyAgreement");
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			html = pj.getString("info");
		}
		// code is still null whenever json is null, so a failed request always reaches the handler
		// with the conect_fail text as its message.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("html", html);
		handler.obtainMessage(1, map).sendToTarget();
	}
}
