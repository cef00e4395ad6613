/*
 * Posts a video id to the pyShareVideo endpoint on a worker thread and reports the outcome to a
 * Handler with what 5. getMyVideo sets the code, message and result fields from the response. run
 * reads code and message after that call returns and puts them into the map it sends.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShareVideo extends Thread {
	private Handler handler;
	private Context context;

	String code = null;
	String message = null;
	String result = null;

	String videoId;

	public ShareVideo(Context context, Handler handler, String videoId) {
		this.context = context;
		this.handler = handler;
		this.videoId = videoId;
	}

	public void run() {
		String areas = getMyVideo();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("areas", areas);
		Message msg = handler.obtainMessage(5, map);
		msg.sendToTarget();
	}

	// 提交视频分享
	private String getMyVideo() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("videoId", videoId));
		String json = CommonFun.connectPhpPost(params,
				"pyShareVideo");
		// The request carries only videoId; errorCode, msg and info are read into the shared
		// fields for run to use.
		ParseJson result_pj = null;
		String list = null;
		if (json != null) {
			result_pj = new ParseJson(json);
			code = result_pj.getString("errorCode");
			message = result_pj.getString("msg");
			result = result_pj.getString("info");
		}
		// Without an errorCode, because there was no response or none was read, message falls back
		// to the connection-failure string.
		if (code == null) {
			message = this.context.getString(R.string.conect_fail);
		}
		return list;
	}
}
