/*
 * Loads a shop's goods on a background thread. The constructor stores shop_id and calls run(),
 * which posts it to the shopDetails action and turns each info entry into a JxtcDetailInfo. The
 * Handler receives message 0 once the array is parsed, even when it is empty, and message 1 on no
 * response or any JSON error. errorCode is never read here, so a failure reply reaches message 0
 * as long as it carries a well-formed info array.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.bean.JxtcDetailInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JxtcDetailPingService {
	private Context context;
	private List<JxtcDetailInfo> jxtcList;
	private Handler handler;
	private String shop_id;

	public JxtcDetailPingService(Context context, Handler handler, String shop_id) {
		this.context = context;
		this.handler = handler;
		this.shop_id = shop_id;
		run();
	}

	public void run() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 生成集合
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("shop_id", shop_id));
				String json = CommonFun.connectPhpPost(params,
						"shopDetails");
				if (json != null) {
					jxtcList = new ArrayList<JxtcDetailInfo>();
					try {
						JSONObject jt = new JSONObject(json);
						JSONArray ja = jt.getJSONArray("info");
						for (int i = 0; i < ja.length(); i++) {
							JSONObject joo = ja.getJSONObject(i);
							JxtcDetailInfo cb = new JxtcDetailInfo();
							cb.setGoods_id(joo.getString("goods_id"));
							cb.setGoods_name(joo.getString("goods_name"));
							cb.setGoods_price(joo.getString("goods_price"));
							// month_sales and comments_number must parse as ints, while
							// goods_price is kept as a string, so only those two fields can fail
							// on a non-numeric value.
							cb.setMonth_sales(joo.getInt("month_sales"));
							cb.setComments_number(joo.getInt("comments_number"));
							cb.setLogo_img(joo.getString("logo_img"));
							jxtcList.add(cb);
						}
						handler.obtainMessage(0).sendToTarget();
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
	
	public List<JxtcDetailInfo> getData() {
		return jxtcList;
	}
}
