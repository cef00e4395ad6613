/*
 * Loads one page of withdraw records for the user in Mapplication.userBean and sends them to a
 * Handler as message what 1. The constructor's page index is zero-based and is sent one higher,
 * together with the page size, to BUSINESS_HISTORYS. The reply's errorCode, msg and parsed info
 * become the map entries code, message and wbeans.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.StringData;
import com.example.runtianlife.common.bean.WithdrawBean;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetMyWithdrawListThread extends Thread {
	private Handler handler; 
	private Context context;
	/**
	 * Zero-based page index: pager 2 is sent as currentPageNumber "3".
	 */
	private int pager;
	private int pagerSize;
	
	public GetMyWithdrawListThread(Handler handler, Context context, int pager, int pagerSize) {
		super();
		this.handler = handler; 
		this.context = context;
		this.pager = pager;  
		this.pagerSize = pagerSize;
	}
 
	public void run() {
		String code = null;
		String message = null;
		List<WithdrawBean> wbeans = null; 
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String url = null;
		// The conditional keeps building the pairs from throwing when userBean is null, but the
		// post itself only happens when userBean is set.
		params.add(new BasicNameValuePair("userId",  Mapplication.userBean != null ? Mapplication.userBean.getUser_id() : null));
		
		params.add(new BasicNameValuePair("pageSize", new StringBuilder(pagerSize+"").toString()));
		params.add(new BasicNameValuePair("currentPageNumber", (pager + 1)+""));
		url = StringData.connectSer.BUSINESS_HISTORYS; 
		// With no user set, nothing is posted and the handler receives no message, so a caller
		// gets no reply in that case.
		if (Mapplication.userBean != null) {
			String jsonval = CommonFun.connectPhpPost(params, url);
			if (jsonval != null) { 
				ParseJson pj = new ParseJson(jsonval);
				code = pj.getString("errorCode");
				message = pj.getString("msg"); 
				String result = pj.getString("info");
				// Empty, "null" or "[]" info leaves wbeans null, so the handler sees null instead
				// of an empty list.
				if (result == null || result.equals("") || result.equals("null") || result.equals("[]")) {
					;
				} else { 
					wbeans = ParseJson.paraserWithdraw(result);
				} 
			}
			// A null code means the post returned nothing usable, and message becomes the
			// connection-failure string.
			if (code == null) {
				message = context.getString(R.string.conect_fail);
			}
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("code", code);
			map.put("message", message);
			map.put("wbeans", wbeans);
			handler.obtainMessage(1, map).sendToTarget();
		}
	}
	
	
}
