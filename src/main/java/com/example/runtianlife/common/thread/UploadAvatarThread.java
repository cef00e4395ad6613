/*
 * Uploads the picture at the given file path as the user's avatar on a background thread and
 * reports to the Handler with what 209. The map it sends holds code and message. The reply's
 * errorCode decides the outcome, and its info part carries the new head image URL, which is cached
 * on success.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.StringData;
import com.example.sudu.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads the user's avatar picture.
 */
public class UploadAvatarThread extends Thread {
	private Handler handler;
	private Context context;
    String uploadFiles;

	public UploadAvatarThread(String uploadFiles,Handler handler, Context context) {
        this.uploadFiles = uploadFiles;
		this.handler = handler;
		this.context = context;
	}

	@Override
	public void run() {
		String code =null;
		String message = null;
		// The picture is sent under the form field name articlePicUrl; a null return is treated as
		// a failed connection.
		String json = CommonFun.connectSerPostForPic("articlePicUrl",
				StringData.connectSer.UPDATE_IMG, uploadFiles);
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			String result = pj.getString("info");
			if(code != null && code.equals("0")) {
				 // info is itself a JSON text, parsed again here to pull out userHeadUrl.
				 ParseJson pjs = new ParseJson(result);
				Mapplication.userBean.setUserheadurl(pjs.getString("userHeadUrl"));
				message = "\u4e0a\u4f20\u6210\u529f";
			} else {
				message = "\u4e0a\u4f20\u5931\u8d25";
			}
		}
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		handler.obtainMessage(209, map).sendToTarget();
	}

}
