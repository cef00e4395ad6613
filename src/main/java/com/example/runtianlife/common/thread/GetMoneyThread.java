package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 获取余额
 * Reads the balance with "getmoney" into Mapplication.userBean (as refreshMoney in
 * SubOrderThread does) and posts code and message as message 207; the screens read the balance
 * from the user bean.
 */
public class GetMoneyThread extends Thread {

	private Context context;
	private Handler handler;

	public GetMoneyThread(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	public void run() {
		String code = null;
		String message = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String json = CommonFun.connectPhpPost(params, "getmoney");
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			String info = pj.getString("info");
			// Only a non-empty info updates the stored balance.
			if (info != null && !info.equals("") && !info.equals("null") && !info.equals("[]")) {
				String money = new ParseJson(info).getString("money");
				Mapplication.userBean.setBalance(money);
			}
		}
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		handler.obtainMessage(207, map).sendToTarget();
	}
}
