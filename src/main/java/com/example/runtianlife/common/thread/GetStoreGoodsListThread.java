/*
 * Loads a shop's goods groups from the "shopindex" action on a background thread. It removes the
 * groups that hold no goods and then posts message 0 with code, message and goodsGroupBeans.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.GoodsGroupBean;
import com.example.runtianlife.common.bean.StoreBean;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetStoreGoodsListThread extends Thread {

	private Context context;
	private Handler handler;
	private StoreBean storeBean;

	public GetStoreGoodsListThread(Context context, StoreBean storeBean, Handler handler) {
		this.context = context;
		this.handler = handler;
		this.storeBean = storeBean;
	}

	@Override
	public void run() {
		String code = null;
		String message = null;
		String backmessage = null;
		List<GoodsGroupBean> goodsGroupBeans = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// storeBean must be non-null; its id is sent as text, so id 15 becomes "15".
		params.add(new BasicNameValuePair("shopid", storeBean.getId() + ""));
		String surString = CommonFun.connectPhpPost(params, "shopindex");
		if (surString != null) {
			ParseJson pj = new ParseJson(surString);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			backmessage = pj.getString("info");
			if (backmessage != null && !backmessage.equals("") && !backmessage.equals("null")
					&& !backmessage.equals("[]")) {
				// getdata prunes the parsed list in place, so the list posted below holds only
				// groups with at least one item.
				goodsGroupBeans = ParseJson.paraserGoods(backmessage, 1);
				getdata(goodsGroupBeans);

			}
		}
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("goodsGroupBeans", goodsGroupBeans);
		handler.obtainMessage(0, map).sendToTarget();

	}

	// Drops groups that contain no goods
	private void getdata(List<GoodsGroupBean> goodsGroupBeans) {
		// A null list, meaning nothing was parsed, is left alone and reaches the handler as null.
		if (goodsGroupBeans == null) {

			return;
		}
		// Empty groups are collected first and removed afterwards, because removing them inside
		// the for-each loop would throw ConcurrentModificationException.
		List<GoodsGroupBean> rBeans = new ArrayList<GoodsGroupBean>();
		for (GoodsGroupBean goodsGroupBean : goodsGroupBeans) {

			if (goodsGroupBean.getGoods() == null || goodsGroupBean.getGoods().size() == 0) {

				rBeans.add(goodsGroupBean);
			}
		}
		goodsGroupBeans.removeAll(rBeans);

	}
}
