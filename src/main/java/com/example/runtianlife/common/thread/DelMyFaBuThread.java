/*
 * Deletes one published item on a worker thread: run posts activityId to the rmMyPublish endpoint,
 * reads errorCode and msg from the reply, and hands both to the caller's Handler as message 278 in
 * a map under the keys code and message.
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

public class DelMyFaBuThread extends Thread {

	private Handler handler;
	private Context context;
	private String activityId;

	
	public DelMyFaBuThread(Handler handler,Context context,String activityId) {
		this.handler = handler;
		this.context = context;
		this.activityId = activityId;
	}
	
	public void run() {
		String code = null;
		String message = null;
		

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("activityId", activityId));


		String json = CommonFun.connectPhpPost(params, "rmMyPublish");
		if (json != null) {
			
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			pj.getString("info");
			
			
			
		}

		// A null code means there was no reply or the reply had no errorCode, and the message is
		// then replaced by the conect_fail string resource.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);

		handler.obtainMessage(278, map).sendToTarget();
	}
	
}
