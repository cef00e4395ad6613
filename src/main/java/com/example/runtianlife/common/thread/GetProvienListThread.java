/*
 * Loads the region tree on a worker thread and hands it to a Handler. run posts to getProvinceList
 * with no parameters, reads errorCode, msg and info, parses info with ParseJson.paraserProvine and
 * sends code, message and provines as one map.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.Provine;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 获取省份列表
 * Loads the province / city / district tree with "getProvinceList" and posts code, message and
 * "provines" as message 205.
 */
public class GetProvienListThread extends Thread {

	private Context context;
	private Handler handler;

	public GetProvienListThread(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	public void run() {
		String code = null;
		String message = null;
		List<Provine> provines = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String json = CommonFun.connectPhpPost(params, "getProvinceList");
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			String result = pj.getString("info");
			// A missing, empty, "null" or "[]" info leaves provines null instead of an empty list.
			if (result != null && !result.equals("") && !result.equals("null") && !result.equals("[]")) {
				provines = ParseJson.paraserProvine(result);
			}
		}
		// code is null whenever json is null, so a failed request posts the localized conect_fail
		// text as its message.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("provines", provines);
		handler.obtainMessage(205, map).sendToTarget();
	}
}
