/*
 * Posts a reply, built from the caller's params, to txhChwlComment on a new thread that the
 * constructor itself starts, so creating the object sends the request. The Handler gets what 0
 * when errorCode is 0, and what 1 for any other code, unparsable JSON or no response.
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
 * 一呼百应回复
 */
public class ChwlBackService {

	private Context context;
	private Handler handler;
	private List<NameValuePair> params;

	public ChwlBackService(Handler handler, Context context,
			List<NameValuePair> params) {
		this.handler = handler;
		this.context = context;
		this.params = params;
		// The constructor starts the request at once; calling run again sends a second reply.
		run();
	}

	public void run() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = CommonFun.connectPhpPost(params, "txhChwlComment");
				if (json != null) {
					try {
						JSONObject jo = new JSONObject(json);
						int code = jo.getInt("errorCode");
						if (code==0) {
							handler.obtainMessage(0).sendToTarget();
						}else {
							handler.obtainMessage(1).sendToTarget();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.obtainMessage(1).sendToTarget();
					}
				}else {
					handler.obtainMessage(1).sendToTarget();
				}
			}
		}).start();
	}
}
