/*
 * Asks the server to take one of the merchant's products off sale, sending the current user's id
 * and the product's goodsId. It then posts code and message to the Handler with what 0. All work
 * happens inside run on the worker thread; the constructor only stores its arguments.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.StringData;
import com.example.runtianlife.common.bean.ProductPublishBean;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 商家下架产品
 */
public class SoldOutGoodsThread extends Thread {
	private Context context;
	private Handler handler;
	private ProductPublishBean productPublishBean;

	public SoldOutGoodsThread(Context context, Handler handler,
			ProductPublishBean productPublishBean) {
		this.context = context;
		this.handler = handler;
		this.productPublishBean = productPublishBean;
	}

	public void run() {
		String code = null;
		String message = null;
		// 访问服务器下架商品
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The user id is read from the shared Mapplication.userBean when run executes, not when
		// the thread is built.
		params.add(new BasicNameValuePair("userId", Mapplication.userBean
				.getUser_id()));
		params.add(new BasicNameValuePair("goodsId", productPublishBean
				.getGoodsId()));
		String json = CommonFun.connectPhpPost(params,
				StringData.connectSer.BUSINESS_REMOVE_GOODS);
		ParseJson pj;
		if (json != null) {
			pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			// Comparing from the "0" side keeps a null code from throwing; on success the server's
			// message is replaced with a fixed local text.
			if ("0".equals(code)) {
				message = "\u951f\u94f0\u7877\u62f7\u951f\u65a4\u62f7\u54c1\u951f\u7f34\u7678\u62f7";
			}
			pj.getString("info");
		}
		// code is still null when nothing was received or no errorCode was read, so message
		// becomes the connection-failure string.
		if (code == null) {
			message = this.context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		Message msg = handler.obtainMessage(0, map);
		msg.sendToTarget();
	}
}
