/*
 * Uploads a company certification to companyAttest on a background thread: the bean plus its
 * front, reverse and license pictures. It then posts message 273 with errorCode, a publish success
 * or failure text, and the isAttest and companyName values read from the info object. Those two
 * values are instance fields, so they stay null when there is no response or info does not parse.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.CompanyAssetsBean;
import com.example.sudu.R;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyAssetThread extends Thread {
	private Handler handler;
	private Context context;
	private CompanyAssetsBean assetsBean;
	String companyName;
	String isAttest;

	public CompanyAssetThread(Context context, Handler handler,
			CompanyAssetsBean assetsBean) {
		this.context = context;
		this.handler = handler;
		this.assetsBean = assetsBean;
	}

	@Override
	public void run() {
		String code = null;
		String message = null;
		String json = CommonFun.connectSerPostCompanyAssets(assetsBean,
				"companyAttest", assetsBean.getFrontPic(),
				assetsBean.getReversePic(), assetsBean.getLicensePic());
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			// Any code other than "0", including a missing one, gives the failure text; a null
			// code is later replaced by the connection-failure string.
			if (code != null && code.equals("0")) {
				message = "发布成功";
			} else {
				message = "发布失败";
			}
			String result = pj.getString("info");
			try {
				// optString returns "" for a missing key instead of throwing; a malformed info
				// string throws JSONException and leaves both fields unset.
				JSONObject jsonObject = new JSONObject(result);
				isAttest = jsonObject.optString("isAttest");
				companyName = jsonObject.optString("companyName");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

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

	/**
	 * Builds a getter name from the field name and calls it by reflection, e.g. "companyName"
	 * becomes getCompanyName. Any failure, such as a missing method, prints the stack trace and
	 * returns null.
	 */
	private static Object getFieldValueByName(String fieldName, Object o) {
		try {
			String firstLetter = fieldName.substring(0, 1).toUpperCase();
			String getter = "get" + firstLetter + fieldName.substring(1);
			Method method = o.getClass().getMethod(getter, new Class[] {});
			Object value = method.invoke(o, new Object[] {});
			return value;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
