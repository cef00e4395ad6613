/*
 * Loads the local list for one city on a worker thread. getMyVideo posts the city to the
 * getBqjxList action, fills the code, message and result fields, and returns the parsed
 * BiQiangBean list. run then packs code, message and the list under areas and sends them with what
 * 252 + 2 = 254.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.BiQiangBean;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 本地区抢购列表
 */
public class BiQiangThread extends Thread {
	private Context context;
	private Handler handler;
	String city;

	String code = null;
	String message = null;
	String result = null;

	

	public BiQiangThread(Context context, Handler handler,String city) {
		this.context = context;
		this.handler = handler;
		this.city=city;

	}

	public void run() {
		List<BiQiangBean> areas = getMyVideo();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("areas", areas);
		handler.obtainMessage(252 + 2, map).sendToTarget();
	}

	private List<BiQiangBean> getMyVideo() {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("city", city));

		// Logs the requested city at error level on every call.
		Log.e("BiQiangBean",city);

		String json = CommonFun
				.connectPhpPost(params, "getBqjxList");
		List<BiQiangBean> bean = null;

		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			result = pj.getString("info");

			// Empty text, null or an empty array [] leave the list null, so the handler must treat
			// null as no items.
			if (result != null && !result.equals("") && !result.equals("null") && !result.equals("[]")) {
				bean = ParseJson.paraserBiQiangBean(result);
			}
		}

		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}

		return bean;

	}


}
