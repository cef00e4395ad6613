/*
 * Registers a new account on a background thread by posting the phone number, a hashed password,
 * yqm and the province, city and area to the reg action. The handler receives what 2 with code and
 * message. On errorCode "0" the server's msg is swapped for a fixed text, and otherwise the
 * server's msg is shown. No reply yields the connect-failure string.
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
 * 注册线程
 */
public class RegisterThread extends Thread {

	private Handler handler;
	private Context context;
	private String phoneNum;
	private String password;
	private String yqm;
	private String area,city,province;
	/**
	 * The location arguments come in the order province, city, area, the reverse of the field
	 * declarations, so callers must pass them in that order.
	 */
	public RegisterThread(Context context, Handler handler, String phoneNum, String password, String yqm,String province,String city,
			String area) {
		super();
		this.context = context;
		this.handler = handler;
		this.phoneNum = phoneNum;
		this.password = password;
		this.yqm = yqm;
		this.area=area;
		this.city=city;
		this.province=province;
	}

	public void run() {
		String code = null;
		String message = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phone_num", phoneNum));
		// Only the MD5 digest of the password's bytes is sent. getBytes uses the platform default
		// charset, which is UTF-8 on Android, so non-ASCII passwords are hashed as their UTF-8
		// bytes. A null password throws here and the handler receives nothing.
		params.add(new BasicNameValuePair("password", MD5.getMessageDigest(password.toString().getBytes())));
		params.add(new BasicNameValuePair("yqm", yqm));
		params.add(new BasicNameValuePair("province", province));
		params.add(new BasicNameValuePair("city", city));
		params.add(new BasicNameValuePair("area", area));
		String temp_json = CommonFun.connectPhpPost(params, "reg");
		// {"errorCode":0,"msg":"结果码与错误消息","info":"详细信息"}
		if (null != temp_json) {
			ParseJson parseJson = new ParseJson(temp_json);
			code = parseJson.getString("errorCode");
			message = parseJson.getString("msg");
			if ("0".equals(code)) {
				message = "\u6ce8\u951f\u65a4\u62f7\u6652\u951f\ufffd";
			}
			String result = parseJson.getString("info");

		}
		if (null == code) {
			message = context.getString(R.string.conect_fail);
		}

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		handler.obtainMessage(2, map).sendToTarget();
	}

}
