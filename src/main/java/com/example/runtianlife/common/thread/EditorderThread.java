/*
 * Loads the editable details of one order: run posts the order's id to editorder, parses info into
 * an EditOrderBean with Gson, and sends message 4 to the Handler with code, message and the bean,
 * which is null when the reply had no usable info.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.Address;
import com.example.runtianlife.common.bean.EditOrderBean;
import com.example.runtianlife.common.bean.MyOrder;
import com.example.sudu.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EditorderThread extends Thread{

	private Context context;
	private Handler handler;
	private MyOrder myOrder;
	
		
	public EditorderThread(Context context, Handler handler, MyOrder myOrder) {
		this.context = context;
		this.handler = handler;
		this.myOrder = myOrder;
	}
	public void run() {
		
		String code = null;
		String message = null;
		String result = null;
		EditOrderBean editOrderBean = null;
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Concatenation makes the id a string whatever type getId returns; a null myOrder throws
		// here before any request is made.
		params.add(new BasicNameValuePair("id", myOrder.getId()+""));
		
		String json = CommonFun.connectPhpPost(params, "editorder"); 
		
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			result = pj.getString("info");
			
			if (result != null && !result.equals("") && !result.equals("null") && !result.equals("[]")) {
				editOrderBean = new Gson().fromJson(result, EditOrderBean.class);
				// The three shouhuo fields are copied into a new Address and attached to the bean,
				// so receivers can read the delivery name, phone and address as one Address
				// object.
				if (editOrderBean != null) {
					Address address = new Address();
					address.setName(editOrderBean.getShouhuo_name());
					address.setPhone_phone(editOrderBean.getShouhuo_mobile());
					address.setAddress(editOrderBean.getShouhuo_address());
					editOrderBean.setAddress(address);
				}
			}
		}
		
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("editOrderBean", editOrderBean);
		
		handler.obtainMessage(4, map).sendToTarget();
		
	}
	
}
