/*
 * Requests a page of the user's comments from "getMyComments" on a worker thread and sends them to
 * the handler as what 0. ApplyAnchor sets the code and message fields while it runs. run reads
 * them only after it returns, so the map keys "code", "message" and "areas" all reflect that
 * single request.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.MsgPinLun;
import com.example.sudu.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyCommentListThread extends Thread {

	String code = null;
	String message = null;
	String result = null;
	private Context context;
	private Handler handler;
	String pageSize;
	String currentPageNumber;

	/**
	 * Argument order matters: the page number comes before the page size.
	 */
	public MyCommentListThread(Context context, Handler handler,
			String currentPageNumber, String pageSize) {
		super();
		this.context = context;
		this.handler = handler;
		this.currentPageNumber = currentPageNumber;
		this.pageSize = pageSize;
	}

	@Override
	public void run() {
		List<MsgPinLun> areas = ApplyAnchor();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("areas", areas);
		handler.obtainMessage(0, map).sendToTarget();
	}

	private List<MsgPinLun> ApplyAnchor() {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pageSize", pageSize));
		params.add(new BasicNameValuePair("currentPageNumber",
				currentPageNumber));
		String json = CommonFun.connectPhpPost(params,
				"getMyComments");
		// Stays null when there is no response or info is null, "", "null" or "[]", so the handler
		// gets a null list rather than an empty one.
		List<MsgPinLun> areas = null;
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			result = pj.getString("info");
			Log.e("getMyComments", String.valueOf(result));
			if (result != null && !result.equals("") && !result.equals("null")
					&& !result.equals("[]")) {
				// Activity_MsgPinlun shows MsgPinLun rows, so the items are read as MsgPinLun.
				areas = new Gson().fromJson(result, new TypeToken<List<MsgPinLun>>(){}.getType());
			}
		}
		// A null code, including the no-response case, sets message to the connection failure
		// text.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		return areas;
	}
}
