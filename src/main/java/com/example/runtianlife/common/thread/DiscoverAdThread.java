package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.ViewPagerEntity;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 发现页广告轮播
 * Loads the banner ads with "discoverAd" and posts code, message and the ads that
 * ParseJson.paraserAd keeps as "areas", with what = 256.
 */
public class DiscoverAdThread extends Thread {

	private Context context;
	private Handler handler;

	public DiscoverAdThread(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	public void run() {
		String code = null;
		String message = null;
		List<ViewPagerEntity> areas = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String json = CommonFun.connectPhpPost(params, "discoverAd");
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			String result = pj.getString("info");
			// An empty, "null" or "[]" info leaves areas null; the screens then show the default
			// banner background.
			if (result != null && !result.equals("") && !result.equals("null") && !result.equals("[]")) {
				areas = ParseJson.paraserAd(result);
			}
		}
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("areas", areas);
		handler.obtainMessage(256, map).sendToTarget();
	}
}
