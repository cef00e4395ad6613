/*
 * Runs the invite-share request off the UI thread and delivers its outcome to a Handler. run posts
 * to getCodePic with no parameters and pulls errorCode, msg and info from the reply. It
 * deserializes info with Gson into a ShareBean and sends a map with code, message and shareBean.
 * The connection-failure string replaces message whenever no code was read.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.ShareBean;
import com.example.sudu.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 获取邀请码分享内容
 * Loads the invite share content with "getCodePic" and posts code, message and "shareBean" with
 * what = 5.
 */
public class GetCodePicThread extends Thread {

	private Context context;
	private Handler handler;

	public GetCodePicThread(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	public void run() {
		String code = null;
		String message = null;
		ShareBean shareBean = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String json = CommonFun.connectPhpPost(params, "getCodePic");
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			String result = pj.getString("info");
			// shareBean stays null when info is missing, empty or "null"; the screens check it.
			if (result != null && !result.isEmpty() && !result.equals("null")) {
				// Unlike the list loaders, "[]" is not screened out here. Any text Gson cannot map
				// to a ShareBean makes it throw, which ends run before anything is posted.
				shareBean = new Gson().fromJson(result, ShareBean.class);
			}
		}
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("shareBean", shareBean);
		handler.obtainMessage(5, map).sendToTarget();
	}
}
