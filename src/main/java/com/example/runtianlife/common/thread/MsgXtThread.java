/*
 * Loads one page of "getXingeMsg" messages for a type_id on a worker thread and posts them to the
 * handler as what 247. getMyVideo fills the code and message fields as a side effect, so run must
 * call it before building the map with "code", "message" and "areas".
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.MsgXtBean;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MsgXtThread extends Thread {
	String code = null;
	String message = null;
	String result = null;
	private Context context;
	private Handler handler;
	String type_id;
	String currentPageNumber;

	public MsgXtThread(Context context, Handler handler,
			String currentPageNumber, String type_id) {
		super();
		this.context = context;
		this.handler = handler;
		this.currentPageNumber = currentPageNumber;
		this.type_id = type_id;
	}

	@Override
	public void run() {
		List<MsgXtBean> areas = getMyVideo();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("areas", areas);
		handler.obtainMessage(247, map).sendToTarget();
	}

	private List<MsgXtBean> getMyVideo() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Page size is fixed at 20; only the page number and type_id come from the caller.
		params.add(new BasicNameValuePair("pageSize", "20"));
		params.add(new BasicNameValuePair("type_id", type_id));
		params.add(new BasicNameValuePair("currentPageNumber",
				currentPageNumber));
		String json = CommonFun.connectPhpPost(params, "getXingeMsg");
		// Stays null on no response or an empty info value, so the handler must accept a null
		// list.
		List<MsgXtBean> areas = null;
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			result = pj.getString("info");
			if (result != null && !result.equals("") && !result.equals("null")
					&& !result.equals("[]")) {

				areas = ParseJson.paraserMyMsg(result);
			}
		}
		// A null code, which includes the no-response case, replaces any message with the
		// connection failure text.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		return areas;
	}

}
