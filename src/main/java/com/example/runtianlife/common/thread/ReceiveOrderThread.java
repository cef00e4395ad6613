/*
 * Tells the server, off the main thread, that the logged-in user accepts an order, posting userId
 * from Mapplication.userBean and orderId to RECEIVE_ORDER. The reply's errorCode selects one of
 * two fixed texts. The map with code and message goes to the handler as what 1.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.StringData;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ReceiveOrderThread  extends Thread{
	private Handler handler;
	private Context context;
	private String orderId;
	
	public ReceiveOrderThread(Context context,Handler handler, String orderId) {
		super();
		this.context = context;
		this.handler = handler;
		this.orderId=orderId;
	}
	public void run() {
		String code = null;
		String message = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", Mapplication.userBean.getUser_id()));//用户id
		params.add(new BasicNameValuePair("orderId",orderId));
		String temp_json = CommonFun.connectPhpPost(params, StringData.connectSer.RECEIVE_ORDER);
		// {"errorCode":0,"msg":"结果码与错误消息","info":"详细信息"}
		if (null != temp_json) {
			ParseJson parseJson = new ParseJson(temp_json);
			code = parseJson.getString("errorCode");
			message = parseJson.getString("msg");
			String result = parseJson.getString("info");
			// Writing "0".equals(code) avoids a null check. Any non-zero or missing code takes the
			// second text, so the server's msg read above is never what gets shown.
			if ("0".equals(code)) {
				message = "\u951f\u63a5\u7889\u62f7\u951f\u7f34\u7678\u62f7";
			} else {
				message = "\u951f\u63a5\u7889\u62f7\u5931\u951f\u65a4\u62f7";
			}
		}
		// When code is null, at least when no reply arrived, the connect-failure string replaces
		// any text set above.
		if (null == code) {
			message = context.getString(R.string.conect_fail);
		}

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		handler.obtainMessage(1, map).sendToTarget();
	}


}
