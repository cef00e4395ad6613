/*
 * Fetches one page of shops for a province, city and area on a background thread, each shop
 * carrying its own list of goods. The constructor stores the filter and paging values and calls
 * the private run(), so each instance makes exactly one request. run() posts them to the
 * hometownGoods action and builds a JxtcShopInfo per info entry, each with a nested JxtcGoodInfo
 * list. It signals the Handler with 0 for rows read, 2 for an empty page, and 1 for a nonzero
 * errorCode, bad JSON or no response. getData() then returns the shop list.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.bean.JxtcGoodInfo;
import com.example.runtianlife.common.bean.JxtcShopInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JxtcGoodListService {
	private Context context;
	private List<JxtcShopInfo> jxtcList;
	private Handler handler;
	private String province;
	private String city;
	private String area;
	private int pageSize;
	private int currentPageNumber;

	public JxtcGoodListService(Context context, Handler handler, String province,
			String city, String area, int pageSize, int currentPageNumber) {
		this.context = context;
		this.handler = handler;
		this.province = province;
		this.city = city;
		this.area = area;
		this.pageSize = pageSize;
		this.currentPageNumber = currentPageNumber;
		run();
	}

	private void run() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("province", province));
				params.add(new BasicNameValuePair("city", city));
				params.add(new BasicNameValuePair("area", area));
				// The int paging values are sent as text, so pageSize 10 and currentPageNumber 1
				// go out as "10" and "1".
				params.add(new BasicNameValuePair("pageSize", pageSize+ ""));
				params.add(new BasicNameValuePair("currentPageNumber", currentPageNumber + ""));
				String json = CommonFun.connectPhpPost(params,
						"hometownGoods");
				if (json != null) {
					jxtcList = new ArrayList<JxtcShopInfo>();
					try {
						JSONObject jo = new JSONObject(json);
						int errorCode = jo.getInt("errorCode");
						// info is read before errorCode is checked, so a failure reply without
						// info ends in the catch and reports 1 rather than passing through the
						// errorCode branch.
						JSONArray ja = jo.getJSONArray("info");
						for (int i = 0; i < ja.length(); i++) {
							JxtcShopInfo cb = new JxtcShopInfo();
							cb.setDeliveryfee(ja.getJSONObject(i).getString(
									"deliveryfee"));
							cb.setFreedeliverymoney(ja.getJSONObject(i)
									.getString("freedeliverymoney"));
							cb.setSales_num(ja.getJSONObject(i).getInt(
									"sales_num"));
							cb.setShop_id(ja.getJSONObject(i).getInt("shop_id"));
							cb.setShop_name(ja.getJSONObject(i).getString(
									"shop_name"));
							JSONArray jaa = ja.getJSONObject(i).getJSONArray(
									"goods");
							List<JxtcGoodInfo> jgiList = new ArrayList<JxtcGoodInfo>();
							for (int j = 0; j < jaa.length(); j++) {
								JxtcGoodInfo jgi = new JxtcGoodInfo();
								jgi.setGoods_id(jaa.getJSONObject(j).getString(
										"goods_id"));
								jgi.setGoods_name(jaa.getJSONObject(j)
										.getString("goods_name"));
								// goods_price is parsed as a double here, so a non-numeric price
								// throws and fails the whole page with message 1.
								jgi.setGoods_price(jaa.getJSONObject(j)
										.getDouble("goods_price"));
								jgi.setLogo_img(jaa.getJSONObject(j).getString(
										"logo_img"));
								jgiList.add(jgi);
							}
							cb.setJxtcGoodInfoList(jgiList);
							cb.set_voipAccount(ja.getJSONObject(i).getString(
									"_voipAccount"));
							jxtcList.add(cb);
						}
						if (errorCode == 0) {
							if (jxtcList.size() > 0) {
								handler.obtainMessage(0).sendToTarget();
							} else {
								handler.obtainMessage(2).sendToTarget();
							}
						} else {
							handler.obtainMessage(1).sendToTarget();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.obtainMessage(1).sendToTarget();
					}

				} else {
					handler.obtainMessage(1).sendToTarget();
				}
			}
		}).start();
	}

	public List<JxtcShopInfo> getData() {
		return jxtcList;
	}
}
