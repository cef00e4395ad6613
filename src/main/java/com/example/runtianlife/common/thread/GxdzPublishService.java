/*
 * Publishes a post on a background thread. The constructor keeps the caller-built parameter list
 * and calls run(), which posts that list unchanged to the txhGxdzPublish action. The Handler
 * receives message 0 when the response's errorCode is 0, and message 1 for any other code,
 * unparseable JSON, a missing errorCode or no response.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 感性地带发表
 * 
 */
public class GxdzPublishService {
	private Handler handler;
	private Context context;
	private List<NameValuePair> params;

	/**
	 * 感性地带发表
	 * 
	 * @param handler
	 * @param context
	 * @param params
	 */
	public GxdzPublishService(Handler handler, Context context,
			List<NameValuePair> params) {
		this.handler = handler;
		this.context = context;
		this.params = params;
		// The request starts during construction, so params must already hold every value the
		// server needs when the object is created.
		run();
	}

	/**
	 * 开启线程
	 */
	public void run() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String json = CommonFun.connectPhpPost(params,
						"txhGxdzPublish");
				if (json != null) {
					try {
						JSONObject jo = new JSONObject(json);
						int errorCode = jo.getInt("errorCode");
						if (errorCode == 0) {
							handler.obtainMessage(0).sendToTarget();
						} else {
							handler.obtainMessage(1).sendToTarget();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.obtainMessage(1).sendToTarget();
					}
				} else {
					handler.obtainMessage(1).sendToTarget();
				}
			}
		}).start();
	}
}
