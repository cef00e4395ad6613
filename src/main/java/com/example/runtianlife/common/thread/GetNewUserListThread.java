/*
 * Builds the data for the store's new-user view on a background thread with two posts for the shop
 * in Mapplication.storeBean, each sent with isfornew 1. getBanner fetches the banners, and
 * getHBanner moves the ones marked for the index into a separate list. The index goods are then
 * fetched, and getHG moves the type-0 new-user groups out in the same way. All four lists plus
 * code and message go to the Handler as message what 0, and code and message reflect only the
 * goods request.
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

public class GetNewUserListThread extends Thread {
	private Context context;
	private Handler handler;

	public GetNewUserListThread(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	public void run() {
		String code = null;
		String message = null;
		// getBanner's post completes before the goods post starts, and its own errorCode and msg
		// never reach this method's code and message.
		List<Banner> banners = getBanner();
		List<Banner> hbanners = getHBanner(banners);
		List<GoodsGroupBean> goodsGroupBeans = null;
		List<GoodsGroupBean> hGoodsGroupBeans = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// storeBean must be set here, since getId is called on it directly.
		params.add(new BasicNameValuePair("shopid", new StringBuilder(Mapplication.storeBean.getId() + "").toString()));
		params.add(new BasicNameValuePair("isfornew", "1"));
		String jsonval = CommonFun.connectPhpPost(params, "index");
		if (jsonval != null) {
				ParseJson  pj = new ParseJson(jsonval);
			code =pj.getString("errorCode");
			message = pj.getString("msg");
			String result = pj.getString("info");
			if (result == null || result.equals("") || result.equals("null") || result.equals("[]")) {
				;
			} else {
				goodsGroupBeans = ParseJson.paraserGoods(result, 1);
				// getHG runs only on a non-null list, so hGoodsGroupBeans stays null whenever
				// beans is null.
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
		map.put("banners", banners);
		map.put("hbanners", hbanners);
		map.put("beans", goodsGroupBeans);
		map.put("hGoodsGroupBeans", hGoodsGroupBeans);
		handler.obtainMessage(0, map).sendToTarget();
	}
 
	/**
	 * Splits the caller's list in place: groups with type 0 and isfornew "1" are returned and
	 * removed from the input. For example, three groups of types 0, 1 and 0, all with isfornew
	 * "1", return two groups and leave the type-1 group. getIsfornew must be non-null for type-0
	 * groups, because equals is called on it.
	 */
	private List<GoodsGroupBean> getHG(List<GoodsGroupBean> goodsGroupBeans) {
		List<GoodsGroupBean> hGoodsGroupBeans = new ArrayList<GoodsGroupBean>();
		for (GoodsGroupBean goodsGroupBean : goodsGroupBeans) {
			if (goodsGroupBean.getType() == 0 && goodsGroupBean.getIsfornew().equals("1")) {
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
		params.add(new BasicNameValuePair("isfornew", "1"));
		String jsonval = CommonFun.connectPhpPost(params, "getAdmanages");
		List<Banner> banners = null;
		if (jsonval != null) {
			ParseJson pj = new ParseJson(jsonval);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			String result = pj.getString("info");
			if (result == null || result.equals("") || result.equals("null") || result.equals("[]")) {
				;
			} else {
				banners = ParseJson.paraserBanner(result);
			}
		}
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		return banners;
	}

	/**
	 * Returns the banners whose showinindex and isfornew are both "1" and removes them from the
	 * input list. A null input gives an empty list, and banners with no showinindex stay in the
	 * main list instead of throwing.
	 */
	private List<Banner> getHBanner(List<Banner> banners) {
		List<Banner> hBanners = new ArrayList<Banner>();
		if (banners != null) {
			for (Banner banner : banners) {
				if (banner.getShowinindex() != null && banner.getShowinindex().equals("1") && "1".equals(banner.getIsfornew())) {
					hBanners.add(banner);
				}
			}
			banners.removeAll(hBanners);
		}
		return hBanners;
	}
}
