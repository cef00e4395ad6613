/*
 * Confirms receipt of an order by posting its id to confirmshouhuo, then reports back to a Handler
 * with what 202. The MyOrder passed in is included in the map, which lets the receiver match the
 * reply to the order it concerns.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.MyOrder;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 确认收货的线程
 */
public class SureOrderThread extends Thread {
	private Context context;
	private Handler handler;
	private MyOrder myOrder;

	/**
	 * 确认收货
	 */
	public SureOrderThread(Context context, Handler handler, MyOrder myOrder) {
		this.context = context;
		this.handler = handler;
		this.myOrder = myOrder;
	}

	public void run() {
		String code = null;
		String message = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Appending "" turns the id into a string whatever its type.
		params.add(new BasicNameValuePair("id", myOrder.getId() + ""));
		String json = CommonFun.connectPhpPost(params,
				"confirmshouhuo");
		if (json != null) {
			ParseJson pj = new ParseJson(
					json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			// The check is null-safe; on success the server's message is replaced with a fixed
			// success text.
			if ("0".equals(code)) {
				message = "确认订单成功";
			}
			pj.getString("info");
		}
		// A missing errorCode means the connection failed, so message becomes the
		// connection-failure string.
		if (code == null) {
			message = this.context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("myOrder", myOrder);
		Message msg = handler.obtainMessage(202,
				map);
		msg.sendToTarget();
	}
}
