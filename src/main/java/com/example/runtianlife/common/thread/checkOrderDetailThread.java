/*
 * Loads the details of one order from the checkOrder action and sends them to a Handler as message
 * 264. run does all the work inline: it posts the order id, reads errorCode and msg from the
 * reply, then parses the info object field by field into a CheckOrderDetailBean. The bean also
 * gets a CheckOrderGoods list built from the goods array. The map handed over carries code,
 * message and the bean under CheckOrderDetailBean.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.CheckOrderDetailBean;
import com.example.runtianlife.common.bean.CheckOrderGoods;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class checkOrderDetailThread extends Thread {

	private Context context;
	private Handler handler;
	private String orderId;

	public checkOrderDetailThread(Context context, Handler handler,
			String orderId) {
		super();
		this.context = context;
		this.handler = handler;
		this.orderId = orderId;
	}

	@Override
	public void run() {
		String code = null;
		String message = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Appending an empty string turns a null orderId into the text null rather than leaving
		// the value null.
		params.add(new BasicNameValuePair("orderId", orderId + ""));
		String result = CommonFun.connectPhpPost(params, "checkOrder");
		// The bean is created before the request, so the receiver gets a non-null object even when
		// the call or parsing fails. Its fields then stay at their defaults.
		CheckOrderDetailBean detailBean = new CheckOrderDetailBean();
		if (result != null) {
			ParseJson parser = new ParseJson(result);
			code = parser.getString("errorCode");
			message = parser.getString("msg");
			String info = parser.getString("info");

			try {
				JSONObject json_info = new JSONObject(info);

				// optInt yields 0 and optString yields an empty string when a key is absent, so a
				// missing field does not abort parsing.
				int order_id = json_info.optInt("order_id");
				int shop_id = json_info.optInt("shop_id");

				String shouhuo_name = json_info.optString("shouhuo_name");
				String shouhuo_mibile = json_info.optString("shouhuo_mobile");
				String shouhuo_address = json_info
						.optString("shouhuo_address");
				String address_id = json_info.optString("address_id");
				String deliveryfee = json_info.optString("deliveryfee");
				String order_discount_price = json_info
						.optString("order_discount_price");
				String cashticketpay = json_info.optString("cashticketpay");
				String use_money = json_info.optString("use_money");
				String paytype = json_info.optString("paytype");
				String shop_name = json_info.optString("shop_name");

				detailBean.setAddress_id(address_id);
				detailBean.setCashticketpay(cashticketpay);
				detailBean.setDeliveryfee(deliveryfee);
				detailBean.setOrder_discount_price(order_discount_price);
				detailBean.setOrder_id(order_id);
				detailBean.setPaytype(paytype);
				detailBean.setShop_id(shop_id);
				detailBean.setShop_name(shop_name);
				detailBean.setShouhuo_address(shouhuo_address);
				detailBean.setShouhuo_mibile(shouhuo_mibile);
				detailBean.setShouhuo_name(shouhuo_name);
				detailBean.setUse_money(use_money);

				String goods = json_info.optString("goods");
				// If goods is absent, optString gives an empty string and the JSONArray
				// constructor throws. The catch then leaves setGoods uncalled, while the header
				// fields already set on the bean remain.
				JSONArray array = new JSONArray(goods);

				List<CheckOrderGoods> mlist = new ArrayList<CheckOrderGoods>();

				for (int i = 0; i < array.length(); i++) {
					CheckOrderGoods orderGoods = new CheckOrderGoods();
					JSONObject object = array.getJSONObject(i);

					int goods_id = object.optInt("goods_id");
					String discount_price = object.optString("discount_price");
					String goods_num = object.optString("goods_num");
					String goods_brief = object.optString("goods_brief");
					String logo_img = object.optString("logo_img");
					String goods_price = object.optString("goods_price");
					String goods_name = object.optString("goods_name");

					orderGoods.setDiscount_price(discount_price);
					orderGoods.setGoods_brief(goods_brief);
					orderGoods.setGoods_id(goods_id);
					orderGoods.setGoods_name(goods_name);
					orderGoods.setGoods_num(goods_num);
					orderGoods.setGoods_price(goods_price);
					orderGoods.setLogo_img(logo_img);

					mlist.add(orderGoods);
				}
				detailBean.setGoods(mlist);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// A null code, from no reply or a reply lacking errorCode, swaps in the connection-failure
		// message from resources.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("CheckOrderDetailBean", detailBean);
		handler.obtainMessage(264, map)
				.sendToTarget();
	}
}
