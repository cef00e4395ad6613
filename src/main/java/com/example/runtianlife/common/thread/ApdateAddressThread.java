/*
 * Updates a saved delivery address by posting its id and fields to the updateAddr action. The
 * handler gets what 2 with code, message and the id read from the response. A code of "0" replaces
 * the server message with a fixed success text. A request that returns nothing gives the
 * connection-failure message.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.Address;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ApdateAddressThread extends Thread {
	private Context context;
	private Handler handler;
	private Address address;

	public ApdateAddressThread(Context context, Handler handler, Address address) {
		this.context = context;
		this.handler = handler;
		this.address = address;

	}

	public void run() {
		String code = null;
		String message = null;
		// Stays 0 when the request returns nothing.
		int id=0;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Concatenation turns the id into text whatever its type.
		String mid=address.getId()+"";
		params.add(new BasicNameValuePair("id",mid));
		params.add(new BasicNameValuePair("username", address.getName()));
		params.add(new BasicNameValuePair("mobile", address.getPhone_phone()));
		params.add(new BasicNameValuePair("province", address.getProvince()));
		params.add(new BasicNameValuePair("city", address.getCity()));
		params.add(new BasicNameValuePair("area", address.getArea()));
		params.add(new BasicNameValuePair("locationaddr", address.getLocationaddr()));

		String json = CommonFun.connectPhpPost(params,	"updateAddr");

		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			// Read from the root of the response, not from info.
			id=pj.getInt("id");

			if("0".equals(code)){
				message="修改地址成功";
			}
			pj.getString("info");

		}

		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("id", id);
		handler.obtainMessage(2, map).sendToTarget();
	}
}
