/*
 * Fetches one page of IntegLog entries between startTime and endTime from the getIntegLog action
 * and sends them to a Handler as message 288. run calls GetMyMetrialList, which posts the range
 * and page, records errorCode and msg in the code and message fields, and parses info into
 * IntegLogBean items. The Handler receives code, message and the list under areas.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.IntegLogBean;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class getIntegLogThread extends Thread {

	String code = null;
	String message = null;
	String result = null;
	private Context context;
	private Handler handler;
	String startTime;
	String endTime;
	String currentPageNumber;

	public getIntegLogThread(Context context, Handler handler,
			String currentPageNumber, String startTime, String endTime) {
		super();
		this.context = context;
		this.handler = handler;
		this.startTime = startTime;
		this.endTime = endTime;
		this.currentPageNumber = currentPageNumber;
	}

	@Override
	public void run() {
		List<IntegLogBean> areas = GetMyMetrialList();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("areas", areas);

		handler.obtainMessage(288, map).sendToTarget();
	}

	private List<IntegLogBean> GetMyMetrialList() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Page size is fixed at 8 entries. currentPageNumber, startTime and endTime are passed
		// through as the caller's text.
		params.add(new BasicNameValuePair("pageSize", "8"));
		params.add(new BasicNameValuePair("startTime", startTime));
		params.add(new BasicNameValuePair("endTime", endTime));
		params.add(new BasicNameValuePair("currentPageNumber",
				currentPageNumber));

		String result_temp = CommonFun.connectPhpPost(params, "getIntegLog");
		List<IntegLogBean> areas = null;
		if (result_temp != null) {
			ParseJson parser = new ParseJson(result_temp);
			code = parser.getString("errorCode");

			message = parser.getString("msg");
			result = parser.getString("info");
			// An empty JSON array [] is also skipped, so an empty page arrives as a null list
			// rather than an empty one.
			if (result != null && !result.equals("") && !result.equals("null")
					&& !result.equals("[]")) {
				areas = ParseJson.paraserIntegLogBean(result);
			}
		}
		// A null code means no reply or no errorCode, and the connection-failure string then
		// becomes the message.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		return areas;

	}
}
