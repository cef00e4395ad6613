/*
 * Publishes a product listing with pictures on a background thread and reports the result to a
 * handler as what 233. run first replaces each picture path in the bean with the value
 * FileUtils.getBytesFromFile returns for that file. It then stamps the current user id and uploads
 * through CommonFun.connectSerPostForPics. The success, failure and connect-failure messages are
 * chosen from errorCode the same way as in the crowdfunding publish thread.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.FileUtils;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.StringData;
import com.example.runtianlife.common.bean.ProductPublishBean;
import com.example.sudu.R;
import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishProductThread extends Thread{
	private ProductPublishBean productPublishBean;
	private Handler handler;
	private Context context;
	
	public PublishProductThread(Context context,Handler handler,ProductPublishBean productPublishBean) {
		super();
		this.context = context;
		this.handler = handler;
		this.productPublishBean=productPublishBean;
	}
	public void run() {
		String code = null;
		String message = null;
		// imgs keeps a reference to the original path list, because setGoodsPics below swaps in a
		// new list. The upload therefore receives these paths while the bean carries the converted
		// entries.
		List<String> imgs = productPublishBean.getGoodsPics();
		if (null!=imgs) {
			List<String> imgsbase=new ArrayList<String>();
			// Conversion keeps order and size, so entry i of the new list corresponds to path i. A
			// null list skips conversion entirely and is passed to the upload as null.
			for (int i = 0; i < imgs.size(); i++) {
				imgsbase.add(FileUtils.getBytesFromFile(imgs.get(i)));
			}
			productPublishBean.setGoodsPics(imgsbase);
		}
		productPublishBean.setUserId(Mapplication.userBean.getUser_id());
		Gson gson = new Gson();
		String postData = gson.toJson(productPublishBean);
		
		String temp_json = CommonFun.connectSerPostForPics(productPublishBean, StringData.connectSer.BUSINESS_PUBLISH_GOODS, imgs);
		
		// {"errorCode":0,"msg":"结果码与错误消息","info":"详细信息"}
		if (null != temp_json) {
			ParseJson parseJson = new ParseJson(temp_json);
			code = parseJson.getString("errorCode");
			if (null != code && code.equals("0")) {
				message = "发布成功";
			} else {
				message = "发布失败";
			}
			String result=parseJson.getString("info");
		}

		if (null == code) {
			message = context.getString(R.string.conect_fail);
		}

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		handler.obtainMessage(233, map).sendToTarget();
	}
	/**
	 * Maps a field name to its getter, e.g. "goodsPics" becomes "getGoodsPics", and calls it by
	 * reflection. Any exception is printed and yields null.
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
