/*
 * Clears the whole shopping cart on a background thread by posting to the rmAllCart action. It
 * then sends code and message to the handler as what 263, falling back to the connect-failure
 * string when code is null.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.CartsGoodList;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RmAllCart extends Thread{
	private Handler handler;
	private Context context;
	private CartsGoodList cartBean;
	
	public RmAllCart(Handler handler,Context context) {
		super();
		this.handler = handler;
		this.context = context;
	}
	public void run() {
		String code = null;
		String message = null;
		String time =null;
		new ArrayList<Object>();
		
		// Passing null instead of a list means this thread adds no fields of its own to the
		// request.
		String temp_json = CommonFun.connectPhpPost(null, "rmAllCart");
		// {"errorCode":0,"msg":"结果码与错误消息","info":"详细信息"}

		if (null != temp_json) {
			ParseJson parseJson = new ParseJson(temp_json);
			code = parseJson.getString("errorCode");
			message = parseJson.getString("msg");
		    time=parseJson.getString("info");
			
		}
		if (null == code) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		
		handler.obtainMessage(263, map).sendToTarget();
	}

}
