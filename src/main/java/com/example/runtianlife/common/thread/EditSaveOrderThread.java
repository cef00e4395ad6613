/*
 * Saves edits to an existing order and returns the server's order result to the caller. The
 * constructor turns its inputs into request strings. run posts them to editsaveorder and parses
 * info into a CreateOrderBackBean with Gson. When the money flag is on, it also calls refreshMoney
 * to update the cached user balance, then posts message 1 to the Handler.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.CreateOrderBackBean;
import com.example.sudu.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EditSaveOrderThread extends Thread{

	private Context context;
	private Handler handler;
	private String order_id;
	private String address_id;
	private String payType;
	private String cashticketid;
	private int send_type;
	private String is_use_money;// 是否使用转赠金额，0：未使用，1：使用
	
		
	public EditSaveOrderThread(Context context, Handler handler, String order_id, int address_id, boolean is_use_money, String payType, String cashticketid, int send_type) {
		this.context = context;
		this.handler = handler;
		this.order_id = order_id;
		// An address_id of 0 becomes an empty string, so 0 sends "" while 12 sends "12".
		this.address_id = address_id == 0 ? "" : address_id + "";
		this.payType = payType;
		this.cashticketid = cashticketid;
		this.send_type = send_type;
		// Stored as "1" or "0" because run both sends it as a parameter and tests it with
		// equals("1").
		this.is_use_money = is_use_money ? "1" : "0";
	}
	public void run() {
		
		String code = null;
		String message = null;
		String result = null;
		CreateOrderBackBean createOrderBackBean = null;
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id",order_id));
		params.add(new BasicNameValuePair("addressid",address_id));
		params.add(new BasicNameValuePair("is_use_money",is_use_money));
		params.add(new BasicNameValuePair("paytype",payType));
		params.add(new BasicNameValuePair("cashticketid",cashticketid));
		params.add(new BasicNameValuePair("send_type",send_type+""));
		
		String json = CommonFun.connectPhpPost(params, "editsaveorder"); 
		
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			result = pj.getString("info");
			
			// Empty, literal "null" and "[]" info values are skipped, which leaves
			// createOrderBackBean null in the map.
			if (result != null && !result.equals("") && !result.equals("null") && !result.equals("[]")) {
				createOrderBackBean = new Gson().fromJson(result, CreateOrderBackBean.class);
				// The balance is refreshed only when money was used and parsing produced a bean,
				// and this happens on this thread before the handler message is sent, so any
				// balance update is already in place when message 1 arrives.
				if(is_use_money.equals("1")){
					if(createOrderBackBean!=null){
						refreshMoney();
					}
				}
				
			}
		}
		
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("createOrderBackBean", createOrderBackBean);
		map.put("payType", payType);
		
		handler.obtainMessage(1, map).sendToTarget();
		
	}
	
	// 刷新mBalance
	private void refreshMoney(){
		// Posts no parameters to getmoney and, when info holds a value, copies its money field
		// into Mapplication.userBean; a failed or empty reply leaves the cached balance as it was.
		String json = CommonFun.connectPhpPost(null, "getmoney");
		
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			
			pj.getString("errorCode");
			pj.getString("msg");
			String result = pj.getString("info");
			if (result != null && !result.equals("") && !result.equals("null") && !result.equals("[]")) {
				ParseJson pp = new ParseJson(result);
				String balance = pp.getString("money");
				Mapplication.userBean.setBalance(balance);
				
			}
		}
	}
}
