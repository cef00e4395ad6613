/*
 * Changes the user's nickname through the "changewxfansinfo" action on a background thread. The
 * server's errorCode and msg are returned unchanged, except that a missing reply or code is
 * reported with the connection-failure string. The result map goes to the Handler with what 1,
 * which tells it apart from the phone-number change sent to the same action.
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

/**
 * 修改用户昵称线程（无图）
 */
public class ChangeNickNameThread extends Thread {
	private Context context;
	private Handler handler;
	private String nickName;

	public ChangeNickNameThread(Context context, Handler handler,
			String nickName) {
		this.context = context;
		this.handler = handler;
		this.nickName = nickName;
	}

	@Override
	public void run() {
		String code = null;
		String message = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The only parameter sent, so the server updates just the nickname field.
		params.add(new BasicNameValuePair("nick_name", nickName));
		String json = CommonFun.connectPhpPost(params, "changewxfansinfo");
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
		}
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		// what 1 distinguishes this result from ChangePhoneNumberThread's what 2 when both report
		// to the same Handler.
		handler.obtainMessage(1, map)
				.sendToTarget();
	}
}
