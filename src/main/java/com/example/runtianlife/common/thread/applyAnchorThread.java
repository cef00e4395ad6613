/*
 * Submits an anchor application to the server on a background thread and sends the result to the
 * Handler with what 237. ApplyAnchor posts with no parameters and keeps errorCode, msg and info in
 * instance fields. It turns a non-empty info into an ApplyAnchorBean via ParseJson. run reads the
 * fields only after that call returns.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.ApplyAnchorBean;
import com.example.sudu.R;

import java.util.HashMap;
import java.util.Map;

public class applyAnchorThread extends Thread {

	private Handler handler;
	private Context context;
	String code = null;
	String message = null;
	String result =null;
	public applyAnchorThread(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		ApplyAnchorBean areas = ApplyAnchor();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("areas", areas);
		handler.obtainMessage(237, map).sendToTarget();
	}

	

	/**
	 * 申请主播
	 */
	private ApplyAnchorBean ApplyAnchor() {

		String json = CommonFun.connectPhpPost(null,
				"applyAnchor");// 链接服务器
		ApplyAnchorBean areas = null;
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			result = pj.getString("info");		
		
			// An info that is empty, "null" or "[]" leaves the bean null, so the handler gets a
			// null areas entry.
			if (result != null && !result.equals("") && !result.equals("null") && !result.equals("[]")) {
				areas = ParseJson.paraserApplyAnchorBean(result);
				
			}
		}
		// A null code, as when no reply came back, replaces the message with the
		// connection-failure string.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		return areas;
	}

}
