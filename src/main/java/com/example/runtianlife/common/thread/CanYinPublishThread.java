/*
 * Publishes a new catering entry with pictures from a background thread. It encodes every picture
 * path on the bean, posts the bean plus the original paths to "publishService", and reads
 * errorCode and the info object from the reply. The caller's Handler receives a map with code,
 * message, isAttest and companyName under what 273.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.FileUtils;
import com.example.runtianlife.common.ParseJson;
import com.example.sudu.R;
import com.caldatec.ruralmusicshow.bean.YouHuiPublishBean;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CanYinPublishThread extends Thread {
	private Context context;
	private Handler handler;
	/**
	 * Modified during run(): the picture paths are replaced with encoded strings, so the bean
	 * should not be reused as if it still held paths.
	 */
	private YouHuiPublishBean huiPublishBean;
	/**
	 * Read from info with optString, which yields an empty string for a missing key; it remains
	 * null only when no reply arrives or info is not a JSON object.
	 */
	String isAttest;
	String companyName;// 企业认证名称

	public CanYinPublishThread(Context context, Handler handler,
			YouHuiPublishBean huiPublishBean) {
		this.context = context;
		this.handler = handler;
		this.huiPublishBean = huiPublishBean;
	}

	@Override
	public void run() {
		String code = null;
		String message = null;
		List<String> imgs = huiPublishBean.getActivityPicss();
		if (imgs != null) {
			List<String> picList = new ArrayList<String>();
			String encodedString;
			for (int i = 0; i < imgs.size(); i++) {
				encodedString = FileUtils.getBytesFromFile(imgs.get(i));
				picList.add(encodedString);
			}
			huiPublishBean.setActivityPicss(picList);
		}
		// imgs still holds the unencoded paths, because the bean was given a fresh list rather
		// than having this one changed.
		String json = CommonFun.connectSerPostForPics(huiPublishBean,
				"publishService", imgs);
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			if (code != null && code.equals("0")) {
				message = "发布成功";
			} else {
				message = "发布失败";
			}
			String result = pj.getString("info");
			try {
				JSONObject jsonObject = new JSONObject(result);
				isAttest = jsonObject.optString("isAttest");
				companyName = jsonObject.optString("companyName");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// A null code means either no reply or a reply without errorCode; both report the
		// connection-failure string instead of success or failure text.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("isAttest", isAttest);
		map.put("companyName", companyName);
		handler.obtainMessage(273, map)
				.sendToTarget();

	}

	private static Object getFieldValueByName(String fieldName, Object o) {
		try {
			String firstLetter = fieldName.substring(0, 1).toUpperCase();
			// 获得和属性对应的getXXX()方法的名字
			String getter = "get" + firstLetter + fieldName.substring(1);
			// 获得和属性对应的getXXX()方法
			Method method = o.getClass().getMethod(getter);
			// 调用原对象的getXXX()方法
			Object value = method.invoke(o);

			return value;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
