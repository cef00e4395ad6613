/*
 * Sends a nickname change for the current user to the server on a background thread and reports
 * the outcome to a Handler. run posts userId and nickName and reads the reply's code. It updates
 * the cached user profile only when that code is "0". In every case it sends one message with what
 * 210, whose object is a map holding code and message.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.StringData;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Updates the user's nickname.
 */
public class UpdateNickThread extends Thread {
	private String nick;
	private Handler handler;
	private Context context;

	public UpdateNickThread(String nick, Handler handler, Context context) {
		this.nick = nick;
		this.handler = handler;
		this.context = context;
	}

	@Override
	public void run() {
		String code =null;
		String message = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Mapplication.userBean must already be set, since its user id is read here.
		params.add(new BasicNameValuePair("userId", Mapplication.userBean.getUser_id()));
		params.add(new BasicNameValuePair("nickName", nick));
		String json = CommonFun.connectPhpPost(params,StringData.connectSer.UPDATE_NICENAME);
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("code");
			// Only code "0" counts as success; any other non-null code selects the failure text.
			// The cached nickname changes only in this branch, so it matches what the server
			// accepted.
			if(code !=null &&code.equals("0")) {
				message = "\u4fee\u6539\u6210\u529f";
				Mapplication.userBean.setNick_name(nick);
			} else {
				message = "\u4fee\u6539\u5931\u8d25";
			}
			pj.getString("result");
		}
		// A null code, as when no reply came back, replaces the message with the
		// connection-failure string.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		handler.obtainMessage(210, map).sendToTarget();
	}
}
