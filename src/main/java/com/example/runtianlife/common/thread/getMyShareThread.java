/*
 * Fetches one 8-item page of the signed-in user's MyShareBean entries from the getMyShare action
 * and sends them to a Handler as message 287. getMyVideo reads the user id from
 * Mapplication.userBean and posts it with the page number. It keeps errorCode and msg in the code
 * and message fields and parses info into the list that run puts under areas.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.MyShareBean;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class getMyShareThread extends Thread {

	String code = null;
	String message = null;
	String result = null;
	private Context context;
	private Handler handler;
	String currentPageNumber;
	String userid;

	public getMyShareThread(Context context, Handler handler,
			String currentPageNumber) {
		super();
		this.context = context;
		this.handler = handler;
		this.currentPageNumber = currentPageNumber;
	}

	@Override
	public void run() {
		List<MyShareBean> areas = getMyVideo();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("areas", areas);

		handler.obtainMessage(287, map)
				.sendToTarget();
	}

	private List<MyShareBean> getMyVideo() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("pageSize", "8"));
		params.add(new BasicNameValuePair("userId", Mapplication.userBean
				.getUser_id()));
		params.add(new BasicNameValuePair("currentPageNumber",
				currentPageNumber));

		String result_temp = CommonFun.connectPhpPost(params, "getMyShare");
		List<MyShareBean> areas = null;
		if (result_temp != null) {
			ParseJson parser = new ParseJson(result_temp);
			code = parser.getString("errorCode");
			message = parser.getString("msg");
			result = parser.getString("info");
			// Any of null, empty, the literal null or an empty array [] leaves areas null instead
			// of an empty list.
			if (result != null && !result.equals("") && !result.equals("null")
					&& !result.equals("[]")) {
				areas = ParseJson.paraserMyShareBean(result);
			}
		}
		// A null code, from no reply or a reply without errorCode, swaps in the connection-failure
		// message from resources.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		return areas;

	}
}
