/*
 * Loads hot search keywords on a worker thread and hands them to a Handler as a map. run posts to
 * getGoodSearch with no parameters, reads errorCode, msg and info, parses info with
 * paraserGoodSearch and sends code, message and searchBeans.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.SearchBean;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 获取热门搜索
 * Loads the hot search keywords with "getGoodSearch" and posts code, message and "searchBeans"
 * with what = 1.
 */
public class GetGoodSearchThread extends Thread {

	private Context context;
	private Handler handler;

	public GetGoodSearchThread(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	public void run() {
		String code = null;
		String message = null;
		List<SearchBean> searchBeans = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String json = CommonFun.connectPhpPost(params, "getGoodSearch");
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			String result = pj.getString("info");
			// An info that is missing, empty, "null" or "[]" skips parsing and leaves searchBeans
			// null, so the receiver sees null rather than an empty list.
			if (result != null && !result.equals("") && !result.equals("null") && !result.equals("[]")) {
				searchBeans = ParseJson.paraserGoodSearch(result);
			}
		}
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("searchBeans", searchBeans);
		// The receiving Handler dispatches on what, so changing 1 here needs the same change on
		// the receiving side.
		handler.obtainMessage(1, map).sendToTarget();
	}
}
