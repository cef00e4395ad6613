/*
 * Runs one network request off the main thread and reports back through the handler. run() posts
 * the banner's product ids and the current shop id to "getHDGoodsList", turns a non-empty info
 * into goods groups, then splits them with getHG so the header groups and the rest travel
 * separately. The handler always gets one message 10 whose map holds all four keys; either list
 * may be null when the call fails or info is empty.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.GoodsGroupBean;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 活动商品列表
 * Loads the goods of an activity banner (its comma-separated adproductids) with "getHDGoodsList"
 * and posts code, message, "goodsGroupBeans" and the type-0 header groups "hGoodsGroupBeans" as
 * message 10.
 */
public class GetHDGoodsListThread extends Thread {

	private Context context;
	private Handler handler;
	private String adproductids;

	public GetHDGoodsListThread(Context context, Handler handler, String adproductids) {
		super();
		this.context = context;
		this.handler = handler;
		this.adproductids = adproductids;
	}

	public void run() {
		String code = null;
		String message = null;
		List<GoodsGroupBean> goodsGroupBeans = null;
		List<GoodsGroupBean> hGoodsGroupBeans = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("adproductids", adproductids));
		// An empty shopid is sent when no shop has been chosen yet (Mapplication.storeBean is
		// null).
		String shopid = "";
		if (Mapplication.storeBean != null) {
			shopid = Mapplication.storeBean.getId() + "";
		}
		params.add(new BasicNameValuePair("shopid", shopid));
		String json = CommonFun.connectPhpPost(params, "getHDGoodsList");
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			String result = pj.getString("info");
			if (result != null && !result.equals("") && !result.equals("null") && !result.equals("[]")) {
				goodsGroupBeans = ParseJson.paraserGoods(result, 1);
				// getHG changes goodsGroupBeans in place, so the list put in the map afterwards no
				// longer holds the type-0 groups.
				hGoodsGroupBeans = getHG(goodsGroupBeans);
			}
		}
		// Code stays null when there is no reply or it lacks errorCode; the server's message is
		// then replaced by the connect-fail text.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("goodsGroupBeans", goodsGroupBeans);
		map.put("hGoodsGroupBeans", hGoodsGroupBeans);
		handler.obtainMessage(10, map).sendToTarget();
	}

	/**
	 * Moves every type-0 group out of the argument into the returned list (the horizontal header
	 * groups), as GetOnSaleGoodsListThread does.
	 */
	private List<GoodsGroupBean> getHG(List<GoodsGroupBean> goodsGroupBeans) {
		List<GoodsGroupBean> hGoodsGroupBeans = new ArrayList<GoodsGroupBean>();
		// With groups [A type 0, B type 1, C type 0] this returns [A, C] and leaves [B] in the
		// argument.
		for (GoodsGroupBean goodsGroupBean : goodsGroupBeans) {
			if (goodsGroupBean.getType() == 0) {
				hGoodsGroupBeans.add(goodsGroupBean);
			}
		}
		// Removing only after the loop avoids changing the list while the for-each is still
		// iterating it.
		goodsGroupBeans.removeAll(hGoodsGroupBeans);
		return hGoodsGroupBeans;
	}
}
