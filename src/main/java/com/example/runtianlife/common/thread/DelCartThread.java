/*
 * Removes one goods entry from the cart on a background thread by posting its goods id to rmCart,
 * then sends message 261 with the server's errorCode and msg. The handler must check code itself,
 * since this class changes no local cart state.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.ShoppingEntity;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 删除购物车
 */
public class DelCartThread extends Thread {
	private Handler handler;
	private Context context;
	private ShoppingEntity.InfoEntity.GoodsEntity cartBean;

	public DelCartThread(Handler handler, Context context,
			ShoppingEntity.InfoEntity.GoodsEntity cartBean) {
		this.handler = handler;
		this.context = context;
		this.cartBean = cartBean;
	}

	@Override
	public void run() {
		String code = null;
		String message = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The goods id is turned into a string by concatenation, so its text form is sent whatever
		// type getGoods_id returns.
		params.add(new BasicNameValuePair("goodsId", cartBean.getGoods_id()
				+ ""));
		String json = CommonFun.connectPhpPost(params, "rmCart");
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			pj.getString("info");
		}
		// A null code means there was no response or errorCode was missing; the connection-failure
		// string is used then.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		handler.obtainMessage(261, map).sendToTarget();
	}
}
