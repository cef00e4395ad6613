/*
 * Loads one page of a user's materials on a background thread. run calls the private method of the
 * same name, which posts userId and the page to "mySourceList" and fills the code, message and
 * result fields. run then packs those fields with the parsed list under "areas" and sends Handler
 * message what 238.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.MyMaterialListBean;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 获取我的资料
 */
public class GetMyMetrialList extends Thread {
	private Context context;
	private Handler handler;
	String userid, currentPageNumber;
	/**
	 * These fields are written by the fetch method and read by run only after it returns, and code
	 * stays null when no reply arrives.
	 */
	String code = null;
	String message = null;
	String result = null;

	public GetMyMetrialList(Context context, Handler handler,
			String currentPageNumber, String userid) {
		this.context = context;
		this.handler = handler;
		this.userid = userid;
		this.currentPageNumber = currentPageNumber;

	}

	@Override
	public void run() {
		// This call goes to the private fetch method, which shares the class's name, not to a
		// constructor.
		List<MyMaterialListBean> areas = GetMyMetrialList();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("areas", areas);
		handler.obtainMessage(238, map).sendToTarget();

	}

	private List<MyMaterialListBean> GetMyMetrialList() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Each request asks for 8 items of the given page number.
		params.add(new BasicNameValuePair("pageSize", "8"));
		params.add(new BasicNameValuePair("userId", userid));
		params.add(new BasicNameValuePair("currentPageNumber", currentPageNumber));
		String json = CommonFun.connectPhpPost(params, "mySourceList");
		List<MyMaterialListBean> areas = null;
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			result = pj.getString("info");
			if (result != null && !result.equals("")&& !result.equals("null")&& !result.equals("[]") ) {
				areas = ParseJson.paraserGetMyMetrial(result);
			}
		}
		// A null code causes message to be set to the connection-failure string before it is
		// returned to run.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		return areas;
	}
}
