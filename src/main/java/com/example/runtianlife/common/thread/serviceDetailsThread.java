/*
 * Fetches one activity's details on a background thread and reports them to the caller's Handler.
 * run() calls getMyVideo(), which posts the activityId to the serviceDetails endpoint and parses
 * the reply with fastjson into a CategoryDetailBean. run() then sends code, message and bean in a
 * map as message 274.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.bean.CategoryDetailBean;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class serviceDetailsThread extends Thread {
	private Context context;
	private Handler handler;
	String code = null;
	String message = null;
	String currentPageNumber;
	String result = null;
	String activityId;

	public serviceDetailsThread(Context context, Handler handler,
			String activityId) {
		this.context = context;
		this.handler = handler;
		this.activityId = activityId;
	}

	@Override
	public void run() {
		CategoryDetailBean areas = this.getMyVideo();
		Map<String, Object> map = new HashMap<String, Object>();
		// no bean when the request failed
		map.put("code", areas == null ? null : areas.getErrorCode() + "");
		map.put("message", message);
		map.put("areas", areas);
		handler.obtainMessage(274, map).sendToTarget();
	}

	private CategoryDetailBean getMyVideo() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("activityId", activityId));
		// A null reply is treated as a failed connection below. Only then is message set, so on
		// success the map carries a null message.
		String json = CommonFun.connectPhpPost(params, "serviceDetails");
		CategoryDetailBean areas = null;
		if (json != null) {
			Log.e("details", json);

			areas = JSON.parseObject(json, CategoryDetailBean.class);

		}
		if (json == null) {
			message = context.getString(R.string.conect_fail);

		}
		return areas;
	}

}
