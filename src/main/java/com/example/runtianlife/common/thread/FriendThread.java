/*
 * Fetches the users linked to userId from memberPushUsers. run calls ApplyAnchor, which sets the
 * instance fields code, message and result and parses info into MyFriendBean items. run then sends
 * those items with code and message to the Handler as message 0.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.MyFriendBean;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FriendThread extends Thread {
	/**
	 * Written by ApplyAnchor and read afterwards by run, so the request must finish before the map
	 * is built.
	 */
	String code = null;
	String message = null;
	String result = null;
	private Context context;
	private Handler handler;
	String userId;

	public FriendThread(Context context, Handler handler, String userId) {
		super();
		this.context = context;
		this.handler = handler;
		this.userId = userId;
	}

	public void run() {
		List<MyFriendBean> areas = ApplyAnchor();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("areas", areas);

		handler.obtainMessage(0, map)
				.sendToTarget();// 给handler发送消息

	}

	private List<MyFriendBean> ApplyAnchor() {
		List<MyFriendBean> areas = null;

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", userId));

		String json = CommonFun.connectPhpPost(params, "memberPushUsers");

		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			result = pj.getString("info");
			// The raw info text is logged whenever it is present, even when it is empty or "[]"
			// and no list is parsed; areas then stays null.
			if (result != null) {
				Log.e("MyFriend", result);
			}
			if (result != null && !result.equals("") && !result.equals("null")
					&& !result.equals("[]")) {

				areas = ParseJson.paraserMyFriendBean(result);// 数据解析

			}

		}
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		return areas;
	}

}
