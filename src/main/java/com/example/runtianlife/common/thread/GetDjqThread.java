/*
 * Fetches the cash ticket list from cashticket with an empty parameter list and returns it to the
 * Handler as message 0, together with code, message and the caller's flag.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.CashTicket;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetDjqThread extends Thread{

	private Handler handler;
	private Context context;
	private int flag;

	public GetDjqThread(Handler handler, Context context, int flag) {
		this.handler = handler;
		this.context = context;
		this.flag = flag;
	}

	public void run() {

		String code = null;
		String message = null;
		
		
		String json = CommonFun.connectPhpPost(new ArrayList<>(), "cashticket");
		List<CashTicket> cashTickets = null;
		if (json != null) {
			
			ParseJson pj = new ParseJson(json);
			
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			String result = pj.getString("info");
			
			
			if (result != null && !result.equals("") && !result.equals("null") && !result.equals("[]")) {
				
				cashTickets = ParseJson.paraserCashTicket(result);
				
			}
		}
		
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("cashTickets", cashTickets);
		// flag is not sent in the request; it is returned unchanged under the key flag.
		map.put("flag", flag);
		
		handler.obtainMessage(0, map).sendToTarget();
		
	}
	
	// 按有效期降序排列
	class ComParaTickets implements Comparator<CashTicket>{
		 @Override
		 public int compare(CashTicket lhs, CashTicket rhs) {
			 // Swapping the operands reverses the natural order of the getValid_date values, so
			 // whichever value compares greater sorts first.
			 return rhs.getValid_date().compareTo(lhs.getValid_date());
		 }
	 }
}
