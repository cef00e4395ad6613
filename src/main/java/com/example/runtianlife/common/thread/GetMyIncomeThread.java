/*
 * Fetches the partner income figures in the background and delivers them to a Handler. run posts
 * to getMyIncome with no parameters, reads errorCode, msg and info, maps info onto a VipBean with
 * Gson and sends code, message and vipBean. A missing, empty or "null" info leaves vipBean null,
 * and a null code brings in the connection-failure text.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.VipBean;
import com.example.sudu.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 获取我的收益（合伙人）
 * Loads the partner figures with "getMyIncome" and posts code, message and "vipBean" as
 * message 0.
 */
public class GetMyIncomeThread extends Thread {

	private Context context;
	private Handler handler;

	public GetMyIncomeThread(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	public void run() {
		String code = null;
		String message = null;
		VipBean vipBean = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String json = CommonFun.connectPhpPost(params, "getMyIncome");
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			String result = pj.getString("info");
			if (result != null && !result.equals("") && !result.equals("null")) {
				// Text Gson cannot map to a VipBean makes it throw, ending run before any message
				// is posted.
				vipBean = new Gson().fromJson(result, VipBean.class);
			}
		}
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("vipBean", vipBean);
		handler.obtainMessage(0, map).sendToTarget();
	}
}
