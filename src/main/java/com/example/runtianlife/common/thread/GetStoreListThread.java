/*
 * Requests the shops for an address id from the "shops" action on a background thread and posts
 * message 2 with code, message and storeBeans. Unlike the paged fetchers, it sends the request
 * without checking for a logged-in user.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.StoreBean;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetStoreListThread extends Thread {

	private Context context;
	private Handler handler;
	private String addressid;

	public GetStoreListThread(Context context, Handler handler, String addressid) {
		this.context = context;
		this.handler = handler;
		this.addressid = addressid;
	}

	@Override
	public void run() {
		String code = null;
		String message = null;
		String result = null;
		List<StoreBean> storeBeans = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("addressid", addressid) );
		String storeResult = CommonFun.connectPhpPost(params, "shops");
		if (storeResult != null) {
			ParseJson pj = new ParseJson(storeResult);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			result = pj.getString("info");
			// storeBeans stays null for an empty, "null" or "[]" info string and also when the
			// request failed.
			if (result != null && !result.equals("") && !result.equals("null")
					&& !result.equals("[]")) {
				storeBeans = ParseJson.paraserStore(result);
				
			}
		}
		// A null code, caused by no reply or a reply without errorCode, swaps in the
		// connection-failure text.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("storeBeans", storeBeans);
		handler.obtainMessage(2, map).sendToTarget();
	}
}
