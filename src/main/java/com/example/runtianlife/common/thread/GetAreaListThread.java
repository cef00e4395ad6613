/*
 * Loads the current user's saved addresses. run calls getArea, which reads user_id from
 * Mapplication.userBean, posts it to getAddrs, stores code, message and result in the instance
 * fields, and parses info into Address items. run then sends code, message and the list to the
 * Handler as message 201.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.Address;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetAreaListThread extends Thread {

	/**
	 * Instance fields set as a side effect of the request method and read by run when it builds
	 * the map.
	 */
	String code = null;
	String message = null;
	String result = null;
	private Context context;
	private Handler handler;
	

	public GetAreaListThread(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
		
	}

	public void run() {

		List<Address> areas = getArea();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("areas", areas);

		handler.obtainMessage(201, map).sendToTarget();
	}
	
	private List<Address> getArea(){
		List<Address> areas = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Mapplication.userBean must be set before the thread starts; it is not checked for null
		// here, so a missing user throws and no message is sent.
		String user_id = Mapplication.userBean.getUser_id();
		params.add(new BasicNameValuePair("user_id", user_id));
		
		String json = CommonFun.connectPhpPost(params, "getAddrs");
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			result = pj.getString("info");
			if (result != null && !result.equals("") && !result.equals("null")
					&& !result.equals("[]")) {
				areas = ParseJson.paraserArea(result);

			}

		}
		// A missing reply or errorCode leaves areas null and swaps message for the conect_fail
		// string resource.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		return areas;
	}
	
	private List<Address> getAreas() {
		List<Address> areas = null;

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		String json = CommonFun
				.connectPhpPost(params, "myVideoList");
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			result = pj.getString("info");
			Log.e("myvideo", String.valueOf(result));
			if (result != null && !result.equals("") && !result.equals("null")
					&& !result.equals("[]")) {
				areas = ParseJson.paraserArea(result);

			}

		}
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		return areas;
	}
}
