/*
 * Submits one of two application forms for the current user and reports the server's errorCode and
 * msg to a Handler. A result goes out as what 1, or an empty what 0 on failure. The constructor
 * used decides the form. The six-argument one sets name and posts contact and service details to
 * lxbRecruit; the other posts home and destination cities to txhApplicate.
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

public class TxhThread extends Thread {
	private Handler handler;
	private Context context;
	private String homeCity;
	private String destinationCity;
	private String name;
	private String phonenum;
	private String serviceName;
	private String serviceArea;

	public TxhThread(String homeCity, String destinationCity, Handler handler,
			Context context) {
		this.handler = handler;
		this.context = context;
		this.homeCity = homeCity;
		this.destinationCity = destinationCity;
	}

	public TxhThread(Handler handler, Context context, String name,
			String phonenum, String serviceName, String serviceArea) {
		this.handler = handler;
		this.context = context;
		this.name = name;
		this.phonenum = phonenum;
		this.serviceName = serviceName;
		this.serviceArea = serviceArea;
	}

	public void run() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String json;
		// The choice rests on name alone: the six-argument constructor with a null name leads to
		// the city form, with null cities.
		if (name != null) {
			params.add(new BasicNameValuePair("sessionId",
					Mapplication.userBean.getUser_id()));
			params.add(new BasicNameValuePair("name", name));
			params.add(new BasicNameValuePair("phoneNum", phonenum));
			params.add(new BasicNameValuePair("serviceName", serviceName));
			params.add(new BasicNameValuePair("serviceArea", serviceArea));
			json = CommonFun.connectPhpPost(params, "lxbRecruit");
		} else {
			params.add(new BasicNameValuePair("sessionId",
					Mapplication.userBean.getUser_id()));
			params.add(new BasicNameValuePair("homeCity", homeCity));
			params.add(new BasicNameValuePair("destinationCity",
					destinationCity));
			json = CommonFun.connectPhpPost(params, "txhApplicate");
		}

		if (json != null) {
			try {
				JSONObject jo = new JSONObject(json);
				// errorCode is read as an int here, so code in the map is an Integer, not a String
				// as in the ParseJson-based threads.
				int code = jo.getInt("errorCode");
				String msg = jo.getString("msg");
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("code", code);
				map.put("message", msg);
				Message message = handler.obtainMessage(1, map);
				message.sendToTarget();
			} catch (JSONException e) {
				// A response that is not JSON or lacks errorCode or msg ends here and is reported
				// as what 0.
				e.printStackTrace();
				Message message = handler.obtainMessage(0);
				message.sendToTarget();
			}
		} else {
			// No response also yields what 0, so receivers cannot tell it apart from a parse
			// failure.
			Message message = handler.obtainMessage(0);
			message.sendToTarget();
		}
	}
}
