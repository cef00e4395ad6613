/*
 * Runs on its own thread to fetch one page of the integral list by POSTing pageSize and
 * currentPageNumber to "integIationList". It parses errorCode, msg and info from the JSON
 * response. It then posts a map of code, message and the parsed list to the handler with what 240.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.IntegIationListBean;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class IntegIationThread extends Thread {
	private Context context;
	private Handler handler;
	String code = null;
	String message = null;
	String result = null;
	String currentPageNumber;
	String pageSize;
	public IntegIationThread(Context context, Handler handler,String currentPageNumber,String pageSize) {
		this.context = context;
		this.handler = handler;
		this.currentPageNumber=currentPageNumber;
		this.pageSize=pageSize;
	}

	@Override
	public void run() {
		// areas is null when the request fails or info is empty.
		List<IntegIationListBean> areas = ApplyAnchor();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("areas",areas);
		// sendToTarget delivers the map on the handler's own thread, not on this worker thread.
		handler.obtainMessage(240, map).sendToTarget();
	}

	private List<IntegIationListBean> ApplyAnchor() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pageSize", pageSize));
		params.add(new BasicNameValuePair("currentPageNumber", currentPageNumber));
		String json = CommonFun.connectPhpPost(params,"integIationList");
		List<IntegIationListBean> areas=null;
		if (json != null) {
			ParseJson p = new ParseJson(json);
			code = p.getString("errorCode");
			message = p.getString("msg");
			result = p.getString("info");
			Log.e("getMyComments", String.valueOf(result));
			// An info value of "", "null" or "[]" leaves areas null rather than an empty list.
			if (result != null && !result.equals("")
					&& !result.equals("null") && !result.equals("[]")) {
				areas=ParseJson.paraserIntegIationList(result);
			}
		}
		// A null code means there was no response or it had no errorCode, so the message falls
		// back to the connection-failure string.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		return  areas;
	}
}
