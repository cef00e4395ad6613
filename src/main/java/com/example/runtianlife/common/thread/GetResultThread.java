/*
 * Posts result_link to the "getresult" action on a background thread. It then sends message 8 to
 * the handler with a map of code and message, where message carries the info text.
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

public class GetResultThread extends Thread {

	private String result_link;
	private Handler handler;
	private Context context;

	public GetResultThread(String result_link, Handler handler, Context context) {
		this.result_link = result_link;
		this.handler = handler;
		this.context = context;
	}

	@Override
	public void run() {
		String code = null;
		String result = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("result_link", result_link));
		String registResult = CommonFun.connectPhpPost(params,
				"getresult");
		if (registResult != null) {
			ParseJson pj = new ParseJson(registResult);
			code = pj.getString("errorCode");
			// The msg value is read and discarded; the map's message slot is filled from info
			// instead.
			pj.getString("msg");
			result = pj.getString("info");
		}
		// When no errorCode came back, the info text is replaced by the connection-failure string,
		// so the receiver always finds some text under message.
		if (code == null) {
			result = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", result);
		handler.obtainMessage(8, map).sendToTarget();
	}
}
