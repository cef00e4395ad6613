/*
 * Asks the getCartNum action for the number of goods in the cart and delivers it to a Handler as
 * message 258. run calls getMyVideo, which posts with no parameters, keeps errorCode and msg in
 * the code and message fields, and reads goodsNum from the info object.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class getCartNumThread extends Thread {

	String code = null;
	String message = null;
	String result = null;
	private Context context;
	private Handler handler;

	public getCartNumThread(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		int areas = getMyVideo();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		// The count is boxed to an Integer in the map.
		map.put("areas", areas);
		handler.obtainMessage(258, map)
				.sendToTarget();
	}

	private int getMyVideo() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String result_temp = CommonFun
				.connectPhpPost(params, "getCartNum");
		// Defaults to 0. The receiver gets 0 when there is no reply, when info fails to parse, or
		// when goodsNum is absent, since optInt returns 0 for a missing key.
		int areas = 0;
		if (result_temp != null) {
			ParseJson parser = new ParseJson(result_temp);
			code = parser.getString("errorCode");
			message = parser.getString("msg");
			result = parser.getString("info");
			try {
				JSONObject json = new JSONObject(result);
				areas = json.optInt("goodsNum");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		return areas;
	}
}
