/*
 * Submits a partner application by posting no parameters to the APPLY_PROXYAJAX action and reports
 * to a Handler with what 1. The server msg is never read: a code of "0" yields a fixed submitted
 * text, and any other code leaves message null.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.StringData;
import com.example.sudu.R;

import java.util.HashMap;
import java.util.Map;

public class ApplyPartnerThread extends Thread {
	private Context context;
	private Handler handler;

	public ApplyPartnerThread(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void run() {
		String code = null;
		String message = null;
		String json = CommonFun.connectPhpPost( null,	StringData.connectSer.APPLY_PROXYAJAX);
		
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			String result = pj.getString("info");
			if(code!=null && code.equals("0"))
				message= "已提交申请";
			
			
			if(result!=null && !result.equals("") && !result.equals("null")
					&& !result.equals("[]")){

			}

			// This check sits inside the json branch, so when the request returns nothing both
			// code and message reach the handler as null.
			if (code == null) {
				message = context.getString(R.string.conect_fail);
			}

		}

		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		handler.obtainMessage(1, map).sendToTarget();
	}
}
