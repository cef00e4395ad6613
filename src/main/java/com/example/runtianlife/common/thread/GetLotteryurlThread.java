/*
 * Fetches the share link data on a background thread with an empty parameter list. It posts to
 * GET_LOTTERY_URL and maps info into a ShareBean with Gson. The result is sent as Handler message
 * what 103 with "code", "message" and "shareBean".
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.StringData;
import com.example.runtianlife.common.bean.ShareBean;
import com.example.sudu.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 获取推广图分享链接
 */
public class GetLotteryurlThread extends Thread{
	
	private Handler handler;
	private Context context;
	
	public GetLotteryurlThread(Handler handler,Context context){
		this.handler=handler;
		this.context=context;
	}

	public void run() {
		String code = null;
		String message = null;
		// The endpoint is called with no parameters, so the server needs no user or store id for
		// this request.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String json = CommonFun.connectPhpPost(params,
				StringData.connectSer.GET_LOTTERY_URL);
		ShareBean shareBean=null;
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			String result = pj.getString("info");
			// An empty or literal "null" info leaves shareBean null. Other text, including "[]",
			// is passed to Gson.
			if (result != null && !result.isEmpty()
					&& !result.equals("null")) {
				shareBean = new Gson().fromJson(result, ShareBean.class);
			}
		}
		// A null code means no response or no errorCode arrived, so the connection-failure string
		// is used as the message.
		if(code == null){
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("shareBean", shareBean);
		handler.obtainMessage(103, map).sendToTarget();
	}
}
