/*
 * Requests a shop's details on a background thread and collects its goods into JxtcDetailInfo
 * objects. Construction saves shop_id and calls run() immediately, which posts shop_id to the
 * shopDetails action and parses the info array. Message 0 follows a complete parse however many
 * goods it held, so callers reading getData() should expect a possibly empty list. Message 1 means
 * no response or a JSON error, including a missing info key.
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

public class JxtcDetailService {
	private Context context;
	private List<JxtcDetailInfo> jxtcList;
	private Handler handler;
	private String shop_id;

	public JxtcDetailService(Context context, Handler handler, String shop_id) {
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
					// A new list replaces the old one before parsing, so getData() can return a
					// partly filled list after a JSON error.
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
