/*
 * Marks an item as collected by posting typeId and nrId to the addCollect action, then sends the
 * handler a map with code, message and a result text under areas. ApplyAnchor does the request and
 * sets the code and message fields, which run reads afterwards.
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

public class AddCollectThread extends Thread {
	private Context context;
	private Handler handler;
	String code = null;
	String message = null;
	String result = null;
	String nrId;
	String typeId;
	
	public AddCollectThread(Context context, Handler handler,String typeId,String nrId) {
		this.nrId=nrId;
		this.typeId=typeId;
		this.context = context;
		this.handler = handler;
	}

	public void run() {
		String areas = ApplyAnchor();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("areas", areas);
		// 238 + 4 gives 242, the what value the handler must check.
		handler.obtainMessage(238 + 4, map).sendToTarget();
	}

	private String ApplyAnchor() {

		// Starts empty so areas is never null; it becomes the collect-success text only when the
		// server message is exactly the generic success text.
		String areas = "";

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("typeId", typeId));
		params.add(new BasicNameValuePair("nrId", nrId));

		String json = CommonFun.connectPhpPost(params, "addCollect");

		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");

			if (message.equals("操作成功"))
				areas = "收藏成功";

		}

		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}

		return areas;

	}
}
