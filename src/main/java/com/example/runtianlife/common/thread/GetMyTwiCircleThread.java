/*
 * Fetches one page of circle entries for the user in Mapplication.userBean on a background thread
 * and hands them to a Handler. run first calls GetMyMetrialList, which posts pageSize 8, the user
 * id and the constructor's page number. That method parses the reply and stores errorCode and msg
 * in the fields code and message. run reads those fields only after the fetch returns and sends
 * message what 286 with code, message and areas.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.MyOneCircle;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetMyTwiCircleThread extends Thread {
	private Context context;
	private Handler handler;
	/**
	 * Shared between GetMyMetrialList, which fills them, and run, which reads them afterwards.
	 * They start null, so a post that returns nothing leaves code null.
	 */
	String code = null;
	String message = null;
	String result = null;
	String currentPageNumber;

	public GetMyTwiCircleThread(Context context, Handler handler,
			String currentPageNumber) {
		this.context = context;
		this.handler = handler;
		this.currentPageNumber = currentPageNumber;
	}

	public void run() {

		List<MyOneCircle> areas = GetMyMetrialList();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("areas", areas);
		handler.obtainMessage(286, map).sendToTarget();
	}

	private List<MyOneCircle> GetMyMetrialList() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pageSize", "8"));

		params.add(new BasicNameValuePair("userId", Mapplication.userBean.getUser_id())); 

		params.add(new BasicNameValuePair("currentPageNumber",
				currentPageNumber));

		String jsonval = CommonFun.connectPhpPost(params, "getMyTwoCircle");
		List<MyOneCircle> areas = null;
		if (jsonval != null) {
			ParseJson pj = new ParseJson(jsonval);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			result = pj.getString("info");
			// Info that is null, empty, the text "null" or an empty array is not parsed, so areas
			// stays null rather than becoming an empty list.
			if (result == null || result.equals("") || result.equals("null")
					|| result.equals("[]")) {
				;
			} else {
				areas = ParseJson.paraserMyOneCircle(result);
			}

		}
		// code is still null when the post returned null or no errorCode was read; message is then
		// replaced with the connection-failure string.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}

		return areas;
	}

}
