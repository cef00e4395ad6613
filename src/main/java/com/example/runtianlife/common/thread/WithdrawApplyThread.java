/*
 * Submits a withdrawal request built from a WithdrawBean on a background thread and reports to the
 * Handler with what 1. run stamps the current user id on the bean. It then turns each declared
 * field into a request parameter by calling that field's getter through reflection, and posts
 * them. The reply's errorCode and msg go into the handler's map.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.StringData;
import com.example.runtianlife.common.bean.WithdrawBean;
import com.example.sudu.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Submits a withdrawal application.
 */
public class WithdrawApplyThread extends Thread {
	private Context context;
	private Handler hander;
	private WithdrawBean withdrawBean;

	/**
	 * @param context
	 * @param hander
	 * @param withdrawBean
	 */
	public WithdrawApplyThread(Context context, Handler hander, WithdrawBean withdrawBean) {
		this.context = context;
		this.hander = hander;
		this.withdrawBean = withdrawBean;
	}

	@Override
	public void run() {
		String code = null;
		String message = null;
		// Set before the fields are read so the user id is among the posted parameters;
		// Mapplication.userBean must be set.
		withdrawBean.setUserId(Mapplication.userBean.getUser_id());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// every declared field of the bean is sent as a parameter, read through its getter
		Class cl = withdrawBean.getClass();
		// getDeclaredFields promises no order, so parameter order can vary. A field named amount
		// becomes parameter amount, read via getAmount; a null value or a missing getter is sent
		// as an empty string.
		for (Field field : cl.getDeclaredFields()) {
			String userString = "";
			if (getFieldValueByName(field.getName(), withdrawBean) == null) {
				userString = "";
			} else {
				userString = getFieldValueByName(field.getName(), withdrawBean)+"";
			}
			params.add(new BasicNameValuePair(field.getName(), userString));
		}
		String json = CommonFun.connectPhpPost(params,
				StringData.connectSer.APPLISPREAD_MONEY);
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			pj.getString("info");
			// On errorCode "0" the server's msg is replaced by a fixed success text; other codes
			// keep the server's msg.
			if(code!=null&&code.equals("0")){
				message="\u63d0\u73b0\u7533\u8bf7\u6210\u529f";
			}
			pj.getString("result");
		}
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		hander.obtainMessage(1, map).sendToTarget();
	}
	/**
	 * Reads a property value through its getter.
	 */
	private static Object getFieldValueByName(String fieldName, Object o) {
		try {
			// The getter name comes from upper-casing the first letter, e.g. userId gives
			// getUserId, and the getter is called with no arguments. Any failure, such as no
			// public getter of that name, is printed and yields null.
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
