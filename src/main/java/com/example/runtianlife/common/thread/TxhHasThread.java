/*
 * Checks with the server whether the current user has already applied. It sends the numeric info
 * and msg to a Handler with what 1, or an empty what 0 on failure. The optional flag picks the
 * endpoint: any non-null flag queries lxbHasRecruit, otherwise txhHasApplicate.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class TxhHasThread extends Thread {
	private Handler handler;
	private Context context;
	private String flag;

	public TxhHasThread(Handler handler, Context context) {
		this.handler = handler;
		this.context = context;
	}

	public TxhHasThread(Handler handler, Context context, String flag) {
		this.handler = handler;
		this.context = context;
		this.flag = flag;
	}

	public void run() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// sessionId carries the user id taken from Mapplication.userBean when run executes.
		params.add(new BasicNameValuePair("sessionId",
				Mapplication.userBean.getUser_id()));
		String json;
		if (flag != null) {
			json = CommonFun.connectPhpPost(params, "lxbHasRecruit");
		} else {
			json = CommonFun.connectPhpPost(params, "txhHasApplicate");
		}

		if (json != null) {
			try {
				JSONObject jo = new JSONObject(json);
				String msg = jo.getString("msg");
				// getInt throws if info is absent or not numeric, and the catch below then sends
				// what 0 instead of a result.
				int info = jo.getInt("info");
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("info", info);
				map.put("message", msg);
				Message message = handler.obtainMessage(1, map);
				message.sendToTarget();
			} catch (JSONException e) {
				e.printStackTrace();
				Message message = handler.obtainMessage(0);
				message.sendToTarget();
			}
		} else {
			// Receiving no response at all is reported the same way as a parse failure, with what
			// 0 and no data.
			Message message = handler.obtainMessage(0);
			message.sendToTarget();
		}
	}
}
