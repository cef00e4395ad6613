/*
 * Adds one item to the shopping cart by posting goodsId to the addGoodsCart action, then sends the
 * handler a map of code and message. A code of "0" replaces the server message with a fixed
 * success text. When the request returns nothing, code stays null and the message becomes the
 * connection-failure string.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddCartsThread extends Thread {
	private Context context;
	private Handler handler;
	private String goodsId;

	public AddCartsThread(Context context, Handler handler, String goodsId) {
		this.context = context;
		this.handler = handler;
		this.goodsId = goodsId;
	}

	public void run() {
		String code = null;
		String message = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("goodsId",goodsId));

		String json = CommonFun.connectPhpPost(params,	"addGoodsCart");

		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");

			if("0".equals(code)){
				message="加入购物车成功";
			}

		}

		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		// 256 + 1 gives 257, the what value the handler must check.
		handler.obtainMessage(256 + 1, map).sendToTarget();
	}
}
