/*
 * Fetches the user's collected items page by page from getMyCollect and turns the JSON array into
 * ShouCangBean objects for a Handler, sent with what 240. getMyShouCang parses each entry and
 * drops entries of type "2". It fills picture data one of two ways depending on the type. run then
 * bundles code, message and the list, reading the fields that parsing wrote.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.Pic;
import com.example.runtianlife.common.bean.ShouCangBean;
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

public class ShouCangThread extends Thread {
	private Handler handler;
	private Context context;

	String code = null;
	String message = null;
	String result = null;

	String currentPageNumber;

	public ShouCangThread(Context context, Handler handler,
			String currentPageNumber) {
		this.context = context;
		this.handler = handler;
		this.currentPageNumber = currentPageNumber;
	}

	public void run() {
		List<ShouCangBean> areas = getMyShouCang();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("areas", areas);
		Message msg = handler.obtainMessage(240,
				map);
		msg.sendToTarget();
	}

	// 获得收藏的文章
	private List<ShouCangBean> getMyShouCang() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Page size is fixed at 20 here; only the page number comes from the caller, already as a
		// string.
		params.add(new BasicNameValuePair("pageSize", "20"));
		params.add(new BasicNameValuePair("currentPageNumber",
				currentPageNumber));
		String json = CommonFun.connectPhpPost(params,
				"getMyCollect");
		ParseJson result_pj = null;
		// Created before any parsing, so the handler gets an empty list, never null, when the
		// response is missing or holds no items.
		List<ShouCangBean> areas = new ArrayList<ShouCangBean>();
		if (json != null) {
			result_pj = new ParseJson(json);
			code = result_pj.getString("errorCode");
			message = result_pj.getString("msg");
			result = result_pj.getString("info");
			// Also skips "[]", so an empty array never reaches the JSONArray parser.
			if (result != null && !result.equals("") && !result.equals("null")
					&& !result.equals("[]")) {
				try {
					JSONArray jsonArray = new JSONArray(result);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);

						ShouCangBean shouCangBean = new ShouCangBean();
						// optString returns "" for a missing key, so an entry without type_id is
						// kept and goes through the non-"1" branch. For example, entries with
						// types 1, 2 and 3 yield two beans, for the first and the third.
						String type_id = jsonObject.optString("type_id");
						// 类型为2的收藏不加入列表
						if (!type_id.equals("2")) {
							shouCangBean.setType_id(type_id);
							shouCangBean.setId(jsonObject.optString("id"));
							shouCangBean.setUserNickName(jsonObject
									.optString("userNickName"));
							shouCangBean.setUserHeadUrl(jsonObject
									.optString("userHeadUrl"));
							shouCangBean.setArticleTitle(jsonObject
									.optString("articleTitle"));
							shouCangBean.setPublishTime(jsonObject
									.optString("publishTime"));
							shouCangBean.setHasZan(jsonObject.optInt("hasZan"));
							shouCangBean.setZan_type(jsonObject
									.optString("zan_type"));
							shouCangBean.setArtContent(jsonObject
									.optString("articleContent"));
							shouCangBean.setCommentCount(jsonObject
									.optString("commentCount"));
							shouCangBean.setArticleId(jsonObject
									.optString("articleId"));
							shouCangBean.setGoodZanCount(jsonObject
									.optInt("goodZanCount"));
							// Type "1" stores articlePicUrl as a JSON array of URL strings, each
							// wrapped in a Pic; other types keep the raw URL text plus share_num.
							// A type "1" entry whose articlePicUrl is not a JSON array throws
							// JSONException, which ends the loop but keeps the beans already
							// added.
							if (type_id.equals("1")) {
								List<Pic> listpic = new ArrayList<Pic>();
								String articlePicUrl = jsonObject
										.optString("articlePicUrl");
								JSONArray jsonArray2 = new JSONArray(
										articlePicUrl);
								for (int j = 0; j < jsonArray2.length(); j++) {
									Pic pic = new Pic();
									pic.setUrl(jsonArray2.getString(j));
									listpic.add(pic);
								}
								shouCangBean.setListpic(listpic);
							} else {
								shouCangBean.setArticlePicUrl(jsonObject
										.optString("articlePicUrl"));
								shouCangBean.setShare_num(jsonObject
										.optInt("share_num"));
							}
							areas.add(shouCangBean);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// No errorCode means there was no usable response, so the connection-failure string is
		// shown instead.
		if (code == null) {
			message = this.context.getString(R.string.conect_fail);
		}
		return areas;
	}
}
