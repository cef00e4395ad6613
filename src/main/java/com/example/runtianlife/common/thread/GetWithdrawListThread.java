/*
 * Loads one page of the logged-in user's records from the "integralMoneyHistorys" action and posts
 * message 1 with code, message and wbeans. These are the same what and keys that
 * GetWithdrawBusinessThread uses, so a shared handler cannot tell the two replies apart. Nothing
 * is sent or posted when Mapplication.userBean is null.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.WithdrawBean;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetWithdrawListThread extends Thread {

	private Handler handler;
	private Context context;
	private int pager;
	private int pagerSize;

	public GetWithdrawListThread(Handler handler, Context context, int pager, int pagerSize) {
		this.handler = handler;
		this.context = context;
		this.pager = pager;
		this.pagerSize = pagerSize;
	}

	@Override
	public void run() {
		String code = null;
		String message = null;
		String result = null;
		List<WithdrawBean> wbeans = null;
		if (Mapplication.userBean != null) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("userId", Mapplication.userBean.getUser_id()));
			params.add(new BasicNameValuePair("pageSize", pagerSize + ""));
			// The zero-based pager is sent as a one-based page number, so pager 1 becomes "2".
			params.add(new BasicNameValuePair("currentPageNumber", ((pager + 1) + "")));
			String registResult = CommonFun.connectPhpPost(params, "integralMoneyHistorys");
			if (registResult != null) {
				ParseJson pj = new ParseJson(registResult);
				code = pj.getString("errorCode");
				message = pj.getString("msg");
				result = pj.getString("info");
				// An empty, "null" or "[]" info string leaves wbeans null rather than producing an
				// empty list.
				if (result != null && !result.equals("") && !result.equals("null") && !result.equals("[]")) {
					wbeans = ParseJson.paraserWithdraw(result);
				}
			}
			// A null code, from no reply or a reply without errorCode, substitutes the
			// connection-failure text.
			if (code == null) {
				message = context.getString(R.string.conect_fail);
			}
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("code", code);
			map.put("message", message);
			map.put("wbeans", wbeans);
			handler.obtainMessage(1, map).sendToTarget();
		}
	}
}
