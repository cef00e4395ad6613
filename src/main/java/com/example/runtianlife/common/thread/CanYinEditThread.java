/*
 * Submits an edited catering entry with pictures from a background thread. Each picture path in
 * the bean is replaced by the string FileUtils.getBytesFromFile returns for it. The bean is then
 * posted to the "publishService" action, and the reply's code, message, isAttest and companyName
 * go back to the caller's Handler as one map with what 273.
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

/**
 * 修改餐饮信息的线程（有图）
 */
public class CanYinEditThread extends Thread {
	private Context context;
	private Handler handler;
	/**
	 * Changed inside run(): its picture list is swapped for the encoded strings before the upload,
	 * so the caller's bean no longer holds file paths afterwards.
	 */
	private YouHuiEditBean huiPublishBean;
	/**
	 * Taken from the reply's info object. It stays null when no reply arrives or info does not
	 * parse as a JSON object, and the map then carries null.
	 */
	String isAttest;
	String companyName;

	public CanYinEditThread(Context context, Handler handler,
			YouHuiEditBean huiPublishBean) {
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
			// A new list is set on the bean, so imgs still refers to the original path list passed
			// in the upload call below.
			huiPublishBean.setActivityPicss(picList);
		}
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
		// Also catches a reply with no errorCode: the 发布失败 text set above is overwritten by the
		// connection-failure string.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("isAttest", isAttest);
		map.put("companyName", companyName);
		handler.obtainMessage(273, map).sendToTarget();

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
