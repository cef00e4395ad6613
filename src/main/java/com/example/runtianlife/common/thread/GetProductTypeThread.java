/*
 * Loads the goods categories on a background thread and delivers them to a Handler. run posts to
 * getProductType with no parameters and reads errorCode, msg and info. It parses a non-empty info
 * with ParseJson.paraserProductType and sends code, message and productTypes. When no code was
 * read, the message becomes the connection-failure string.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.ProductType;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 获取产品分类列表
 * Loads the goods categories with "getProductType" and posts code, message and "productTypes" as
 * message 1; the screens cache them in Mapplication.productTypes.
 */
public class GetProductTypeThread extends Thread {

	private Handler handler;
	private Context context;

	/**
	 * Handler comes first and Context second, as in GetIsPartnerThread but unlike the other
	 * threads here.
	 */
	public GetProductTypeThread(Handler handler, Context context) {
		super();
		this.handler = handler;
		this.context = context;
	}

	public void run() {
		String code = null;
		String message = null;
		List<ProductType> productTypes = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String json = CommonFun.connectPhpPost(params, "getProductType");
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			String result = pj.getString("info");
			// Nothing is cached in this class. productTypes stays null for a missing, empty,
			// "null" or "[]" info.
			if (result != null && !result.equals("") && !result.equals("null") && !result.equals("[]")) {
				productTypes = ParseJson.paraserProductType(result);
			}
		}
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("productTypes", productTypes);
		handler.obtainMessage(1, map).sendToTarget();
	}
}
