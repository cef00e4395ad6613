/*
 * Loads one page of goods for the user's home region on a background thread. The province, city
 * and area are read from Mapplication.userBean, so userBean must be set before start() is called,
 * or this throws a NullPointerException. The page is requested from INDEX_PUSHGOODS_MORE and
 * posted as Handler message what 0 with "code", "message" and "goodsBeans".
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.StringData;
import com.example.runtianlife.common.bean.GoodsBean;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetHomeTownGoodsList extends Thread {

	private Context context;
	private Handler handler;
	private int pageSize;
	private int currentPageNumber;

	public GetHomeTownGoodsList(Context context, Handler handler, int pageSize,
			int currentPageNumber) {
		super();
		this.context = context;
		this.handler = handler;
		this.pageSize = pageSize;
		this.currentPageNumber = currentPageNumber;
	}

	public void run() {
		String code = null;
		String message = null;
		List<GoodsBean> goodsBeans = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("province", Mapplication.userBean
				.getProvince()));
		params.add(new BasicNameValuePair("city", Mapplication.userBean
				.getCity()));
		params.add(new BasicNameValuePair("area", Mapplication.userBean
				.getArea()));
		params.add(new BasicNameValuePair("pageSize", pageSize + ""));
		// The page number is sent one higher than given, so a caller passing 0 requests page "1".
		params.add(new BasicNameValuePair("currentPageNumber", (currentPageNumber + 1)
				+ ""));
		String json = CommonFun.connectPhpPost(params,
				StringData.connectSer.INDEX_PUSHGOODS_MORE);
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			String result = pj.getString("info");
			// Unlike the sibling threads, this check does not exclude "[]", so an empty array is
			// still handed to paraserGoodsBean.
			if (result != null && !result.equals("") && !result.equals("null")) {
				ParseJson pj2 = new ParseJson(result);
				goodsBeans = ParseJson.paraserGoodsBean(result);
			}
		}
		// A null code means no usable response arrived, so the connection-failure string is shown
		// instead of a server message.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("goodsBeans", goodsBeans);
		handler.obtainMessage(0, map).sendToTarget();
	}

}
