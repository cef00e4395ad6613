/*
 * Loads the income-detail lines on a worker thread and passes them to a Handler. run posts to
 * getMyProfit with no parameters and reads errorCode, msg and info. It copies each element of the
 * info array into a String list and sends code, message and list.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 获取我的收益明细
 * Loads the income lines with "getMyProfit" (info is an array of texts) and posts code, message
 * and "list" as message 1.
 */
public class GetMyProfitThread extends Thread {

	private Context context;
	private Handler handler;

	public GetMyProfitThread(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	public void run() {
		String code = null;
		String message = null;
		List<String> list = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String json = CommonFun.connectPhpPost(params, "getMyProfit");
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			String result = pj.getString("info");
			// A missing, empty, "null" or "[]" info leaves list null. Any other value creates the
			// list before parsing starts.
			if (result != null && !result.equals("") && !result.equals("null") && !result.equals("[]")) {
				list = new ArrayList<String>();
				try {
					JSONArray jsonArray = new JSONArray(result);
					for (int i = 0; i < jsonArray.length(); i++) {
						list.add(jsonArray.getString(i));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("list", list);
		handler.obtainMessage(1, map).sendToTarget();
	}
}
