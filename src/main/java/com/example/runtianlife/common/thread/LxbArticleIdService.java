/*
 * Fetches one page of benefit items on a worker thread that the constructor starts, so creating an
 * instance already sends the "lxbBenefList" request. Parsed items are kept in chwlList and read
 * through getData once the handler gets a message. The handler gets what 0 for errorCode 0 with
 * items and 2 for errorCode 0 with an empty list. It gets 1 for any other code, a parse error or
 * no response.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.bean.LxbBeans;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LxbArticleIdService {

	private Handler handler;
	private Context context;
	private String pageSize;
	private String currentPageNumber;
	private List<LxbBeans> chwlList;

	public LxbArticleIdService(Handler handler,Context c,String pageSize,String currentPageNumber) {
		super();
		this.handler = handler;
		this.context = c;
		this.currentPageNumber = currentPageNumber;
		this.pageSize = pageSize;
		// Each further call to run starts another request, which replaces chwlList with its own
		// list.
		this.run();
	}

	public void run() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("pageSize", pageSize));
				params.add(new BasicNameValuePair("currentPageNumber", currentPageNumber));
					String json = CommonFun.connectPhpPost(params, "lxbBenefList");
				if (null != json) {
					// The list is replaced before parsing, so getData returns null until a
					// response arrives and can hold a partly filled list if read before the
					// message.
					chwlList = new ArrayList<LxbBeans>();
					try {
						JSONObject jo = new JSONObject(json);
						int errorCode = jo.getInt("errorCode");
						JSONArray ja = jo.getJSONArray("info");

						// Items are parsed before errorCode is checked, so a missing "info" array
						// or item field throws JSONException and yields what 1 whatever the code
						// was.
						for (int i = 0; i < ja.length(); i++) {
							LxbBeans cb = new LxbBeans();
							cb.setBenefId(ja.getJSONObject(i).getString("benefId"));
							cb.setBenefTitle(ja.getJSONObject(i).getString("benefTitle"));
							cb.setBenefPicUrl(ja.getJSONObject(i).getString("benefPicUrl"));
							cb.setBenefBrief(ja.getJSONObject(i).getString("benefBrief"));
							cb.setIs_claim(ja.getJSONObject(i).getInt("is_claim"));
							
							chwlList.add(cb);
						}

						if (errorCode == 0) {
							if (chwlList.size() > 0) {
								handler.obtainMessage(0).sendToTarget();
							}else{
								handler.obtainMessage(2).sendToTarget();
							}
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

	public List<LxbBeans> getData() {
		return chwlList;
	}
}
