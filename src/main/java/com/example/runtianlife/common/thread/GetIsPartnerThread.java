/*
 * Checks the partner-application status on a background thread and reports it to a Handler. run
 * posts to getIsPartner with no parameters, copies errorCode, msg and info as they are, and sends
 * them as code, message and result. info is neither parsed nor filtered, so result may be null,
 * empty or any text the server returns.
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
 * 获取合伙人申请状态
 * Asks "getIsPartner" whether the session user's partner application is approved; info ("true"
 * or "false") is posted as "result" with what = 3.
 */
public class GetIsPartnerThread extends Thread {

	private Handler handler;
	private Context context;

	/**
	 * Takes the Handler before the Context, the reverse of most threads here.
	 */
	public GetIsPartnerThread(Handler handler, Context context) {
		super();
		this.handler = handler;
		this.context = context;
	}

	public void run() {
		String code = null;
		String message = null;
		String result = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String json = CommonFun.connectPhpPost(params, "getIsPartner");
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			result = pj.getString("info");
		}
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("result", result);
		handler.obtainMessage(3, map).sendToTarget();
	}
}
