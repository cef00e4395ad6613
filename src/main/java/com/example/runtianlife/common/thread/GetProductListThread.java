/*
 * Loads one page of products listed under the user in Mapplication.userBean and sends them to a
 * Handler as message what 0, with code, message and productBeans. The constructor's page index is
 * zero-based and is sent one higher, with the given page size, to BUSINESS_GOODS.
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

public class GetProductListThread extends Thread{
	/**
	 * Zero-based page index: 0 is sent as currentPageNumber "1".
	 */
	private int pager;
	private int pagerSize;
	private Handler handler;
	private Context context; 
	
	public GetProductListThread(int pager, int pagerSize, Handler handler,
			Context context) {
		super();
		this.pager = pager;
		this.pagerSize = pagerSize;
		this.handler = handler;
		this.context = context; 
	}


	public void run() {
		String code = null;
		String message = null;
		List<MyGoodsBean> productBeans = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String url = null;
		// The conditional avoids a null dereference while the pairs are built; the request itself
		// is guarded below.
		params.add(new BasicNameValuePair("userId",  Mapplication.userBean != null ? Mapplication.userBean.getUser_id() : null));
		params.add(new BasicNameValuePair("pageSize", new StringBuilder(pagerSize+"").toString()));
		params.add(new BasicNameValuePair("currentPageNumber", (pager + 1)+""));
		url = StringData.connectSer.BUSINESS_GOODS;
		
		// Without a user, no request is made and the handler is never called, so the caller gets
		// no reply.
		if (Mapplication.userBean != null) {
			String jsonval = CommonFun.connectPhpPost(params, url);
			if (jsonval != null) {
				ParseJson pj = new ParseJson(jsonval);
				code = pj.getString("errorCode");
				message = pj.getString("msg"); 
				String result = pj.getString("info");
				// Null, empty, "null" or "[]" info leaves productBeans null rather than an empty
				// list.
				if (result == null || result.equals("") || result.equals("null") || result.equals("[]")) {
					;
				} else {
					productBeans = ParseJson.paraserMyProduct(result);
				} 
			}
			// A null code after the post means no usable reply, so message becomes the
			// connection-failure string.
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
