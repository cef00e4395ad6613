/*
 * Sends a YouHuiEditBean and its activity pictures to the server on a background thread and
 * reports to the Handler with what 273. run first replaces the bean's picture paths with the
 * strings FileUtils.getBytesFromFile makes from each file. It then posts the bean together with
 * the original path list and reads errorCode and info. The handler's map holds code, message,
 * isAttest and companyName.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.FileUtils;
import com.example.runtianlife.common.ParseJson;
import com.example.sudu.R;
import com.caldatec.ruralmusicshow.bean.YouHuiEditBean;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YouHuiEditThread extends Thread{

	private Context context;
	private Handler hander;
	/**
	 * The bean is changed in place: after run its picture list no longer holds file paths.
	 */
	private YouHuiEditBean huiPublishBean;
	
	
	
	public YouHuiEditThread(Context context, Handler hander,
			YouHuiEditBean huiPublishBean) {
		super();
		this.context = context;
		this.hander = hander;
		this.huiPublishBean = huiPublishBean;
	}

	boolean isedit;
	/**
	 * Both are filled from the reply's info and stay null when there is no reply or info cannot be
	 * parsed as a JSON object.
	 */
	String isAttest;
	String companyName;
	@Override
	public void run() {
		String code = null;
		String message = null;
		// imgs keeps the original path list, which is still passed to the upload call after the
		// bean's list is swapped.
		List<String> imgs = huiPublishBean.getActivityPicss();
		if (imgs != null) {
			List<String> picList = new ArrayList<String>();
			for (int i = 0; i < imgs.size(); i++) {
				String bytes = FileUtils.getBytesFromFile(imgs.get(i));
				picList.add(bytes);
			}
			huiPublishBean.setActivityPicss(picList);
		}
		String json =  CommonFun.connectSerPostForPics(huiPublishBean,"publishActivity",imgs);
		if(json != null){
			ParseJson pj=new ParseJson(json);
			code = pj.getString("errorCode");
			// Only errorCode "0" selects the first message; any other non-null code selects the
			// second.
			if(code!=null&&code.equals("0")){
				message="\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u7f34\u7678\u62f7";
			}else{
				message="\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u5931\u951f\u65a4\u62f7";
			}
			String infoResult=pj.getString("info");
			// certification state and company name
			try {
				JSONObject jsonObject = new JSONObject(infoResult);
				// optString yields an empty string when the key is absent.
				isAttest = jsonObject.optString("isAttest");
				companyName = jsonObject.optString("companyName");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// A null code, as when no reply came back, replaces the message with the
		// connection-failure string.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("isAttest", isAttest);
		map.put("companyName", companyName);
		hander.obtainMessage(273, map).sendToTarget();
	}
	
	
	/**
	 * Reads a property value through its getter.
	 */
	private static Object getFieldValueByName(String fieldName, Object o) {
		try {
			String firstLetter = fieldName.substring(0, 1).toUpperCase();
			String getter = "get" + firstLetter + fieldName.substring(1);
			Method method = o.getClass().getMethod(getter, new Class[]{});
			Object value = method.invoke(o, new Object[]{});
			return value;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	

}
