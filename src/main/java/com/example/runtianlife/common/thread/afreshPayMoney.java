/*
 * Requests a new payment for an existing order on a background thread and sends the payment
 * details to the Handler with what 266. run posts address id, order id and pay type. Only when the
 * reply has errorCode "0" and a msg equal to a fixed text does it read orderId, payMoney, payType
 * and payBackUrl from info into an OderBean. The map always carries that bean, possibly empty.
 * payType is -1 unless it was parsed.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.OderBean;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重新支付订单的线程
 */
public class afreshPayMoney extends Thread {

	private Context context;
	private Handler hander;
	private String addressId ="";
	private String orderIds = "";
	private int payTypes = 0;
	
	public afreshPayMoney(Context context, Handler hander,String addressId, String orderId,int payType) {
		this.context = context;
		this.hander = hander;
		this.addressId = addressId;
		this.orderIds = orderId;
		this.payTypes = payType;
	}
	
	@Override
	public void run() {
		String code = null;
		String message = null;
		int payType  = -1;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Appending "" turns a null id into the text "null" instead of leaving the parameter
		// empty.
		params.add(new BasicNameValuePair("addressId", addressId+""));
		params.add(new BasicNameValuePair("orderId", orderIds+""));
		params.add(new BasicNameValuePair("payType", payTypes+""));
		//1.提交数据
		String json = CommonFun.connectPhpPost(params,
				"afreshPayMoney");
		OderBean bean = new OderBean();
		if (json != null) {
			//2.解析数据
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			
			String infoResult = pj.getString("info");
			// Both checks must hold; a code of "0" with any other msg leaves the bean empty and
			// payType at -1.
			if("操作成功".equals(message)&&"0".equals(code)){ //操作成功
				//3.解析info数据
				try {
					JSONObject jsonObject = new JSONObject(infoResult);
					bean.setOrderId(jsonObject.optString("orderId"));
					// optDouble gives NaN and optInt gives 0 when the key is absent.
					bean.setPayMoney(jsonObject.optDouble("payMoney"));
					payType = jsonObject.optInt("payType");
					bean.setWeixinpayback(jsonObject.optString("payBackUrl"));
					
				} catch (JSONException e) { 
					e.printStackTrace();
				}
			}
		}
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("payType", payType);
		map.put("OderBean", bean);	
		hander.obtainMessage(266, map).sendToTarget();
	}
}
