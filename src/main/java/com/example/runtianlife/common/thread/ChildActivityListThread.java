/*
 * Fetches one page of child activity items for a parent id on a background thread and posts the
 * outcome to the caller's Handler. run calls getMyVideo, which fills the code and message fields
 * as a side effect, then puts code, message and the parsed list into a map sent as message 272.
 * When no response arrives, or the response has no errorCode, message falls back to the
 * connection-failure string.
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

public class ChildActivityListThread extends Thread {
	private Handler handler;
	private Context context;
	int pageSize;
	int currentPageNumber;
	String pid;
	/**
	 * getMyVideo sets these and run reads them afterwards, so they must be filled before run
	 * builds the map.
	 */
	String code = null;
	String message = null;
	String result = null;

	public ChildActivityListThread(Context context, Handler handler,
			int pageSize, int currentPageNumber, String pid) {
		this.context = context;
		this.handler = handler;
		this.pageSize = pageSize;
		this.pid = pid;
		this.currentPageNumber = currentPageNumber;
	}

	@Override
	public void run() {
		List<ActivityListBean> areas = getMyVideo();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("areas", areas);
		handler.obtainMessage(272, map)
				.sendToTarget();
	}

	private List<ActivityListBean> getMyVideo() {
		List<ActivityListBean> bean = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pid", pid));
		// Paging values go to the server as decimal strings, e.g. pageSize 10 becomes "10".
		params.add(new BasicNameValuePair("pageSize", pageSize + ""));
		params.add(new BasicNameValuePair("currentPageNumber", currentPageNumber
				+ ""));
		String json = CommonFun.connectPhpPost(params, "ActivityList");

		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			result = pj.getString("info");
			// info is parsed only when it has content; an empty string or the literal text "null"
			// leaves bean null, so the handler receives a null list.
			if (result != null && !result.equals("") && !result.equals("null")) {
				bean = ParseJson.paraserMyActivityListBean(result);
			}
		}
		// code stays null both when json is null and when the response has no errorCode.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}

		return bean;
	}
}
