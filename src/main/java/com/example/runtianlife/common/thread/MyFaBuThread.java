/*
 * Loads a page of the user's "MyPublishList" items on a worker thread and posts them to the
 * handler as what 277 in a map with "code", "message" and "areas". getMyVideo sets code and
 * message as a side effect before run reads them.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.ActivityListBean;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyFaBuThread extends Thread {
	String code = null;
	String message = null;
	String result = null;
	private Context context;
	private Handler handler;
	int pageSize;
	int currentPageNumber;

	/**
	 * Unlike the other list threads here, pageSize comes before currentPageNumber, and both are
	 * ints that are turned into strings for the request.
	 */
	public MyFaBuThread(Context context, Handler handler, int pageSize,
			int currentPageNumber) {
		super();
		this.context = context;
		this.handler = handler;
		this.pageSize = pageSize;
		this.currentPageNumber = currentPageNumber;
	}

	@Override
	public void run() {
		List<ActivityListBean> areas = getMyVideo();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("areas", areas);
		handler.obtainMessage(277, map).sendToTarget();
	}

	private List<ActivityListBean> getMyVideo() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pageSize", pageSize + ""));
		params.add(new BasicNameValuePair("currentPageNumber", currentPageNumber
				+ ""));
		String json = CommonFun
				.connectPhpPost(params, "MyPublishList");
		List<ActivityListBean> bean = null;
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			result = pj.getString("info");

			// Only null, "" and "null" are filtered here, so a "[]" info value still goes to
			// paraserMyActivityListBean.
			if (result != null && !result.equals("") && !result.equals("null")) {
				bean = ParseJson.paraserMyActivityListBean(result);
			}
		}
		// A null code, including the no-response case, sets message to the connection failure
		// text.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		return bean;
	}
}
