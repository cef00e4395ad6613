/*
 * Loads the flash-sale goods for the current store on a background thread. It sends the store id
 * from Mapplication.storeBean and the constructor's type to MIAO_SHA_PRODUCT. Parsed MSGoodsBean
 * items are posted as Handler message what 101 with "code", "message" and "msGoodsBeans".
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.StringData;
import com.example.runtianlife.common.bean.MSGoodsBean;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 获取秒杀商品
 *
 */
public class GetMiaoShaProductThread extends Thread{
	
	private Context context;
	private Handler handler;
	private String type;
	
	public GetMiaoShaProductThread(Context context, Handler handler,String type) {
		super();
		this.context = context;
		this.handler = handler;
		this.type = type;
	}

	public void run(){
		String code = null;
		String message = null;
		List<MSGoodsBean> msGoodsBeans = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String shopid = "";
		// With no store selected the shop id is sent as an empty string, and the request still
		// goes out.
		if (Mapplication.storeBean != null) {
			shopid = Mapplication.storeBean.getId() + "";
		}
		params.add(new BasicNameValuePair("shopid", shopid));
		// type is forwarded exactly as the caller gave it, with no check.
		params.add(new BasicNameValuePair("type", type));
		String json = CommonFun.connectPhpPost(params, StringData.connectSer.MIAO_SHA_PRODUCT);
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			String result = pj.getString("info");
			// Blank info, the text "null" or an empty array leave msGoodsBeans null rather than an
			// empty list.
			if (result != null && !result.equals("") && !result.equals("null")
					&& !result.equals("[]")) {
				msGoodsBeans = ParseJson.paraserMSGoodsBean(result);
			}
		}
		// A null code means no usable response arrived, so the connection-failure string is shown.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("msGoodsBeans", msGoodsBeans);
		handler.obtainMessage(101, map).sendToTarget();
	}
}
