/*
 * Fetches one page of goods for a category on a background thread and delivers the outcome to a
 * Handler as message 0. The message's obj is a map with the keys code, message and productBeans.
 * The request is sent only when Mapplication.userBean is set. When no user is set, run returns
 * without posting anything, so the caller gets no reply at all.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.StringData;
import com.example.runtianlife.common.bean.MyGoodsBean;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetProductMBListThread extends Thread {

	private int pager;
	private int pagerSize;
	private String goodsCateId;
	private Handler handler;
	private Context context;

	public GetProductMBListThread(int pager, int pagerSize, String goodsCateId, Handler handler, Context context) {
		this.pager = pager;
		this.pagerSize = pagerSize;
		this.goodsCateId = goodsCateId;
		this.handler = handler;
		this.context = context;
	}

	@Override
	public void run() {
		String code = null;
		String message = null;
		String result = null;
		List<MyGoodsBean> productBeans = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("goodsCateId", goodsCateId));
		params.add(new BasicNameValuePair("pageSize", pagerSize + ""));
		// The pager field is zero-based while the server's page number starts at one, so pager 0
		// requests currentPageNumber "1" and pager 2 requests "3".
		params.add(new BasicNameValuePair("currentPageNumber", ((pager + 1) + "")));
		if (Mapplication.userBean != null) {
			String registResult = CommonFun.connectPhpPost(params, StringData.connectSer.ALL_GOODSLIB);
			if (registResult != null) {
				ParseJson pj = new ParseJson(registResult);
				code = pj.getString("errorCode");
				message = pj.getString("msg");
				result = pj.getString("info");
				// An empty, "null" or "[]" info string leaves productBeans null, so the receiver
				// must treat null as an empty page.
				if (result != null && !result.equals("") && !result.equals("null") && !result.equals("[]")) {
					productBeans = ParseJson.paraserMyProduct(result);
				}
			}
			// code stays null both when the POST returns null and when the reply has no errorCode;
			// either way the message becomes the connection-failure string.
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
