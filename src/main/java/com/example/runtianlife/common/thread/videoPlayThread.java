/*
 * Requests playback information for one video on a background thread. getMyVideo() posts vedioId
 * to the videoPlay endpoint and reads errorCode, msg and info as strings, and run() sends them in
 * a map as message 268 to the caller's Handler.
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

public class videoPlayThread extends Thread {
	private Context context;
	private Handler handler;
	String code = null;
	String message = null;

	String result = null;
	String vedioId;

	public videoPlayThread(Context context, Handler handler, String vedioId) {
		this.context = context;
		this.handler = handler;
		this.vedioId = vedioId;
	}

	@Override
	public void run() {
		String areas = this.getMyVideo();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("areas", areas);
		handler.obtainMessage(268, map).sendToTarget();
	}

	private String getMyVideo() {
		String areas = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("vedioId", vedioId));

		String json = CommonFun.connectPhpPost(params, "videoPlay");

		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			areas = pj.getString("info");

		}
		// When no reply came, code and areas stay null and message becomes the connection-fail
		// text. info is passed on unparsed, as a string.
		if (code == null) {
			message = context.getString(R.string.conect_fail);

		}
		return areas;
	}

}
