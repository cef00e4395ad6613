/*
 * Sends a new delivery address to the addAddr action and reports the outcome to a Handler with
 * what 1 and a map of code and message. A code of "0" swaps the server message for a fixed success
 * text. When flag is 1, the address the server echoes back in info is parsed with Gson and becomes
 * the application-wide Mapplication.address, written from this worker thread. Any other flag
 * leaves that global as it was.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.Address;
import com.example.runtianlife.common.bean.AddressBack;
import com.example.sudu.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddAddressThread extends Thread {
	private Context context;
	private Handler handler;
	private Address address;
	private int flag;

	public AddAddressThread(Context context, Handler handler, Address address,int flag) {
		this.context = context;
		this.handler = handler;
		this.address = address;
		this.flag=flag;
	}

	public void run() {
		String code = null;
		String message = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Every field is read from address, so it must be non-null; the getters' values are sent
		// as they are.
		params.add(new BasicNameValuePair("username", address.getName()));
		params.add(new BasicNameValuePair("mobile", address.getPhone_phone()));
		params.add(new BasicNameValuePair("province", address.getProvince()));
		params.add(new BasicNameValuePair("city", address.getCity()));
		params.add(new BasicNameValuePair("area", address.getArea()));
		params.add(new BasicNameValuePair("locationaddr", address.getLocationaddr()));

		//mobile：电话，province：省，city：市，area：区，locationaddr:地址详情

		String json = CommonFun.connectPhpPost(params,	"addAddr");

		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");

			if("0".equals(code)){
				message="添加地址成功";
			}
			String result = pj.getString("info");
			if(flag==1){
				// An info of empty text, null or an empty JSON array [] skips the update and keeps
				// the previous global address.
				if (result != null && !result.isEmpty() && !result.equals("null") && !result.equals("[]")) {
					Gson gson = new Gson();
					AddressBack addressBack = gson.fromJson(result, AddressBack.class);
					if (addressBack != null) {
						// A fresh Address replaces the old one, so no field from the previous
						// global survives.
						Mapplication.address = new Address();
						Mapplication.address.setId(addressBack.getId());
						Mapplication.address.setAddr(addressBack.getAddr());
						Mapplication.address.setArea(addressBack.getArea());
						Mapplication.address.setCity(addressBack.getCity());
						Mapplication.address.setIsDefault(addressBack.getDefault_address());
						Mapplication.address.setProvince(addressBack.getProvince());
						Mapplication.address.setPhone_phone(addressBack.getMobile());
						Mapplication.address.setName(addressBack.getUsername());
						// The display text joins the parts with no separator: province A, city B,
						// area C and addr D give ABCD.
						Mapplication.address.setAddress(addressBack.getProvince()+addressBack.getCity()+addressBack.getArea()+addressBack.getAddr());
					}

				}
			}


		}

		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		handler.obtainMessage(1, map).sendToTarget();
	}
}
