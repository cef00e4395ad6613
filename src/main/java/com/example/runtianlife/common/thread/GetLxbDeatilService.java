/*
 * Fetches one benefit detail by id, and the fetch starts as soon as the object is constructed.
 * Constructing it starts a new thread that posts benefId to "lxbBenefDetail" and parses the reply
 * with org.json. On success it sends Handler message what 0 with a String map of benefId,
 * benefTitle and detailUrl. Every failure path sends what 1 with a null map.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLxbDeatilService {

	private Context context;
	private Handler handler;
	private String id;

	public GetLxbDeatilService(Context context, Handler handler, String id) {
		this.context = context;
		this.handler = handler;
		this.id = id;
		// Creating the object is enough to start the request, so callers never call run or start
		// themselves.
		run();
	}

	private void run() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Map<String, String> map = null;
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("benefId", id));
				String json = CommonFun.connectPhpPost(params,
						"lxbBenefDetail");
				if (json != null) {
					try {
						JSONObject jo = new JSONObject(json);
						// errorCode is read as an int, and a missing or non-numeric value throws
						// JSONException, which is handled below as a failure.
						if (jo.getInt("errorCode") == 0) {
							// info is read as a string and parsed again as an object. All three
							// fields must be present, or getString throws and the failure branch
							// runs.
							JSONObject ja= new JSONObject(jo.getString("info"));
							String benefId = ja.getString("benefId");
							String benefTitle = ja.getString("benefTitle");
							String detailUrl = ja.getString("detailUrl");
							map = new HashMap<String, String>();
							map.put("benefId", benefId);
							map.put("benefTitle", benefTitle);
							map.put("detailUrl", detailUrl);
							handler.obtainMessage(0, map).sendToTarget();
						} else {
							handler.obtainMessage(1, map).sendToTarget();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.obtainMessage(1, map).sendToTarget();
					}
				} else {
					handler.obtainMessage(1, map).sendToTarget();
				}
			}
		}).start();
	}
}
