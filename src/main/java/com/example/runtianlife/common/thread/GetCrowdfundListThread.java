/*
 * Loads one page of the current user's crowdfunding entries from MY_CROWDFUNDEDS_LIST and sends
 * code, message and the parsed Crowdfund list to the Handler as message 0.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.StringData;
import com.example.runtianlife.common.bean.Crowdfund;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetCrowdfundListThread extends Thread{
	
private Handler handler;
private Context context;
private int pager;
private int pagerSize;

	public GetCrowdfundListThread( int pager, int pagerSize, Handler handler, Context context) {
		this.pager = pager;
		this.pagerSize = pagerSize;
		this.handler = handler;
		this.context = context;
	}

	public void run() {

		String code = null;
		String message = null;
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", Mapplication.userBean != null ? Mapplication.userBean.getUser_id() : ""));
		params.add(new BasicNameValuePair("pageSize", pagerSize+""));
		// pager counts from zero while the server page number counts from one: pager 0 sends "1"
		// and pager 2 sends "3".
		params.add(new BasicNameValuePair("currentPageNumber", (pager+1)+""));
		
		// The parameters are built first, but the request and the handler message both happen only
		// when userBean is set; with userBean null, run returns without notifying the Handler.
		if(Mapplication.userBean != null){
			String json = CommonFun.connectPhpPost(params, StringData.connectSer.MY_CROWDFUNDEDS_LIST);
			List<Crowdfund> productBeans = null;
			if (json != null) {
				
				ParseJson pj = new ParseJson(json);
				
				code = pj.getString("errorCode");
				message = pj.getString("msg");
				String result = pj.getString("info");
				
				// productBeans stays null for empty, "null" or "[]" info, so the receiver gets a
				// null list rather than an empty one in those cases.
				if (result != null && !result.equals("") && !result.equals("null") && !result.equals("[]")) {
					
					productBeans = ParseJson.paraserCrowdfund(result);
					
				}
			}
			
			if (code == null) {
				message = context.getString(R.string.conect_fail);
			
			}
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("code", code);
			map.put("message", message);
			map.put("productBeans", productBeans);
			
			handler.obtainMessage(0, map).sendToTarget();
			
		}
	}
}
