/*
 * Fetches the category list from the getCategory action and hands it to a Handler as message 271.
 * getMyVideo maps the whole reply onto a BnediServiceBean with fastjson. run then copies the
 * bean's error code and msg into the map beside the bean itself.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.bean.BnediServiceBean;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class getCategoryThread extends Thread {

	String code = null;
	String message = null;
	String result = null;
	private Context context;
	private Handler handler;

	public getCategoryThread(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		BnediServiceBean areas = getMyVideo();
		Map<String, Object> map = new HashMap<String, Object>();
		// With no reply the map is sent empty, so code, message and areas all read as null on the
		// receiving side.
		if (areas != null) {
			// Appending an empty string turns the error code into text, matching the String code
			// the other threads send.
			map.put("code", areas.getErrorCode() + "");
			map.put("message", areas.getMsg());
			map.put("areas", areas);
		}
		handler.obtainMessage(271, map).sendToTarget();
	}

	private BnediServiceBean getMyVideo() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String result_temp = CommonFun.connectPhpPost(params, "getCategory");
		BnediServiceBean areas = null;
		if (result_temp != null) {
			areas = JSON.parseObject(result_temp, BnediServiceBean.class);
		}

		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		return areas;
	}
}
