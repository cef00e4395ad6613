/*
 * Fetches the list returned by the "grouponList" action for a city on a background thread and
 * posts message 255 with code, message and the parsed list under "areas". getMyVideo sets the code
 * and message fields, which run reads after it returns.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.groupBean;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GroupThread extends Thread {

	private Context context;
	private Handler handler;
	String code = null;
	String message = null;
	String result = null;
	String city;

	public GroupThread(Context context, Handler handler, String city) {
		this.context = context;
		this.handler = handler;
		this.city = city;
	}

	@Override
	public void run() {
		List<groupBean> areas = getMyVideo();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("areas", areas);
		handler.obtainMessage(255, map).sendToTarget();
	}

	private List<groupBean> getMyVideo() {
		// city must be non-null here, because android.util.Log rejects a null message with an
		// exception.
		Log.e("groupcity", city);
		List<groupBean> areas = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("city", city));
		String submintResult = CommonFun.connectPhpPost(params, "grouponList");
		if (submintResult != null) {
			ParseJson pj = new ParseJson(submintResult);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			result = pj.getString("info");
			// areas stays null for an empty, "null" or "[]" info string as well as for a failed
			// request.
			if (result != null && !result.equals("") && !result.equals("null") && !result.equals("[]")) {
				areas = ParseJson.parasergroupBeann(result);

			}
		}
		// code is null when the POST returned nothing or the reply had no errorCode, and the
		// connection-failure text is then reported.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		return areas;
	}
}
