/*
 * Sends a like of the given type for an article to txhGxdzZan on a new background thread. It
 * signals the Handler by message code alone, with no data attached. Building the object starts the
 * request at once, since the constructor calls run, which only spawns the worker and returns.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.example.runtianlife.common.CommonFun;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class TxhGxdzZanService {
	private Context context;
	private Handler handler;
	private String articleId;
	private String zanType;
	
	public TxhGxdzZanService(Context context,Handler handler,String articleId,String zanType){
		this.context=context;
		this.handler=handler;
		this.articleId=articleId;
		this.zanType=zanType;
		run();
	}
	public void run(){
		new Thread(new Runnable(){
			@Override
			public void run() {
				List<NameValuePair> params=new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("articleId",articleId));
				params.add(new BasicNameValuePair("zanType",zanType));
				String json=CommonFun.connectPhpPost(params, "txhGxdzZan");
				if(json!=null){
					try{
						JSONObject jo=new JSONObject(json);
						// errorCode is read as an int; what 0 is sent when it is 0 and what 2 for
						// any other code.
						int code=jo.getInt("errorCode");
						if(code==0){
							Message message=handler.obtainMessage(0);
							message.sendToTarget();
						}else{
							Message message=handler.obtainMessage(2);
							message.sendToTarget();
						}
					}catch(JSONException e){
						// what 1 signals that the response was not JSON or had no integer
						// errorCode.
						e.printStackTrace();
						Message message=handler.obtainMessage(1);
						message.sendToTarget();
					}
				}
			}
			
		}).start();
	}
}
