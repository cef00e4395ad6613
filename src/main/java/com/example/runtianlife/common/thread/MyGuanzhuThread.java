/*
 * Loads a page of "myAttentionList" entries for userId on a worker thread and posts them to the
 * handler as what 241, with the list under "areas" and the response's code and message beside it.
 * getMyVideo writes the code and message fields, so run reads them only after it returns.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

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

public class MyGuanzhuThread extends Thread {

	String code = null;
	String message = null;
	String result = null;
	private Context context;
	private Handler handler;
	String userId;
	String currentPageNumber;

	/**
	 * The page number comes before userId; page size is not a parameter but is fixed at 20 in the
	 * request.
	 */
	public MyGuanzhuThread(Context context, Handler handler,
			String currentPageNumber,String userId) {
		super();
		this.context = context;
		this.handler = handler;
		this.userId = userId;
		this.currentPageNumber = currentPageNumber;
	}

	@Override
	public void run() {
		List<GuanzhuBean> areas = getMyVideo();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("areas", areas);
		handler.obtainMessage(241, map).sendToTarget();
	}

	private List<GuanzhuBean> getMyVideo() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pageSize", "20"));
		params.add(new BasicNameValuePair("currentPageNumber", currentPageNumber));
		params.add(new BasicNameValuePair("userId", userId));
		String json = CommonFun.connectPhpPost(params,
				"myAttentionList");
		// Remains null on no response or an info value of null, "", "null" or "[]".
		List<GuanzhuBean> areas = null;
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			result = pj.getString("info");
			if (result != null && !result.equals("") && !result.equals("null")
					&& !result.equals("[]")) {

				areas = ParseJson.paraserMyGuanZhu(result);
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
