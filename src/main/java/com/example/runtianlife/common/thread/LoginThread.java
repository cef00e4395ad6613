/*
 * Logs a user in on a background thread and reports the outcome to a Handler. run posts the phone
 * number and a digest of the password to the "login" endpoint. When the "info" payload holds data,
 * it builds the shared Mapplication.userBean from it, saves the credentials under the "life_share"
 * preferences, may call getArea, and then posts what 1. Every other outcome posts what 0, and the
 * message object is always a map with "code" and "message" keys.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.MD5;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.SharePreferenceUtil;
import com.example.runtianlife.common.bean.Address;
import com.example.runtianlife.common.bean.UserBean;
import com.example.sudu.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginThread extends Thread {
	private String phoneNumber;
	private String passWord;
	private Handler handler;
	private Context context;
	public LoginThread(String phoneNumber, String passWord,
			Handler handler, Context context) {
		super();
		this.phoneNumber = phoneNumber;
		this.passWord = passWord;
		this.handler = handler;
		this.context = context;
	}

	@Override
	public void run() {
		String code = null;
		String message = null;
		String result = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phone_num", phoneNumber));
		// getMessageDigest works on the password's bytes in the platform default charset; passWord
		// must be non-null, or toString throws on this worker thread.
		params.add(new BasicNameValuePair("password", MD5.getMessageDigest(passWord.toString().getBytes())));
		String json = CommonFun.connectPhpPost(params, "login");
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			result = pj.getString("info");

			Log.e("user", result+"");

			// An info value of null, "", "null" or "[]" counts as a failed login even when the
			// server sent an errorCode, so the handler then gets what 0 with that code and msg.
			if(result != null && !result.equals("") && !result.equals("null") && !result.equals("[]")){

				Mapplication.userBean = new Gson().fromJson(result, UserBean.class);
				
				SharePreferenceUtil util = new SharePreferenceUtil(context,
						"life_share");
				util.setUsername(phoneNumber);
				util.setPassword(passWord);
				String addr = util.getAddr();
				// the stored address lacks its detail part; look it up
				if(addr.split("@").length<3){
					// getArea runs synchronously, so the success message below is sent only after
					// its second request has returned.
					getArea(addr, util);
				}
					
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("code", code);
				map.put("message", message);
				handler.obtainMessage(1, map).sendToTarget();
				
			}else{
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("code", code);
				map.put("message", message);
				handler.obtainMessage(0, map).sendToTarget();
			}
		} else {
			// With no response the code stays null and the message becomes the localized
			// connection failure text.
			message = context.getString(R.string.conect_fail);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("code", code);
			map.put("message", message);
			handler.obtainMessage(0, map).sendToTarget();
		}

	}
	/**
	 * Reads userBean.getUser_id(), so it may only be called after Mapplication.userBean has been
	 * assigned in run; a null or empty getAddrs answer leaves areas null and no preference is
	 * written.
	 */
	private void getArea(String addr,SharePreferenceUtil s){
		List<NameValuePair> params2 = new ArrayList<NameValuePair>();
		params2.add(new BasicNameValuePair("user_id", Mapplication.userBean.getUser_id()));
		String json = CommonFun.connectPhpPost(params2, "getAddrs");
		List<Address> areas=null;
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			String result = pj.getString("info");
			
			if(result != null && !result.equals("") && !result.equals("null") && !result.equals("[]")){
				areas = ParseJson.paraserArea(result);
			}
		}
		String[] addrs = addr.split("@");
		if(areas!=null){
			for (Address address : areas) {
				if(addrs.length>2&&addrs[1].equals(address.getId()+""))
					s.setAddr(addr+"@"+address.getAddr());
			}
		}
	}
}
