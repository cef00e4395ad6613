/*
 * Runs one keyword search off the main thread and reports back through the handler. run() posts
 * the keyword and the current shop id to "searchGoods", parses a non-empty info into goods, and
 * sends message 3 whose map always carries code, message, keyword and goodsBeans.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.GoodsBean;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 商品搜索
 * Searches the current store's goods for a keyword with "searchGoods" and posts code, message,
 * "keyword" and "goodsBeans" as message 3. SearchActivity casts goodsBeans to ArrayList, which is
 * what ParseJson.paraserProduct builds.
 */
public class SearchGoodsThread extends Thread {

	private Context context;
	private Handler handler;
	private String keyword;

	public SearchGoodsThread(Context context, Handler handler, String keyword) {
		super();
		this.context = context;
		this.handler = handler;
		this.keyword = keyword;
	}

	public void run() {
		String code = null;
		String message = null;
		List<GoodsBean> goodsBeans = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("keyword", keyword));
		// The shopid parameter is empty when no shop is selected; the request is still sent.
		String shopid = "";
		if (Mapplication.storeBean != null) {
			shopid = Mapplication.storeBean.getId() + "";
		}
		params.add(new BasicNameValuePair("shopid", shopid));
		String json = CommonFun.connectPhpPost(params, "searchGoods");
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			String result = pj.getString("info");
			// An empty, "null" or "[]" info leaves goodsBeans null while code may still be the
			// server's value, so the handler gets a null list rather than an empty one.
			if (result != null && !result.equals("") && !result.equals("null") && !result.equals("[]")) {
				goodsBeans = ParseJson.paraserProduct(result);
			}
		}
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		// The keyword searched for comes back with the result.
		map.put("keyword", keyword);
		map.put("goodsBeans", goodsBeans);
		handler.obtainMessage(3, map).sendToTarget();
	}
}
