/*
 * Fetches the search-history list in the background and reports it to a Handler. run sends an
 * empty parameter list to getGoodSearchLog and reads errorCode, msg and info. It turns a non-empty
 * info into SearchBeans with ParseJson.paraserGoodSearch, the same parser GetGoodSearchThread uses
 * for hot keywords, and then posts the map. A null code swaps in the connection-failure text.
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
 * 获取搜索历史
 * Loads the session user's search history with "getGoodSearchLog" and posts code, message and
 * "searchLogs" with what = 2.
 */
public class GetGoodSearchLogThread extends Thread {

	private Context context;
	private Handler handler;

	public GetGoodSearchLogThread(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	public void run() {
		String code = null;
		String message = null;
		List<SearchBean> searchLogs = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String json = CommonFun.connectPhpPost(params, "getGoodSearchLog");
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			String result = pj.getString("info");
			// An empty, "null" or "[]" info leaves searchLogs null; the screen then clears the
			// history layout.
			if (result != null && !result.equals("") && !result.equals("null") && !result.equals("[]")) {
				searchLogs = ParseJson.paraserGoodSearch(result);
			}
		}
		// Every path where json is null leaves code null, so a failed request is reported with the
		// localized conect_fail text rather than a null message.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("searchLogs", searchLogs);
		handler.obtainMessage(2, map).sendToTarget();
	}
}
