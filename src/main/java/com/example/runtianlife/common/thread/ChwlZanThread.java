/*
 * Sends a like for an article on a background thread and posts message 245 with the server's code
 * and msg plus a result string. ApplyAnchor sets the code and message fields as a side effect, and
 * run then reads them into the map.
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

public class ChwlZanThread extends Thread {
	private Handler handler;
	private Context context;
	String articleId;
	String code = null;
	String message = null;
	String result = null;

	public ChwlZanThread(Context context, Handler handler,
			String articleId) {
		this.articleId = articleId;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		String areas = ApplyAnchor();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("areas", areas);
		handler.obtainMessage(245, map).sendToTarget();
	}

	private String ApplyAnchor() {
		// Stays empty unless the server's msg matches the success text exactly, in which case it
		// becomes the like-success text; the caller can check whether it is empty.
		String areas = "";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("articleId", articleId));
		String json = CommonFun.connectPhpPost(params, "txhChwlZan");
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			// Success is decided by comparing the msg text, not errorCode.
			if (message.equals("操作成功")) {
				areas = "点赞成功";
			}
		}
		// With no response, code stays null and message becomes the connection-failure string.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}

		return areas;
	}
}
