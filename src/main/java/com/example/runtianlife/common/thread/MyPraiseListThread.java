/*
 * Loads a page of "getMyPraise" entries on a worker thread and posts them to the handler as what 0
 * in a map with "code", "message" and "areas". ApplyAnchor fills the code and message fields as it
 * parses, and run reads them after it returns.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.MyPraiseListBean;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 描述： 点赞列表
 * 
 */

public class MyPraiseListThread extends Thread {

	String code = null;
	String message = null;
	String result = null;
	private Context context;
	private Handler handler;
	String pageSize;
	String currentPageNumber;

	/**
	 * Arguments come as page number, then page size, and both are passed to the server as the
	 * given strings.
	 */
	public MyPraiseListThread(Context context, Handler handler,
			String currentPageNumber, String pageSize) {
		super();
		this.context = context;
		this.handler = handler;
		this.currentPageNumber = currentPageNumber;
		this.pageSize = pageSize;
	}

	@Override
	public void run() {
		List<MyPraiseListBean> areas = ApplyAnchor();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("areas", areas);
		handler.obtainMessage(0, map).sendToTarget();
	}

	private List<MyPraiseListBean> ApplyAnchor() {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pageSize", pageSize));
		params.add(new BasicNameValuePair("currentPageNumber",
				currentPageNumber));
		String json = CommonFun.connectPhpPost(params,
				"getMyPraise");
		// Left null when there is no response or info is null, "", "null" or "[]", so the handler
		// gets a null list rather than an empty one.
		List<MyPraiseListBean> areas = null;
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			result = pj.getString("info");
			Log.e("ECKresult", String.valueOf(result));
			if (result != null && !result.equals("") && !result.equals("null")
					&& !result.equals("[]")) {
				areas = ParseJson.paraserMyPraiseListBean(result);
			}
		}
		// A null code, which includes the no-response case, sets message to the connection failure
		// text.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		return areas;
	}
}
