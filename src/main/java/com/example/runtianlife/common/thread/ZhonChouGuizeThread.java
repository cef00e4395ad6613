/*
 * Fetches a rule page URL from the server on a background thread and hands it to the Handler with
 * what 0. getMyVideo posts with no parameters and stores errorCode, msg and info in instance
 * fields. It returns the lotteryurl value from info. run must call it before building the map,
 * since the map reads those fields.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.sudu.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 众筹规则
 */
public class ZhonChouGuizeThread extends Thread {

	private Handler handler;
	private Context context;
	String code = null;
	String message = null;
	String result =null;
	public ZhonChouGuizeThread(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		String areas = getMyVideo();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("areas", areas);
		handler.obtainMessage(0, map).sendToTarget();
	}

	

	/**
	 * 地址
	 */
	private String getMyVideo() {
		String json = CommonFun.connectPhpPost(null,
				"getgrouponregulationurl");// 链接服务器
		// Stays empty when there is no reply, info cannot be parsed, or lotteryurl is absent.
		String areas=""; 
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			result = pj.getString("info");		
			try {
				JSONObject jo0 = new JSONObject(result);
				areas  = jo0.optString("lotteryurl"); //抽奖规则url
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// A null code, as when no reply came back, replaces the message with the
		// connection-failure string.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		return areas;
	}

}
