/*
 * Loads the details of one goods item on a background thread and reports the outcome to a Handler.
 * run posts the item id to the "goodsdetail" endpoint through CommonFun.connectPhpPost and reads
 * errorCode, msg and info with ParseJson. It then turns the info payload into a MyGoods with Gson
 * and copies its fields into a new GoodsBean. It finishes by sending message what 0 with a map
 * under the keys "code", "message" and "goodsBean". goodsBean stays null when the request fails or
 * info is blank.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.GoodsBean;
import com.example.runtianlife.common.bean.MyGoods;
import com.example.sudu.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetGoodsDetailsThread extends Thread {

	private Context context;
	private Handler handler;
	private String id;
	private String detail_url;

	public GetGoodsDetailsThread(Context context, Handler handler, String id,
			String detail_url) {
		super();
		this.context = context;
		this.handler = handler;
		this.id = id;
		this.detail_url = detail_url;
	}

	public void run() {
		String code = null;
		String message = null;
		GoodsBean goodsBean = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", id));
		String json = CommonFun.connectPhpPost(params, "goodsdetail");
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			String result = pj.getString("info");
			// Mapping is skipped when info is null, empty, the literal text "null" or an empty
			// JSON array, so Gson only sees an object payload.
			if (result != null && !result.equals("") && !result.equals("null")
					&& !result.equals("[]")) {
				MyGoods myGoods = new Gson().fromJson(result, MyGoods.class);
				if (myGoods != null) {
					goodsBean = new GoodsBean();
					goodsBean.setId(myGoods.getId());
					goodsBean.setName(myGoods.getGoods_name());
					goodsBean.setRemark(myGoods.getGoods_brief());
					goodsBean.setPrice(myGoods.getGoods_price());
					List<String> goods_imgs = myGoods.getGoods_img();
					// Only the first image becomes the picture URL, so a null or empty image list
					// leaves pic_url unset.
					if (goods_imgs != null && goods_imgs.size() > 0) {
						goodsBean.setPic_url(goods_imgs.get(0));
					}
					// The stored detail URL is the constructor's base with "/uid/1" appended, so a
					// base of "x" becomes "x/uid/1".
					goodsBean.setDetail_url(detail_url + "/uid/1");
					goodsBean.setGoods_store(myGoods.getGoods_store());
					goodsBean.setGoods_measurement_unit(myGoods.getGoods_measurement_unit());
					goodsBean.setOnsale(myGoods.getOnsale());
					goodsBean.setIsempty(myGoods.getIsempty());
					goodsBean.setIsjingxuan(myGoods.getIsjingxuan());
					goodsBean.setIsfornew(myGoods.getIsfornew());
					goodsBean.setLimitcount(myGoods.getLimitcount());
					goodsBean.setIndexhidden(myGoods.getIndexhidden());
				}
			}
		}
		
		// code is null only when no response arrived or it lacked errorCode, and then the server
		// message is replaced by the connection-failure string.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("goodsBean", goodsBean);
		handler.obtainMessage(0, map).sendToTarget();
	}
}
