/*
 * Deletes a saved address on a worker thread by posting its id to the DEL_ADDRS endpoint, then
 * reports the outcome to the caller's Handler as message 206 with a map holding code and message.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.StringData;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DeleteAddressThread  extends Thread{

	private String id;
	private Handler handler;
	private Context context;
	
	
	public DeleteAddressThread(String id, Handler handler, Context context) {
		this.id = id;
		this.handler = handler;
		this.context = context;
	}



	public void run() {
		
		String code = null;
		String message = null;
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		// String concatenation turns a null id into the text "null" rather than failing.
		params.add(new BasicNameValuePair("id", id + ""));

		String json = CommonFun.connectPhpPost(params, StringData.connectSer.DEL_ADDRS);  
		
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			// errorCode "0" counts as success and replaces the server's msg with a fixed success
			// text; any other code keeps the server's msg.
			if (code != null && code.equals("0")) {
				message = "删除成功";
			} 
			
			
			pj.getString("info");
		}
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);

		handler.obtainMessage(206, map).sendToTarget();

	}
	

}
