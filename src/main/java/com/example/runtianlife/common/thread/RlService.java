/*
 * Submits a claim for a beneficiary as soon as an RlService is constructed. The constructor stores
 * its arguments and calls run, which starts a worker thread that posts sessionId, benefId, name
 * and phoneNum to the lxbclaim action. Unlike the other request classes, it sends bare messages
 * with no map. It sends what 0 when errorCode is 0, and what 1 for any other code, a null reply or
 * JSON that cannot be parsed.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RlService {
	private Handler handler;
	private Context context;
	private String benefId;
	private String name;
	private String phoneNum;

	public RlService(Context context, Handler handler, String benefId, String name, String phoneNum) {
		super();
		this.context = context;
		this.handler = handler;
		this.benefId = benefId;
		this.name = name;
		this.phoneNum = phoneNum;
		// This is called last so that benefId, name and phoneNum are already assigned when the
		// worker thread reads them.
		run();
	}

	private void run() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				final List<NameValuePair> params = new ArrayList<NameValuePair>();
				// The value sent as the session id is the logged-in user's id from
				// Mapplication.userBean.
				params.add(new BasicNameValuePair("sessionId", Mapplication.userBean.getUser_id()));
				params.add(new BasicNameValuePair("benefId", benefId));
				params.add(new BasicNameValuePair("name", name));
				params.add(new BasicNameValuePair("phoneNum", phoneNum));
				String temp_json = CommonFun.connectPhpPost(params, "lxbclaim");
				if (null != temp_json) {
					//{"errorCode":0,"msg":"","info":{"status":1,"msg":"操作成功"}}
					try {
						JSONObject js = new JSONObject(temp_json);
						// getInt throws JSONException when errorCode is missing or not numeric,
						// and the catch turns that into what 1.
						int error = js.getInt("errorCode");
						if (error == 0) {
							handler.obtainMessage(0).sendToTarget();
						} else {
							handler.obtainMessage(1).sendToTarget();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.obtainMessage(1).sendToTarget();
					}
				} else {
					handler.obtainMessage(1).sendToTarget();
				}

			}
		}).start();

	}


}
