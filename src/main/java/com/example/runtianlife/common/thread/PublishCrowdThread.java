/*
 * Publishes a crowdfunding entry with its images on a background thread and reports the result to
 * a handler as what 2. run stamps the current user id onto the bean, then sends the bean and the
 * image paths through CommonFun.connectSerPostForPics. errorCode "0" gives a fixed success text
 * and any other code gives a fixed failure text. A null code gives the connect-failure string.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.StringData;
import com.example.runtianlife.common.bean.CrowdfundBean;
import com.example.sudu.R;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishCrowdThread extends Thread{
	private CrowdfundBean crowdfundBean;
	private Handler handler;
	private List<String> imgs;
	private Context context;
	
	public PublishCrowdThread(Context context,Handler handler,CrowdfundBean crowdfundBean,List<String> imgs) {
		super();
		this.context = context;
		this.handler = handler;
		this.crowdfundBean=crowdfundBean;
		this.imgs=imgs;
	}
	public void run() {
		String code = null;
		String message = null;
		// This must happen before the upload so the bean carries the current user id. It requires
		// Mapplication.userBean to be non-null.
		crowdfundBean.setUserId(Mapplication.userBean.getUser_id());
		Gson gson = new Gson();
		String postData = gson.toJson(crowdfundBean);
		
		String temp_json = CommonFun.connectSerPostForPics(crowdfundBean, StringData.connectSer.BUSINESS_PUBLISH_CROWDFUNDED, imgs);
		// {"errorCode":0,"msg":"结果码与错误消息","info":"详细信息"}
		if (null != temp_json) {
			ParseJson parseJson = new ParseJson(temp_json);
			code = parseJson.getString("errorCode");
			if (null != code && code.equals("0")) {
				message = "发布成功";
			} else {
				message = "发布失败";
			}
			String result=parseJson.getString("info");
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
