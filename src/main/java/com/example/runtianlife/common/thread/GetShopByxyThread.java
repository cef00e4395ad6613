/*
 * Finds the shop that serves a delivery address by posting the address text, coordinates and city
 * to "getshopbyxy_1". It then posts message 204 with code, message and result, where result is the
 * shop id or -1. With no Address given, it falls back to the shared Mapplication.locationBean. A
 * found shop also overwrites the shared Mapplication.limitmoney and deliveryfee values.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.Address;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetShopByxyThread extends Thread {

	private Context context;
	private Handler handler;
	private Address address;

	public GetShopByxyThread(Context context, Handler handler, Address address) {
		this.context = context;
		this.handler = handler;
		this.address = address;

	}

	@Override
	public void run() {
		String code = null;
		String message = null;
		int result = -1;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String shouhuo_address = null;
		if (address == null) {
			shouhuo_address = Mapplication.locationBean.getAddr();
		} else {
			shouhuo_address = address.getAddress();
		}
		String ln = "";
		String lt = "";
		String city = "";
		// With an explicit Address the city stays "", so the city parameter is filled only on the
		// location fallback path.
		if (address != null) {
			ln = address.getLng();
			lt = address.getLat();
		} else {
			// Concatenating with "" turns the numeric coordinate into text; for example 116.4 is
			// sent as "116.4".
			ln = Mapplication.locationBean.getLontitude() + "";
			if (ln == null) {
				ln = "";
			}
			lt = Mapplication.locationBean.getLatitude() + "";
			if (lt == null) {
				lt = "";
			}
			city = Mapplication.locationBean.getDistrict();
		}
		params.add(new BasicNameValuePair("shouhuo_address", shouhuo_address));
		params.add(new BasicNameValuePair("lng", ln));
		params.add(new BasicNameValuePair("lat", lt));
		params.add(new BasicNameValuePair("city", city));
		String submintResult = CommonFun.connectPhpPost(params, "getshopbyxy_1");
		if (submintResult != null) {
			ParseJson pj = new ParseJson(submintResult);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			String info = pj.getString("info");
			if (info != null && !info.isEmpty() && !info.equals("null") && !info.equals("[]")) {
				ParseJson pj1 = new ParseJson(info);
				result = pj1.getInt("id");
				String limimney = pj1.getString("limitmoney");
				// A missing or empty limitmoney or deliveryfee defaults to "0" and parses to 0.0f.
				// A non-numeric value makes Float.parseFloat throw NumberFormatException, which
				// ends the thread before any message is posted.
				if (limimney == null || limimney.isEmpty()) {
					limimney = "0";
				}
				Mapplication.limitmoney = Float.parseFloat(limimney);
				String deliveryfee = pj1.getString("deliveryfee");
				if (deliveryfee == null || deliveryfee.isEmpty()) {
					deliveryfee = "0";
				}
				Mapplication.deliveryfee = Float.parseFloat(deliveryfee);
			}
		}
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		// result stays -1 when there was no reply or info was empty, "null" or "[]". Because this
		// check runs after the connection-failure check, its text replaces that message.
		if (result == -1) {
			message = "\u951f\u65a4\u62f7\u6b49,\u672a\u951f\u65a4\u62f7\u901a\u951f\u65a4\u62f7\u951f\u65a4\u62f7";
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("result", result);
		handler.obtainMessage(204, map).sendToTarget();
	}
}
