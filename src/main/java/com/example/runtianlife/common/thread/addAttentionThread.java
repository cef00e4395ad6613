/*
 * Asks the server to add an attention for a given user id on a background thread and passes the
 * outcome to the Handler with what 249. getMyVideo posts the id and stores errorCode, msg and info
 * in instance fields. It returns the attentId found in info. run reads those fields after the
 * call, so this order is needed.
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
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注
 */
public class addAttentionThread extends Thread {

	private Handler handler;
	private Context context;
	String userId;
	String code = null;
	String message = null;
	String result =null;
	public addAttentionThread(Context context, Handler handler,String userId) {
		this.context = context;
		this.handler = handler;
		this.userId = userId;
	}
	
	@Override
	public void run() {
		String areas = getMyVideo();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("areas", areas);
		handler.obtainMessage(249, map).sendToTarget();
	}

	

	/**
	 * 添加关注，返回关注ID
	 */
	private String getMyVideo() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId",userId));
		String json = CommonFun.connectPhpPost(params,"addAttention");// 链接服务器
		String UserId = null;
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			result = pj.getString("info");		
			// An empty or "null" info returns null without parsing. A parsed info lacking attentId
			// returns an empty string, since optString gives "" for a missing key.
			if (result != null && !result.equals("") && !result.equals("null")) {
			try {
				JSONObject jo0 = new JSONObject(result);
				UserId  = jo0.optString("attentId");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			}
		}
		// A null code, as when no reply came back, replaces the message with the
		// connection-failure string.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		return UserId;
	}

}
