/*
 * Fetches one page of the activity list on a worker thread and hands the outcome to a Handler. run
 * calls getMyVideo, which posts pageSize and currentPageNumber to the ActivityList action and
 * fills the code, message and result fields as a side effect. run reads those fields only after
 * that call returns. The handler receives a map with code, message and the parsed list under
 * areas.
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

public class ActivityListThread extends Thread {
	private Context context;
	private Handler handler;
	String code = null;
	String message = null;
	String result = null;
	int pageSize;
	int currentPageNumber;
	
	public ActivityListThread(Context context, Handler handler,int pageSize,int currentPageNumber) {
		this.context = context;
		this.handler = handler;
		this.pageSize = pageSize;
		this.currentPageNumber=currentPageNumber;
	}

	public void run() {
		List<ActivityListBean> areas = getMyVideo();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("areas", areas);
		// The message what is 270 + 2 = 272; the receiving handler must switch on that same value.
		handler.obtainMessage(270 + 2, map).sendToTarget();
	}

	private List<ActivityListBean> getMyVideo() {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pageSize", pageSize+""));
		params.add(new BasicNameValuePair("currentPageNumber", currentPageNumber+""));

		String json = CommonFun
				.connectPhpPost(params, "ActivityList");
		List<ActivityListBean> bean = null;

		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			result = pj.getString("info");
			// An info of empty text or the literal text null leaves the list null rather than
			// empty.
			if (result != null && !result.equals("") && !result.equals("null")) {
				bean = ParseJson.paraserMyActivityListBean(result);

			}
		}

		// code is still null here when the request returned nothing, so the message becomes the
		// connection-failure string.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}

		return bean;

	}
}
