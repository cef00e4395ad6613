package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.MyAssetsBean;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 我的认证
 * Loads the session user's certifications with "myAssets" and posts code, message and "areas"
 * as message 276.
 */
public class MyAssetsThread extends Thread {

	private Context context;
	private Handler handler;

	public MyAssetsThread(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	public void run() {
		String code = null;
		String message = null;
		List<MyAssetsBean> areas = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String json = CommonFun.connectPhpPost(params, "myAssets");
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			String result = pj.getString("info");
			// Activity_MyAssets calls size() on the list whenever code is "0", so an empty,
			// "null" or "[]" info gives an empty list here (paraserMyAsset returns one), not null.
			if (result != null) {
				areas = ParseJson.paraserMyAsset(result);
			}
		}
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("areas", areas);
		handler.obtainMessage(276, map).sendToTarget();
	}
}
