/*
 * Searches services for a keyword within the region stored on Mapplication, one page at a time,
 * and hands the outcome to a Handler. run first calls getMyVideo. That call posts the search and
 * fills the shared code, message and result fields while it builds the list. run then packs code,
 * message and the list into a map and sends it with what 279.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.ActivityListBean;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ServiceSearchThread extends Thread {
	private Handler handler;
	private Context context;

	/**
	 * Written by getMyVideo and read by run afterwards, so run must call getMyVideo before it
	 * builds the map.
	 */
	String code = null;
	String message = null;
	String result = null;

	String keyword;
	int pageSize;
	int currentPageNumber;
	String cid;

	public ServiceSearchThread(Context context, Handler handler, int pageSize,
			int currentPageNumber, String keyword, String cid) {
		this.context = context;
		this.handler = handler;
		this.pageSize = pageSize;
		this.currentPageNumber = currentPageNumber;
		this.keyword = keyword;
		this.cid = cid;
	}

	public void run() {
		List<ActivityListBean> areas = getMyVideo();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("areas", areas);
		// obtainMessage plus sendToTarget delivers the map on the handler's own thread; receivers
		// read the keys code, message and areas.
		Message msg = handler.obtainMessage(279,
				map);
		msg.sendToTarget();
	}

	// 按关键字和地区搜索服务
	private List<ActivityListBean> getMyVideo() {
		List<ActivityListBean> areas = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pageSize", pageSize + ""));
		params.add(new BasicNameValuePair("currentPageNumber", currentPageNumber
				+ ""));
		params.add(new BasicNameValuePair("keyWord", keyword));
		params.add(new BasicNameValuePair("province",
				Mapplication.shouprovince));
		params.add(new BasicNameValuePair("city", Mapplication.shoucity));
		params.add(new BasicNameValuePair("county", Mapplication.shouarea));
		// cid is optional: when it is null the parameter is left out entirely rather than sent
		// empty.
		if (cid != null) {
			params.add(new BasicNameValuePair("cid", cid));
		}
		String json = CommonFun.connectPhpPost(params,
				"ServiceSearch");
		if (json != null) {
			ParseJson result_pj = new ParseJson(json);
			code = result_pj.getString("errorCode");
			message = result_pj.getString("msg");
			result = result_pj.getString("info");
			// The list stays null when info is missing, empty or the literal text "null", so
			// receivers must allow a null areas entry.
			if (result != null && !result.equals("") && !result.equals("null")) {
				areas = ParseJson.paraserMyActivityListBean(result);
			}
		}
		// code stays null when no response came back or no errorCode was read; in that case
		// message is replaced with the connection-failure string.
		if (code == null) {
			message = this.context.getString(R.string.conect_fail);
		}
		return areas;
	}
}
