/*
 * Loads the details of one activity id on a background thread and sends them to the Handler with
 * what 274. getMyVideo posts the id and maps the whole reply with fastjson into a
 * CategoryDetailBean. run derives code from that bean's error code and sends code, message and the
 * bean in a map.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.bean.CategoryDetailBean;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 活动详情
 */
public class activicyDetailsThread extends Thread {

	private Handler handler;
	private Context context;
	String activityId;
	
	String code = null;
	String message = null;
	String result =null;
	public activicyDetailsThread(Context context, Handler handler,String activityId) {
		this.context = context;
		this.handler = handler;
		this.activityId = activityId;
	}
	
	@Override
	public void run() {
		CategoryDetailBean areas = getMyVideo();
		Map<String, Object> map = new HashMap<String, Object>();
		// The code is the bean's error code as text, e.g. an error code of 0 gives "0"; with no
		// bean it is null.
		map.put("code", areas != null ? areas.getErrorCode()+"" : null);
		map.put("message", message);
		map.put("areas", areas);
		handler.obtainMessage(274, map).sendToTarget();
	}

	

	/**
	 * 获取活动详情
	 */
	private CategoryDetailBean getMyVideo() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("activityId",activityId));
		String json = CommonFun.connectPhpPost(params,"activicyDetails");// 链接服务器
		CategoryDetailBean areas = null;
		if (json != null) {
			 areas = JSON.parseObject(json,CategoryDetailBean.class);
		}
		// message is set only when the server cannot be reached; after any reply it stays null.
		if (json == null) {
			message = context.getString(R.string.conect_fail);
		}
		return areas;
	}

}
