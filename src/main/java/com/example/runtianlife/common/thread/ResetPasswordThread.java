/*
 * Changes a user's password on a background thread. Both the old and the new password are
 * MD5-hashed, lower-cased and posted with user_id to the changePsw action. The server's errorCode
 * and msg pass through unchanged in a map sent to the handler as what 1. The connect-failure
 * string is used when code is null.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.MD5;
import com.example.runtianlife.common.ParseJson;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 修改密码线程
 *
 */
public class ResetPasswordThread extends Thread {

	private Handler handler;
	private Context context;
	private String userid;
	private String oldPassword;
	private String newPassword;

	public ResetPasswordThread(String userid, Handler handler,Context context,String oldPassword,String newPassword) {
		super();
		this.userid = userid;
		this.handler = handler;
		this.context = context;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}

	@Override
	public void run() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String code = null;
		String message = null;
		params.add(new BasicNameValuePair("user_id", userid));
		// Lower-casing fixes the digest's letter case whatever MD5.getMessageDigest returns, so
		// the server always compares one form. A null password throws before any request is made.
		params.add(new BasicNameValuePair("old_password", MD5.getMessageDigest(oldPassword.getBytes()).toLowerCase()));
		params.add(new BasicNameValuePair("new_password", MD5.getMessageDigest(newPassword.getBytes()).toLowerCase()));
		String temp_json = CommonFun.connectPhpPost(params, "changePsw");
		// {"errorCode":0,"msg":"结果码与错误消息","info":"详细信息"}
		if (null != temp_json) {
			ParseJson parseJson = new ParseJson(temp_json);
			code = parseJson.getString("errorCode");
			message = parseJson.getString("msg");

		}
		if (null == code) {
			message = context.getString(R.string.conect_fail);
		}

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		handler.obtainMessage(1, map).sendToTarget();
	}
}
