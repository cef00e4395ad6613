/*
 * Fetches two rule page URLs from the getRule action and sends them to a Handler as message 251.
 * getMyVideo posts without parameters, keeps errorCode and msg in the code and message fields, and
 * reads qzqRuleUrl and zbRuleUrl from the info object.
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

import org.json.JSONException;
import org.json.JSONObject;

public class getRuleThread extends Thread {

	String code = null;
	String message = null;
	String result = null;
	private Context context;
	private Handler handler;

	public getRuleThread(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		List<String> areas = getMyVideo();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("areas", areas);
		handler.obtainMessage(251, map).sendToTarget();
	}

	private List<String> getMyVideo() {
		String result_temp = CommonFun.connectPhpPost(null, "getRule");
		// The list starts empty rather than null, so the receiver gets an empty list when the call
		// or parsing fails.
		List<String> areas = new ArrayList<String>();
		if (result_temp != null) {
			ParseJson parser = new ParseJson(result_temp);
			code = parser.getString("errorCode");
			message = parser.getString("msg");
			result = parser.getString("info");
			if (result != null) try {
				JSONObject json = new JSONObject(result);
				// The order is fixed: index 0 holds qzqRuleUrl and index 1 holds zbRuleUrl. Each
				// is an empty string if its key is missing.
				areas.add(json.optString("qzqRuleUrl"));
				areas.add(json.optString("zbRuleUrl"));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Without an errorCode, message becomes the connection-failure string from resources.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		return areas;
	}
}
