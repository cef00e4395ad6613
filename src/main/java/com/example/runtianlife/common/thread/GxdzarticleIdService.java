/*
 * Fetches one page of posts on a background thread and hands the outcome to a Handler. The
 * constructor stores the paging values and calls run(). run() posts pageSize and currentPageNumber
 * to the txhGxdzList action and turns each info entry into a GxdzBean, with its picture URLs
 * collected into a list. It signals 0 when rows were read, 2 for an empty page, and 1 for a
 * nonzero errorCode, bad JSON or no response. getData() returns the filled list and is meant to be
 * read after message 0.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.bean.GxdzBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GxdzarticleIdService {
	private Handler handler;
	private Context context;
	private String pageSize;
	private String currentPageNumber;
	/**
	 * Set to a new list when a response arrives, before parsing; it stays null if no response ever
	 * came back.
	 */
	private List<GxdzBean> gxdzList;

	public GxdzarticleIdService(Handler handler, Context context,
			String pageSize, String currentPageNumber) {
		this.handler = handler;
		this.context = context;
		this.currentPageNumber = currentPageNumber;
		this.pageSize = pageSize;
		run();
	}

	public void run() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 生成集合
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("pageSize", pageSize));
				params.add(new BasicNameValuePair("currentPageNumber",
						currentPageNumber));
				String json = CommonFun.connectPhpPost(params,
						"txhGxdzList");
				if (json != null) {
					gxdzList = new ArrayList<GxdzBean>();
					try {
						JSONObject jo = new JSONObject(json);
						int errorCode = jo.getInt("errorCode");
						// info is parsed before errorCode is judged, so a failure response without
						// an info array throws and reports message 1 through the catch rather than
						// through the errorCode branch.
						JSONArray ja = jo.getJSONArray("info");
						for (int i = 0; i < ja.length(); i++) {
							GxdzBean cb = new GxdzBean();
							cb.setArticleId(ja.getJSONObject(i).getString(
									"articleId"));
							cb.setArticleContent(ja.getJSONObject(i)
									.getString("articleContent"));
							JSONArray jaa = ja.getJSONObject(i).getJSONArray(
									"articlePicUrl");
							// Each post's articlePicUrl array is copied entry by entry, so an
							// empty array gives an empty list rather than null.
							List<String> list = new ArrayList<String>();
							for (int j = 0; j < jaa.length(); j++) {
								list.add(jaa.getString(j));
							}
							cb.setArticlePicUrl(list);
							cb.setArticleTitle(ja.getJSONObject(i).getString(
									"articleTitle"));
							cb.setCommentCount(ja.getJSONObject(i).getInt(
									"commentCount"));
							cb.setGoodZanCount(ja.getJSONObject(i).getInt(
									"goodZanCount"));
							cb.setPublishTime(ja.getJSONObject(i).getLong(
									"publishTime"));
							cb.setUserHeadUrl(ja.getJSONObject(i).getString(
									"userHeadUrl"));
							cb.setUserNickName(ja.getJSONObject(i).getString(
									"userNickName"));
							cb.setBadZanCount(ja.getJSONObject(i).getInt(
									"badZanCount"));
							gxdzList.add(cb);
						}
						if (errorCode == 0) {
							if (gxdzList.size() > 0) {
								handler.obtainMessage(0).sendToTarget();
							} else {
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
					// json为空。获取不到数据
					handler.obtainMessage(1).sendToTarget();
				}
			}
		}).start();
	}

	public List<GxdzBean> getData() {
		return gxdzList;
	}
}
