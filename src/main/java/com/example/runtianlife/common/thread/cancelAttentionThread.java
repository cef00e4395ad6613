/*
 * Posts an attention id to the server's cancelAttention action on a background thread and reports
 * the outcome to a Handler as message 250. run calls getMyVideo, which fills the code and message
 * fields from the parsed reply. run then packs code, message and areas into a map that the
 * Handler's thread reads.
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

public class cancelAttentionThread extends Thread {

	String code = null;
	String message = null;
	String result = null;
	private Context context;
	private Handler handler;
	String currentPageNumber;
	String attentId;

	public cancelAttentionThread(Context context, Handler handler,
			String attentId) {
		super();
		this.context = context;
		this.handler = handler;
		this.attentId = attentId;
	}

	@Override
	public void run() {
		String areas = getMyVideo();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("areas", areas);
		handler.obtainMessage(250, map)
				.sendToTarget();
	}

	private String getMyVideo() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// attentId is sent as given, so the caller chooses which attention record the server
		// cancels.
		params.add(new BasicNameValuePair("attentId", attentId));
		String result_temp = CommonFun.connectPhpPost(params,
				"cancelAttention");
		String areas = null;
		if (result_temp != null) {
			ParseJson parser = new ParseJson(result_temp);
			code = parser.getString("errorCode");
			message = parser.getString("msg");
			result = parser.getString("info");
		}

		// A null code means either no reply arrived or the reply had no errorCode. In that case
		// message falls back to the connection-failure string from resources, so the receiver
		// still has text to show.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		return areas;
	}
}
