/*
 * Loads the merchant figures on a worker thread and sends them to a Handler. run posts to
 * getShopIncome with no parameters, reads errorCode, msg and info, maps info onto an IncomeBean
 * with Gson and posts code, message and incomeBean.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.IncomeBean;
import com.example.sudu.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 获取商家收入与审核状态
 * Loads the merchant figures with "getShopIncome" and posts code, message and "incomeBean" as
 * message 0.
 */
public class GetShopIncomeThread extends Thread {

	private Context context;
	private Handler handler;

	public GetShopIncomeThread(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	public void run() {
		String code = null;
		String message = null;
		IncomeBean incomeBean = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String json = CommonFun.connectPhpPost(params, "getShopIncome");
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			String result = pj.getString("info");
			// incomeBean stays null for a missing, empty or "null" info. Any other text goes to
			// Gson, and a Gson parse failure is unchecked, so it ends run before the handler hears
			// anything.
			if (result != null && !result.equals("") && !result.equals("null")) {
				incomeBean = new Gson().fromJson(result, IncomeBean.class);
			}
		}
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("incomeBean", incomeBean);
		handler.obtainMessage(0, map).sendToTarget();
	}
}
