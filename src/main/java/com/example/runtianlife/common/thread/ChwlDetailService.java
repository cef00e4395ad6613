/*
 * Fetches one page of comments for an article on a thread that the constructor starts, and signals
 * the Handler with a bare what code. It sends 0 when the page has comments, 2 when the page is
 * empty or errorCode is nonzero, and 1 when there is no response or the JSON is bad. The parsed
 * comments stay in chwlList, which the caller reads through getData after the message arrives.
 * Paging values are sent as the strings given.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.bean.ChwlDetailBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一呼百应评论详情
 */
public class ChwlDetailService {
	private Context context;
	private Handler handler;
	/**
	 * Replaced with a fresh list on each response before parsing, so after a JSON failure it may
	 * hold only the entries parsed before the error.
	 */
	private List<ChwlDetailBean> chwlList;
	private String currentPageNumber;
	private String pageSize;
	private String articleId;

	public ChwlDetailService(String articleId, Handler handler,
			Context context, String pageSize, String currentPageNumber) {
		this.handler = handler;
		this.context = context;
		this.currentPageNumber = currentPageNumber;
		this.pageSize = pageSize;
		this.articleId = articleId;
		run();
	}

	public void run() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("articleId", articleId));
				params.add(new BasicNameValuePair("pageSize", pageSize));
				params.add(new BasicNameValuePair("currentPageNumber",
						currentPageNumber));
				String json = CommonFun.connectPhpPost(params,
						"txhChwlCommentList");
				if (json != null) {
					chwlList = new ArrayList<ChwlDetailBean>();
					try {
						JSONObject jo = new JSONObject(json);
						int code = jo.getInt("errorCode");
						// A nonzero errorCode is reported as 2, the same as an empty page, not as
						// 1.
						if (code == 0) {
							JSONArray ja = jo.getJSONArray("info");
							// Each entry is fetched from the array again for every field; a
							// missing field throws and sends 1.
							for (int i = 0; i < ja.length(); i++) {
								ChwlDetailBean cb = new ChwlDetailBean();
								cb.setCommentId(ja.getJSONObject(i).getString(
										"commentId"));
								cb.setCommentContent(ja.getJSONObject(i)
										.getString("commentContent"));
								cb.setCommentTime(ja.getJSONObject(i)
										.getLong("commentTime"));
								cb.setUserHeadUrl(ja.getJSONObject(i).getString(
										"userHeadUrl"));
								cb.setUserNickName(ja.getJSONObject(i)
										.getString("userNickName"));
								cb.setByUserNiceName(ja.getJSONObject(i)
										.getString("byUserNiceName"));
								cb.setByCommentContent(ja.getJSONObject(i)
										.getString("byCommentContent"));
								chwlList.add(cb);
							}
							// code is already known to be 0 here, so only the list size decides
							// between 0 and 2.
							if (code == 0) {
								if (chwlList.size() > 0) {
									handler.obtainMessage(0)
											.sendToTarget();
								} else {
									handler.obtainMessage(2)
											.sendToTarget();
								}
							} else {
								handler.obtainMessage(1)
										.sendToTarget();
							}
						} else {
							handler.obtainMessage(2)
									.sendToTarget();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.obtainMessage(1)
								.sendToTarget();
					}
				} else {
					handler.obtainMessage(1)
							.sendToTarget();
				}
			}
		}).start();
	}

	/**
	 * Returns null before any response arrives; the worker thread writes the list, so read it only
	 * after the Handler message.
	 */
	public List<ChwlDetailBean> getData() {
		return chwlList;
	}

}
