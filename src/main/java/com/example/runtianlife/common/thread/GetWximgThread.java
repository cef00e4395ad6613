/*
 * Fetches the QR image address on a background thread and delivers it to a Handler. run posts to
 * getWximg with no parameters and reads errorCode, msg and info. It opens info as a second JSON
 * object to pull its url field, then sends code, message and url.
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

/**
 * 获取微信二维码图片
 * Loads the WeChat QR image address with "getWximg" (info {"url": ...}) and posts code, message
 * and "url" as message 2.
 */
public class GetWximgThread extends Thread {

	private Context context;
	private Handler handler;

	public GetWximgThread(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	public void run() {
		String code = null;
		String message = null;
		String url = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String json = CommonFun.connectPhpPost(params, "getWximg");
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			String result = pj.getString("info");
			// A missing, empty or "null" info skips the inner parse and leaves url null, so the
			// receiver gets a null url whenever the server sent no object.
			if (result != null && !result.equals("") && !result.equals("null")) {
				url = new ParseJson(result).getString("url");
			}
		}
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("url", url);
		handler.obtainMessage(2, map).sendToTarget();
	}
}
