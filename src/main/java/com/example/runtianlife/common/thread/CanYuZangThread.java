/*
 * Loads one page of the user's praised articles from the "myPraiseList" action on a background
 * thread. ApplyAnchor() posts the page number and page size, stores errorCode, msg and info in
 * fields, and turns the info array into canyuzanbean objects. run() must read those fields only
 * after ApplyAnchor() returns. It then posts code, message and the list to the Handler with what
 * 0.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.Pic;
import com.example.runtianlife.common.bean.canyuzanbean;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CanYuZangThread extends Thread {
	private Context context;
	private Handler handler;
	/**
	 * Written by ApplyAnchor() and read by run() after it returns; left null when no reply
	 * arrives, which selects the connection-failure message.
	 */
	String code = null;
	String message = null;
	String result = null;
	String pageSize;// 页容量
	String currentPageNumber; // 当前页码

	public CanYuZangThread(Context context, Handler handler,
			String currentPageNumber, String pageSize) {
		this.context = context;
		this.handler = handler;
		this.currentPageNumber = currentPageNumber;
		this.pageSize = pageSize;
	}

	@Override
	public void run() {
		// The returned list is never null: it is empty when the request fails or info is empty.
		List<canyuzanbean> areas = ApplyAnchor();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("areas", areas);
		handler.obtainMessage(0, map).sendToTarget();

	}

	/**
	 * Builds the list for one page. Any JSONException stops parsing, but entries already added
	 * stay in the list, so a bad fifth item still yields four entries.
	 */
	private List<canyuzanbean> ApplyAnchor() {
		List<NameValuePair> params1 = new ArrayList<NameValuePair>();
		params1.add(new BasicNameValuePair("pageSize", pageSize));
		params1.add(new BasicNameValuePair("currentPageNumber", currentPageNumber));

		List<canyuzanbean> areas = new ArrayList<canyuzanbean>();
		String json = CommonFun.connectPhpPost(params1, "myPraiseList");
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			result = pj.getString("info");
			Log.e("Myzang", String.valueOf(result));

			// Skips parsing for a missing, empty, "null" or "[]" info so the JSONArray constructor
			// is not fed those values.
			if (result != null && !result.equals("") && !result.equals("null")
					&& !result.equals("[]")) {
				try {
					JSONArray array = new JSONArray(result);
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = array.getJSONObject(i);
						canyuzanbean shouCangBean = new canyuzanbean();

						String type_id = jsonObject.optString("type_id");
						// Entries with type_id "2" are dropped entirely, so the list can be
						// shorter than the page size, for example 10 rows with 3 of type 2 give 7
						// items.
						if(!type_id.equals("2")){

						shouCangBean.setType_id(type_id);
						shouCangBean.setUserNickName(jsonObject
								.optString("userNickName"));
						shouCangBean.setUserHeadUrl(jsonObject
								.optString("userHeadUrl"));
						shouCangBean.setArticleTitle(jsonObject
								.optString("articleTitle"));
						shouCangBean.setPublishTime(jsonObject
								.optString("publishTime"));
						shouCangBean.setZan_type(jsonObject
								.optString("zan_type"));
						shouCangBean.setCommentCount(jsonObject
								.optString("commentCount"));
						shouCangBean.setArticleId(jsonObject
								.optString("articleId"));
						shouCangBean.setArticleContent(jsonObject
								.optString("articleContent"));
						shouCangBean.setGoodZanCount(jsonObject
								.optString("goodZanCount"));

						shouCangBean.setBadCount(jsonObject
								.optString("badCount"));

						shouCangBean.setGoodZanCount(jsonObject
								.optString("goodZanCount"));

						// Type "1" entries carry a JSON array of image URLs in articlePicUrl,
						// which is split into Pic objects. Other types keep articlePicUrl as one
						// string and add videoUrl and share_num.
						if (type_id.equals("1")) {
							List<Pic> list = new ArrayList<Pic>();
							String articlePicUrl = jsonObject
									.optString("articlePicUrl");
							// If articlePicUrl is not a JSON array, this throws and ends the whole
							// page's parsing.
							JSONArray array2 = new JSONArray(articlePicUrl);
							for (int j = 0; j < array2.length(); j++) {
								Pic pic = new Pic();
								pic.setUrl(array2.getString(j));
								list.add(pic);
							}

							shouCangBean.setArticlePicUrls(list);
						} else {
							shouCangBean.setVideoUrl(jsonObject
									.optString("videoUrl"));
							shouCangBean.setArticlePicUrl(jsonObject
									.optString("articlePicUrl"));
							shouCangBean
									.setShare_num(jsonObject
											.optString("share_num"));
						}

						areas.add(shouCangBean);
						}
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}

		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		return areas;
	}

}
