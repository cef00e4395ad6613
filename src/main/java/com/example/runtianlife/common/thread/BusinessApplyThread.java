/*
 * Submits a business application with the current user's id, a real name and a phone number to the
 * AppliBusiness action, then sends the handler what 1 with code and message. A code of "0"
 * replaces the server message with a fixed success text. A request that returns nothing gives the
 * connection-failure string.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BusinessApplyThread extends Thread {
	private Context context;
	private Handler handler;
	private String name, phone;


	public BusinessApplyThread(Context context, Handler handler, String name,String phone) {
		this.context = context;
		this.handler = handler;
		this.name = name;
		this.phone = phone;

	}

	public void run() {
		String code = null;
		String message = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Mapplication.userBean must already be set, since its user id is read here.
		params.add(new BasicNameValuePair("userId", Mapplication.userBean.getUser_id()));
		params.add(new BasicNameValuePair("realName", name));
		params.add(new BasicNameValuePair("telephone", phone));
		
		String json = CommonFun.connectPhpPost(params,	"AppliBusiness");

		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");

			if("0".equals(code)){
				message="申请成功";
			}
			pj.getString("info");

		}

		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		handler.obtainMessage(1, map).sendToTarget();
	}
}
