/*
 * Fetches the shopping cart from "getCartList" on a background thread and splits it into two
 * parallel lists for a grouped view. Each InfoEntity becomes a group, and its goods are copied
 * into the child list at the same index. ApplyAnchor() fills the fields, then run() posts code,
 * message, groupList and childList with what 259.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.ShoppingEntity;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class CartsListThread extends Thread {
	private Context context;
	private Handler handler;

	public CartsListThread(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Starts empty so that a failed request still sends empty, non-null lists to the Handler.
	 */
	private ArrayList<ShoppingEntity.InfoEntity> groupList = new ArrayList<ShoppingEntity.InfoEntity>();
	/**
	 * Index i holds the goods of groupList index i; the two lists always grow together.
	 */
	private ArrayList<ArrayList<ShoppingEntity.InfoEntity.GoodsEntity>> childList = new ArrayList<ArrayList<ShoppingEntity.InfoEntity.GoodsEntity>>();

	@Override
	public void run() {
		ApplyAnchor();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("groupList", groupList);
		map.put("childList", childList);
		handler.obtainMessage(259, map)
				.sendToTarget();

	}

	/**
	 * Set by ApplyAnchor() before run() reads them, because both run on this thread in that order.
	 */
	String code = null;
	String message = null;
	String result = null;

	private void ApplyAnchor() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		String json = CommonFun.connectPhpPost(params, "getCartList");
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			result = pj.getString("info");
			Log.e("cartinfo", String.valueOf(result));
			// fastjson maps the whole reply, not just info, onto ShoppingEntity, so the info list
			// comes from that object.
			ShoppingEntity shoppingEntity = JSON.parseObject(json,
					ShoppingEntity.class);

			// Fresh lists replace the initial ones, so each call rebuilds the cart rather than
			// appending to earlier results.
			groupList = new ArrayList<ShoppingEntity.InfoEntity>();
			childList = new ArrayList<ArrayList<ShoppingEntity.InfoEntity.GoodsEntity>>();
			Log.e(" shoppingEntity.getInfo()", (shoppingEntity.getInfo() == null ? 0
					: shoppingEntity.getInfo().size()) + "d");
			// The null check sits in the loop condition, so a reply without info simply produces
			// no groups.
			for (int i = 0; shoppingEntity.getInfo() != null
					&& i < shoppingEntity.getInfo().size(); i++) {
				ShoppingEntity.InfoEntity infoEntity = shoppingEntity.getInfo()
						.get(i);
				groupList.add(infoEntity);

				ArrayList<ShoppingEntity.InfoEntity.GoodsEntity> child = new ArrayList<ShoppingEntity.InfoEntity.GoodsEntity>();
				for (int j = 0; j < infoEntity.getGoods().size(); j++) {
					child.add(infoEntity.getGoods().get(j));
				}
				childList.add(child);

			}

		}

		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
	}
}
