/*
 * Runs the member-list request in the background and reports the result to a Handler. run posts to
 * getMyVip with no parameters, reads errorCode, msg and info, parses info into VipBeans with
 * ParseJson.paraserVip and sends code, message and vipBeans.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.VipBean;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 获取我的成员
 * Loads the members the session user invited with "getMyVip" and posts code, message and
 * "vipBeans" as message 0.
 */
public class GetMyVipThread extends Thread {

	private Context context;
	private Handler handler;

	public GetMyVipThread(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	public void run() {
		String code = null;
		String message = null;
		List<VipBean> vipBeans = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String json = CommonFun.connectPhpPost(params, "getMyVip");
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			String result = pj.getString("info");
			// A missing, empty, "null" or "[]" info skips paraserVip and leaves vipBeans null, so
			// the receiver must handle null as well as a list.
			if (result != null && !result.equals("") && !result.equals("null") && !result.equals("[]")) {
				vipBeans = ParseJson.paraserVip(result);
			}
		}
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("vipBeans", vipBeans);
		handler.obtainMessage(0, map).sendToTarget();
	}
}
