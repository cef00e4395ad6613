/*
 * Gathers the data for a store's home page on one background thread and posts it all in a single
 * Handler message. run first calls the helpers in order: banners from "getAdmanages", crowdfunding
 * goods from GROUPON_NDEX and selected goods from INDEX_PUSHGOODS. It then requests goods groups
 * from "index" for the constructor's shopid. getHBanner and getHG move "hot" entries out of the
 * banner and group lists into their own lists, so an entry ends up in only one list of each pair.
 * The map is sent as message what 0, and any list is null when its request failed or returned
 * blank info.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.StringData;
import com.example.runtianlife.common.bean.Banner;
import com.example.runtianlife.common.bean.CrowdGoodsBean;
import com.example.runtianlife.common.bean.GoodsGroupBean;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetGoodsListThread extends Thread {

	private Context context;
	private Handler handler;
	private int shopid;

	public GetGoodsListThread(Context context, Handler handler, int shopid) {
		super();
		this.context = context;
		this.handler = handler;
		this.shopid = shopid;
	}

	public void run() {
		String code = null;
		String message = null;
		// banners must be fetched before getHBanner runs, because getHBanner removes the hot
		// entries from this same list before it goes into the map.
		final List<Banner> banners = getBanner();
		final List<Banner> hbanners = getHBanner(banners);
		final List<CrowdGoodsBean> goodsBeans = getZCBanner();
		final List<CrowdGoodsBean> jxBeans = getJXBanner();
		// Both group lists start as null and are only filled when the "index" call returns usable
		// info.
		List<GoodsGroupBean> beans = null;
		List<GoodsGroupBean> hGoodsGroupBeans = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The int shop id is sent as its decimal text, so 12 becomes "12".
		params.add(new BasicNameValuePair("shopid", shopid + ""));
		String json = CommonFun.connectPhpPost(params, "index");
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			String result = pj.getString("info");
			if (result != null && !result.equals("") && !result.equals("null")
					&& !result.equals("[]")) {
				beans = ParseJson.paraserGoods(result, 0);
				if (beans != null) {
					// Hot groups are only split out when parsing produced a list, and afterwards
					// beans no longer holds them.
					hGoodsGroupBeans = getHG(beans);
				}
			}
		}
		// code and message reflect only the "index" request, and a failing helper request just
		// leaves its own list null.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("banners", banners);
		map.put("hbanners", hbanners);
		map.put("beans", beans);
		map.put("hGoodsGroupBeans", hGoodsGroupBeans);
		map.put("goodsBeans", goodsBeans);
		map.put("jxBeans", jxBeans);
		handler.obtainMessage(0, map).sendToTarget();
	}

	/**
	 * 获取热门商品
	 */
	private List<GoodsGroupBean> getHG(List<GoodsGroupBean> beans) {
		// Keeps the groups of type 0 whose isfornew is "0". Comparing with "0".equals means a null
		// isfornew simply fails the test. For groups A(type 0, "0"), B(type 0, "1") and C(type 1,
		// "0"), only A is selected.
		List<GoodsGroupBean> hGoodsGroupBeans = new ArrayList<GoodsGroupBean>();
		for (GoodsGroupBean goodsGroupBean : beans) {
			if (goodsGroupBean.getType() == 0) {
				if ("0".equals(goodsGroupBean.getIsfornew())) {
					hGoodsGroupBeans.add(goodsGroupBean);
				}
			}
		}
		// The selected groups are removed from the caller's list by equals, so in the example
		// beans is left holding B and C.
		beans.removeAll(hGoodsGroupBeans);
		return hGoodsGroupBeans;
	}

	private List<Banner> getBanner() {
		String code = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The request sends the constructor's shop id together with onsale "0".
		params.add(new BasicNameValuePair("shopid", shopid + ""));
		params.add(new BasicNameValuePair("onsale", "0"));
		String json = CommonFun.connectPhpPost(params, "getAdmanages");
		List<Banner> banners = null;
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			pj.getString("msg");
			String result = pj.getString("info");
			if (result != null && !result.equals("") && !result.equals("null")
					&& !result.equals("[]")) {
				// A banner list is returned only for a non-blank, non-empty-array info, and null
				// otherwise.
				banners = ParseJson.paraserBanner(result);
			}
		}
		if (code == null) {
			context.getString(R.string.conect_fail);
		}
		return banners;
	}

	/**
	 * 获取众筹商品
	 */
	private List<CrowdGoodsBean> getZCBanner() {
		String code;
		String message;
		List<CrowdGoodsBean> goodsBeans = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The shop id here comes from the global Mapplication.storeBean, not the constructor
		// field, and an empty string is sent when no store is set.
		String shopid = "";
		if (Mapplication.storeBean != null) {
			shopid = Mapplication.storeBean.getId() + "";
		}
		params.add(new BasicNameValuePair("shopid", shopid));
		String json = CommonFun.connectPhpPost(params,
				StringData.connectSer.GROUPON_NDEX);
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			String result = pj.getString("info");
			if (result != null && !result.equals("") && !result.equals("null")
					&& !result.equals("[]")) {
				goodsBeans = ParseJson.paraserCrowdGoodsBean(result);
			}
			if (code == null) {
				message = context.getString(R.string.conect_fail);
			}
		}
		return goodsBeans;
	}

	/**
	 * 获取精选商品
	 */
	private List<CrowdGoodsBean> getJXBanner() {
		String code = null;
		String message = null;
		List<CrowdGoodsBean> jxBeans = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Location parameters are added only when a store is set and the user has both a province
		// and a city. Otherwise the request is posted with no parameters.
		if (Mapplication.storeBean != null) {
			if (Mapplication.userBean != null
					&& Mapplication.userBean.getProvince() != null
					&& Mapplication.userBean.getCity() != null) {
				params.add(new BasicNameValuePair("province",
						Mapplication.userBean.getProvince()));
				params.add(new BasicNameValuePair("city",
						Mapplication.userBean.getCity()));
				// A missing area is sent as an empty string, so the request always carries the
				// area key whenever province and city are sent.
				if (Mapplication.userBean.getArea() != null) {
					params.add(new BasicNameValuePair("area",
							Mapplication.userBean.getArea()));
				} else {
					params.add(new BasicNameValuePair("area", ""));
				}
			}
		}
		String json = CommonFun.connectPhpPost(params,
				StringData.connectSer.INDEX_PUSHGOODS);
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			String result = pj.getString("info");
			if (result != null && !result.equals("") && !result.equals("null")
					&& !result.equals("[]")) {
				jxBeans = ParseJson.paraserCrowdGoodsBean(result);
			}
			if (code == null) {
				context.getString(R.string.conect_fail);
			}
		}
		return jxBeans;
	}

	/**
	 * 获取广告图中的热门商品
	 */
	private List<Banner> getHBanner(List<Banner> banners) {
		List<Banner> hBanners = new ArrayList<Banner>();
		// A null banner list yields an empty hot list without touching anything.
		if (banners != null) {
			for (Banner banner : banners) {
				// A banner counts as hot when showinindex is "1" and isfornew is "0", and a null
				// showinindex is skipped by the first test.
				if (banner.getShowinindex() != null && banner.getShowinindex().equals("1")) {
					if ("0".equals(banner.getIsfornew())) {
						hBanners.add(banner);
					}
				}
			}
			// The hot banners are removed from the caller's list so the same banner is not shown
			// twice.
			banners.removeAll(hBanners);
		}
		return hBanners;
	}
}
