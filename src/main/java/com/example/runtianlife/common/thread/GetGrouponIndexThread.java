/*
 * Loads the crowdfunding goods for the currently selected store on a background thread. It reads
 * the store id from Mapplication.storeBean and posts it to GROUPON_NDEX. The result goes back as
 * Handler message what 208 with a map under "code", "message" and "goodsBeans".
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.StringData;
import com.example.runtianlife.common.bean.CrowdGoodsBean;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetGrouponIndexThread extends Thread {

	private Context context;
	private Handler handler;

	public GetGrouponIndexThread(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		String code = null;
		String message = null;
		List<CrowdGoodsBean> goodsBeans = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String shopid = "";
		if (Mapplication.storeBean != null) {
			shopid = Mapplication.storeBean.getId() + "";
		}
		// When no store is set, no request is made. message is set to a prompt asking the user to
		// set a delivery address and code stays null, so the caller can tell this case apart from
		// a server reply.
		if (shopid == null || shopid.isEmpty()) {
			message = "请设置收货地址";
		}else {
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
			}
			// This check sits inside the else branch so that the address prompt above is not
			// replaced by the connection-failure text.
			if (code == null) {
				message = context.getString(R.string.conect_fail);
			}
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("goodsBeans", goodsBeans);
		handler.obtainMessage(208, map).sendToTarget();
	}

}
