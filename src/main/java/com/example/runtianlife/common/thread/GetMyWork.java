/*
 * Fetches one page of up to 20 videos for the user id passed in and posts it to a Handler as
 * message what 235. run first calls getMyVideo, which stores errorCode and msg in the fields code
 * and message. run then copies those fields into the map, with the parsed list under areas.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.MyVideo;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetMyWork  extends Thread {
	private Context context;
	private Handler handler;
	/**
	 * Written by getMyVideo and read by run afterwards, so run must call getMyVideo before
	 * building the map.
	 */
	String code = null;
	String message = null;
	String result = null;
	String currentPageNumber;
	String userid;
	public GetMyWork(Context context, Handler handler,
			String currentPageNumber,String userid) {

		this.context = context;
		this.handler = handler;
		this.currentPageNumber = currentPageNumber;
		this.userid=userid;
	}
	public void run() {

		List<MyVideo> areas = getMyVideo();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("areas", areas);
		handler.obtainMessage(235, map).sendToTarget();
	}


	private List<MyVideo> getMyVideo() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pageSize", "20"));
		params.add(new BasicNameValuePair("userId", userid));
		params.add(new BasicNameValuePair("currentPageNumber", currentPageNumber));
		// The page number and user id are sent exactly as the caller passed them, with no
		// conversion or offset.
		String jsonval = CommonFun.connectPhpPost(params, "myVideoList");
		List<MyVideo> areas = null;
		if (jsonval != null) { 
			ParseJson pj = new ParseJson(jsonval);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			result = pj.getString("info");
			// Null, empty, "null" or "[]" info skips parsing and leaves areas null.
			if (result == null || result.equals("") || result.equals("null")
					|| result.equals("[]")) {
				;
			} else {
				
				areas =ParseJson.paraserMyVideo(result);
			}

		}
		// When no errorCode was obtained, message becomes the connection-failure string while code
		// stays null.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}

		return areas;
	}
	
	

	 
	
	
}
