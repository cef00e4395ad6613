/*
 * Sends a withdrawal request on a background thread and reports the outcome to a handler. run
 * builds form fields from the WithdrawBean, posts them through CommonFun.connectPhpPost to the
 * BUSINESS_APPLISPREAD_MONEY endpoint, and reads errorCode and msg from the JSON reply. It then
 * sends a map with keys code and message to the handler as what 1.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.StringData;
import com.example.runtianlife.common.bean.WithdrawBean;
import com.example.sudu.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyWithdrawApplyThread extends Thread{
	private Handler handler;
	private Context context;
	private WithdrawBean withdrawBean;
	
	public MyWithdrawApplyThread(Context context,Handler handler,WithdrawBean withdrawBean) {
		super();
		this.context = context;
		this.handler = handler;
		this.withdrawBean=withdrawBean;
	}
	public void run() {
		String code = null;
		String message = null;
		String result=null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId",withdrawBean.getUserId()));
		// Concatenating with an empty string turns the amount into its text form, e.g. 100.5
		// becomes "100.5".
		params.add(new BasicNameValuePair("takesMoney",withdrawBean.getTakesmoney()+""));
		params.add(new BasicNameValuePair("takeUserName",withdrawBean.getTakeusername()));
		params.add(new BasicNameValuePair("wxpayAccount",withdrawBean.getWxpayaccount()));
		params.add(new BasicNameValuePair("alipayAccount",withdrawBean.getAlipayaccount()));
		params.add(new BasicNameValuePair("takeTelephone",withdrawBean.getTaketelephone()));
		String temp_json = CommonFun.connectPhpPost(params, StringData.connectSer.BUSINESS_APPLISPREAD_MONEY);
		
		// {"errorCode":0,"msg":"结果码与错误消息","info":"详细信息","result":"这里是返回结果"}
		if (null != temp_json) {
			ParseJson parseJson = new ParseJson(temp_json);
			code = parseJson.getString("errorCode");
			message = parseJson.getString("msg");
			result =parseJson.getString("info"); 
			// Only errorCode "0" counts as success, and the server's msg is then replaced by a
			// fixed success text. Any other code keeps the server's msg for display.
			if (null != code && code.equals("0")) {
				message = "提现申请成功";
			}
			String info = parseJson.getString("result");
		
		}
		// code is still null here at least when connectPhpPost returned null, and the user then
		// sees the connect-failure string instead of a null message.
		if (null == code) {
			message = context.getString(R.string.conect_fail);
		}

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		handler.obtainMessage(1, map).sendToTarget();
	}
	/**
	 * Builds a getter name from a field name, e.g. "userId" becomes "getUserId", and invokes it by
	 * reflection. Any failure, including a missing public no-arg method or an empty name that
	 * makes substring throw, prints the stack trace and returns null.
	 */
	private static Object getFieldValueByName(String fieldName, Object o) {  
        try {    
            String firstLetter = fieldName.substring(0, 1).toUpperCase();      
            String getter = "get" + firstLetter + fieldName.substring(1);      
            Method method = o.getClass().getMethod(getter);  
            Object value = method.invoke(o);  
            return value;  
        } catch (Exception e) {  
            e.printStackTrace();
            return null;  
        }  
    }  


}
