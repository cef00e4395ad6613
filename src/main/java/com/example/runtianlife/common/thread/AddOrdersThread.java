/*
 * Posts a newly built RequestParams to the payOrder action through connectPhpPosts and reports to
 * a Handler with what 1. When the info payload is not empty text, null or [], Gson parses it into
 * a CreateOrderBackBean. Otherwise the map carries null under createOrderBackBean alongside code
 * and message. A failed request leaves code null and sets the connection-failure message.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.CreateOrderBackBean;
import com.example.runtianlife.common.bean.OderBean;
import com.example.sudu.R;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class AddOrdersThread extends Thread {
	private Context context;
	private Handler handler;
	OderBean bean;

	public AddOrdersThread(Context context, Handler handler,OderBean bean) {
		this.context = context;
		this.handler = handler;
		this.bean=bean;
	}

	public void run() {
		String code = null;
		String message = null;
		CreateOrderBackBean createOrderBackBean = null;
		
		RequestParams params=new RequestParams();

		String json = CommonFun.connectPhpPosts(params,	"payOrder");
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			String result = pj.getString("info");

			// Gson maps fields by name by default, so the bean's field names must match the JSON
			// keys in info.
			if (result != null && !result.equals("") && !result.equals("null")
					&& !result.equals("[]")) {
				Gson gson = new Gson();
				createOrderBackBean = gson.fromJson(result,
						CreateOrderBackBean.class);
			}

		}

		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("createOrderBackBean", createOrderBackBean);
		handler.obtainMessage(1, map).sendToTarget();
	}

	/**
	 * 新余额刷新
	 */
	private void refreshMoney(){

		// Fetches the balance with no parameters and stores the money field of info on
		// Mapplication.userBean as text; an info of empty text, null or [] leaves the balance as
		// it was.
		String json = CommonFun.connectPhpPost(null,	"getmoney");
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			pj.getString("errorCode");
			pj.getString("msg");
			String result = pj.getString("info");

			if(result!=null && !result.equals("") && !result.equals("null")	&& !result.equals("[]")){
				ParseJson pjInfo=new ParseJson(result);
				String money=pjInfo.getString("money");
				Mapplication.userBean.setBalance(money);
			}
		}
	}

}
