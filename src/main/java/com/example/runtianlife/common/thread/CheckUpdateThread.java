/*
 * Checks for a newer app version on a background thread. It sends the installed version number and
 * app_type "2" to the CHECK_VERSION action. A non-empty info value is mapped with Gson onto
 * AppVersionsRest and sent to the Handler.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.StringData;
import com.example.runtianlife.common.Utils;
import com.example.runtianlife.common.bean.AppVersionsRest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 检测有新版本升级
 */
public class CheckUpdateThread extends  Thread{
	private Context context;
	private Handler handler;
	public CheckUpdateThread(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		// The number from Utils.getVersion is sent as text so the server can compare it with its
		// latest release.
		int verCode = Utils.getVersion(context);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		AppVersionsRest appVersionsRest = null;
		params.add(new BasicNameValuePair("versionsnum", verCode + ""));
		params.add(new BasicNameValuePair("app_type", "2"));
		String json = CommonFun.connectPhpPost(params,
				StringData.connectSer.CHECK_VERSION );
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			pj.getString("errorCode");
			pj.getString("msg");
			String result = pj.getString("info");
			// Gson is skipped for a missing, empty or "null" info, leaving appVersionsRest null,
			// which the receiver reads as no update data.
			if (result != null && !result.equals("") && !result.equals("null")) {
				Gson gson = new Gson();
				appVersionsRest = gson.fromJson(result, AppVersionsRest.class);
			}
		}
		// Posted with what 2 (MainActivity's update case), even with no response. The receiver gets
		// only the version object or null, with no code or message.
		handler.obtainMessage(2, appVersionsRest).sendToTarget();
	}

}
