/*
 * Removes one collected entry: run calls ApplyAnchor, which posts collectId to rmCollect and fills
 * the instance fields code and message, then run packs those with the returned text into message
 * 243 for the Handler. ApplyAnchor must run before the map is built, because code and message are
 * set only as its side effect.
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

public class DeleteCollect extends Thread {
	String code = null;
	String message = null;
	String result = null;
	private Context context;
	private Handler handler;
	String collectId ;

	public DeleteCollect(Context context, Handler handler,  String collectId) {
		super();
		this.collectId = collectId;
		this.context = context;
		this.handler = handler;
		
	}

	public void run() {
		String areas = ApplyAnchor();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("areas", areas);

		handler.obtainMessage(243, map)
				.sendToTarget();

	}

	private String ApplyAnchor() {
		String areas = "";

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("collectId", collectId));

		String json = CommonFun.connectPhpPost(params, "rmCollect");

		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");

			// Success is judged by the msg text matching a fixed literal, not by errorCode; for
			// any other msg, areas stays the empty string.
			if ("操作成功".equals(message)) {
				
				areas = "取消成功";
				

			}
		}
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		return areas;
	}


}
