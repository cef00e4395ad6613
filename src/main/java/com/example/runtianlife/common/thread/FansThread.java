/*
 * Fetches one page of a user's fans list. run calls getMyVideo, which posts a fixed page size of
 * 20 with the given page number and userId to myFansList. getMyVideo sets the instance fields
 * code, message and result and parses info into GuanzhuBean items. run then sends those items with
 * code and message as message 241.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.GuanzhuBean;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FansThread extends Thread {
	/**
	 * Shared between getMyVideo and run: these are written during the request and read when run
	 * builds the map, so the request has to finish first.
	 */
	String code = null;
	String message = null;
	String result = null;
	private Context context;
	private Handler handler;
	String userId;
	String currentPageNumber;

	public FansThread(Context context, Handler handler,String currentPageNumber, String userId) {
		super();
		this.context = context;
		this.handler = handler;
		this.userId = userId;
		this.currentPageNumber = currentPageNumber;
	}

	public void run() {
		List<GuanzhuBean> areas = getMyVideo();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("areas", areas);

		handler.obtainMessage(241, map)
				.sendToTarget();

	}

	private List<GuanzhuBean> getMyVideo() {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pageSize", "20"));
		params.add(new BasicNameValuePair("currentPageNumber", currentPageNumber));
		params.add(new BasicNameValuePair("userId", userId));


		String json = CommonFun.connectPhpPost(params, "myFansList");
		List<GuanzhuBean> areas = null;
		if (json != null) {
			Log.e("fans", json);
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			result = pj.getString("info");
			
			// areas stays null, not an empty list, when info is missing, empty, "null" or "[]".
			if (result != null && !result.equals("") && !result.equals("null")
					&& !result.equals("[]")) {
				areas = ParseJson.paraserMyGuanZhu(result);

			}

		}
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		return areas;
	}

}
