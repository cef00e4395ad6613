/*
 * Refreshes the shared cart in Mapplication.cartBeans for the current store. run posts the store
 * id to getOrderCards, replaces the cached list with the parsed CartParent's order cards, and
 * signals the Handler with message 5, which carries only code and message.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.CartParent;
import com.example.sudu.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetCartListThread extends Thread{

	private Context context;
	private Handler handler;
	
	public GetCartListThread(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	public void run(){
		
		String code = null;
		String message = null;
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// With no store selected, shopid is sent as an empty string and the request still goes
		// out.
		String shopid = "";
		if(Mapplication.storeBean != null){
			shopid = Mapplication.storeBean.getId()+"";
		}
		params.add(new BasicNameValuePair("shopid", shopid));
		
		String json = CommonFun.connectPhpPost(params, "getOrderCards");
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			String result = pj.getString("info");
			// A success code clears the cache first, so a successful reply with empty info leaves
			// cartBeans null, while a failed call with no info keeps the previous list.
			if(code!=null && code.equals("0")){
				Mapplication.cartBeans = null;
			}
			if (result != null && !result.equals("") && !result.equals("null") && !result.equals("[]")) {
				CartParent cartParent = new Gson().fromJson(result, CartParent.class);
				if (cartParent != null) {
					Mapplication.cartBeans = cartParent.getOrderCards();
				}
			}
		}
		
		if(code == null){
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code",code);
		map.put("message",message);
		
		handler.obtainMessage(5, map).sendToTarget();
		
	}
}
