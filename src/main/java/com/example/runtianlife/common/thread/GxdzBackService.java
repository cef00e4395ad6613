package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a comment on a 感性地带 article to "txhGxdzComment" on a new thread (it used the chwl action
 * "txhChwlComment", which files the comment under the chwl article of that id). It reports handler
 * message 0 when errorCode is 0 and 1 for any other outcome.
 */
public class GxdzBackService {
	private Handler handler;
	private Context context;
	private List<NameValuePair> params;

	public GxdzBackService(Handler handler, Context context, List<NameValuePair> params) {
		this.handler = handler;
		this.context = context;
		this.params = params;
		// Constructing the object already starts the request. Each further call to run sends it
		// again.
		run();
	}

	public void run() {
		new Thread(new Runnable() {

			@Override
			public void run() {

				String surString = CommonFun.connectPhpPost(params, "txhGxdzComment");
				if (surString != null) {
					try {
						JSONObject jsonObject = new JSONObject(surString);
						// getInt throws if errorCode is absent or not numeric. That path also
						// reports message 1.
						int erCode = jsonObject.getInt("errorCode");
						if (erCode == 0) {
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
