/*
 * Fetches the TodayChoiceBean list for the signed-in user from the getTodayChoice action and sends
 * it to a Handler as message 282. getMyVideo posts the user id from Mapplication.userBean, keeps
 * errorCode and msg in the code and message fields, and parses info into the list that run places
 * under areas.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.TodayChoiceBean;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class getTodaychoseThread extends Thread {

	String code = null;
	String message = null;
	String result = null;
	private Context context;
	private Handler handler;
	int is_refurbish;

	public getTodaychoseThread(Context context, Handler handler,
			int is_refurbish) {
		super();
		this.context = context;
		this.handler = handler;
		this.is_refurbish = is_refurbish;
	}

	@Override
	public void run() {
		List<TodayChoiceBean> areas = getMyVideo();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("areas", areas);
		handler.obtainMessage(282, map).sendToTarget();
	}

	private List<TodayChoiceBean> getMyVideo() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Mapplication.userBean must be set before the thread runs, since its user id is read
		// here.
		params.add(new BasicNameValuePair("userId", Mapplication.userBean
				.getUser_id()));

		String result_temp = CommonFun.connectPhpPost(params,
				"getTodayChoice");
		List<TodayChoiceBean> areas = null;
		if (result_temp != null) {
			ParseJson parser = new ParseJson(result_temp);
			code = parser.getString("errorCode");
			message = parser.getString("msg");
			result = parser.getString("info");
			// Parsing is skipped for null, empty, the literal null or [], leaving areas null.
			if (result != null && !result.equals("") && !result.equals("null")
					&& !result.equals("[]")) {
				areas = ParseJson.paraserTodayChoiceBean(result);
			}
		}

		// When no errorCode was read, message becomes the connection-failure string so the
		// receiver has text to show.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		return areas;
	}
}
