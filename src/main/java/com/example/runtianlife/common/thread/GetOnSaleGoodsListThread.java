/*
 * Loads the on-sale view for the shop in Mapplication.storeBean on a background thread. getBanner
 * first posts getAdmanages with onsale 1. The index is then posted with onsale 1, the goods groups
 * are parsed, and getHG moves every type-0 group into its own list. The handler receives message
 * what 0 with code, message, beans, hGoodsGroupBeans and banners; code and message describe only
 * the goods request.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.Banner;
import com.example.runtianlife.common.bean.GoodsGroupBean;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetOnSaleGoodsListThread extends Thread {
	private Context context;
	private Handler handler; 

	public GetOnSaleGoodsListThread(Context context, Handler handler) { 
		super();
		this.context = context;
		this.handler = handler;
	}
 
	public void run() {
		String code = null;
		String message = null; 
		// This post completes first; banners is null if it failed or returned empty info, whatever
		// the goods request later does.
		List<Banner> banners = getBanner();
		List<GoodsGroupBean> goodsGroupBeans = null;
		List<GoodsGroupBean> hGoodsGroupBeans = null; 
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("onsale", "1"));
		// storeBean must be set, since getId is called on it directly.
		params.add(new BasicNameValuePair("shopid", new StringBuilder(Mapplication.storeBean.getId() + "").toString()));
		String jsonval = CommonFun.connectPhpPost(params, "index");
		if (jsonval != null) {
  
			ParseJson  pj =new ParseJson(jsonval);
		    code =pj.getString("errorCode");
			message = pj.getString("msg");
			String result = pj.getString("info");
			// Empty info leaves both beans and hGoodsGroupBeans null.
			if (result == null || result.equals("") || result.equals("null") || result.equals("[]")) {
				;
			} else {
				goodsGroupBeans = ParseJson.paraserGoods(result, 1);
				if (goodsGroupBeans != null) {
					hGoodsGroupBeans = getHG(goodsGroupBeans);
				}
			}

		}
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);  
		map.put("beans", goodsGroupBeans);
		map.put("hGoodsGroupBeans", hGoodsGroupBeans);
		map.put("banners", banners);
		handler.obtainMessage(0, map).sendToTarget();
	}
 
	/**
	 * Moves every group with type 0 out of the caller's list into the returned list, with no
	 * isfornew test. For groups of types 0, 2 and 0, it returns two and leaves one in beans.
	 */
	private List<GoodsGroupBean> getHG(List<GoodsGroupBean> goodsGroupBeans) {
		List<GoodsGroupBean> hGoodsGroupBeans = new ArrayList<GoodsGroupBean>();
		for (GoodsGroupBean goodsGroupBean : goodsGroupBeans) {
			if (goodsGroupBean.getType() == 0 ) {
				hGoodsGroupBeans.add(goodsGroupBean);
			}
		}
		goodsGroupBeans.removeAll(hGoodsGroupBeans);
		return hGoodsGroupBeans;
	}

	private List<Banner> getBanner() {
		String code = null;
		String message = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("shopid", new StringBuilder(Mapplication.storeBean.getId() + "").toString()));
		params.add(new BasicNameValuePair("onsale", "1"));
		String jsonval = CommonFun.connectPhpPost(params, "getAdmanages");
		List<Banner> banners = null;
		if (jsonval != null) {
			ParseJson pj =new ParseJson(jsonval);
		    code =pj.getString("errorCode");
			message = pj.getString("msg");
			String result = pj.getString("info");
			if (result == null || result.equals("") || result.equals("null") || result.equals("[]")) {
				;
			} else {
				banners = ParseJson.paraserBanner(result);
			}
		}
		// With no errorCode obtained, message is set to the connection-failure string, but code
		// and message are local and discarded here.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		return banners;
	}

}
