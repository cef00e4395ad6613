/*
 * Loads a user's home-page profile off the main thread and hands it to a handler. GetPersonZhu
 * posts userId to the myHomepage action and stores errorCode, msg and info in the fields code,
 * message and result. run reads those fields afterward, so GetPersonZhu must finish before the map
 * is built. The map carries code, message and the parsed PersonZhuBean under the key areas, sent
 * as what 236.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.PersonZhuBean;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 个人主页线程
 */
public class PersonZhuThread extends Thread {
	/**
	 * These fields are written by GetPersonZhu and read by run once it returns.
	 */
	String code = null;
	String message = null;
	String result=null;
	private Handler handler;
	private Context context;
	String userid;
	public PersonZhuThread(Context context,Handler handler,String userid) {
		super();
		this.context = context;
		this.handler = handler;
		this.userid = userid;
	}
	public void run() {
		PersonZhuBean personZhuBean = GetPersonZhu();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("areas", personZhuBean);
		handler.obtainMessage(236, map).sendToTarget();
	}

	/**
	 * 获取个人主页信息
	 * @return
	 */
	private PersonZhuBean GetPersonZhu() {
		PersonZhuBean areas = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", userid));
		String temp_json = CommonFun.connectPhpPost(params, "myHomepage");
		if (null != temp_json) {
			ParseJson parseJson = new ParseJson(temp_json);
			code = parseJson.getString("errorCode");
			message = parseJson.getString("msg");
			result = parseJson.getString("info");
			Log.e("myvideo", String.valueOf(result));
			
			// info is parsed only when it holds real content. Empty text, the literal "null" and
			// an empty JSON array "[]" leave areas null, and that null is what the handler
			// receives.
			if (null != result && !result.equals("") && !result.equals("null") && !result.equals("[]")) {
				areas = ParseJson.paraserperson(result);
				Log.e("fensi", areas.getUserNickName());
			}
		}
		if (null == code) {
			message = context.getString(R.string.conect_fail);
		}
		return areas;
	}

}
