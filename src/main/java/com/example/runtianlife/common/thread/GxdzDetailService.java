/*
 * Fetches one page of comments for an article on a background thread and reports the outcome to
 * the caller's Handler. The constructor stores the request values and immediately calls run().
 * run() posts articleId, pageSize and currentPageNumber to the txhGxdzCommentList action and
 * parses the info array into ChwlDetailBean objects. It then sends message 0 when rows were found,
 * 2 for no rows or a nonzero errorCode, and 1 for no response or malformed JSON. The parsed rows
 * live in chwlList, so getData() is meant to be read after message 0 arrives.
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
 * 感性地带详情
 * 
 */
public class GxdzDetailService {
	private String articleId;
	private Handler handler;
	private Context context;
	private String pageSize;
	private String currentPageNumber;
	/**
	 * Replaced with a fresh list each time a response arrives, before parsing starts; if parsing
	 * throws partway, it keeps the rows read so far, and it stays null if no response ever came
	 * back.
	 */
	private List<ChwlDetailBean> chwlList;

	/**
	 * 构造方法
	 * 
	 * @param articleId
	 *            文章的ID
	 * @param handler
	 * @param context
	 * @param pageSize
	 * @param currentPageNumber
	 */
	public GxdzDetailService(String articleId, Handler handler, Context context,
			String pageSize, String currentPageNumber) {
		this.handler = handler;
		this.context = context;
		this.currentPageNumber = currentPageNumber;
		this.pageSize = pageSize;
		this.articleId = articleId;
		// Construction starts the request at once, so every field must be assigned before this
		// call; calling run() again later starts a second request whose list replaces chwlList.
		run();
	}

	/**
	 * 开启线程获取数据
	 */
	public void run() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 生成集合
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("articleId", articleId));
				params.add(new BasicNameValuePair("pageSize", pageSize)); // 每页多少条数据
				params.add(new BasicNameValuePair("currentPageNumber",
						currentPageNumber));
				String json = CommonFun.connectPhpPost(params,
						"txhGxdzCommentList");
				if (json != null) {
					chwlList = new ArrayList<ChwlDetailBean>();
					try {
						JSONObject jo = new JSONObject(json);
						int errorCode = jo.getInt("errorCode");
						// Only errorCode 0 is parsed. Any other code skips the loop and reports
						// message 2, the same as an empty page, whereas GxdzarticleIdService
						// reports 1 for a nonzero code.
						if (errorCode == 0) {
							JSONArray ja = jo.getJSONArray("info");
							for (int i = 0; i < ja.length(); i++) {
								ChwlDetailBean cb = new ChwlDetailBean();
								cb.setCommentId(ja.getJSONObject(i).getString(
										"commentId"));
								cb.setCommentContent(ja.getJSONObject(i)
										.getString("commentContent"));
								cb.setCommentTime(ja.getJSONObject(i).getLong(
										"commentTime"));
								cb.setUserHeadUrl(ja.getJSONObject(i)
										.getString("userHeadUrl"));
								cb.setUserNickName(ja.getJSONObject(i)
										.getString("userNickName"));
								cb.setByUserNiceName(ja.getJSONObject(i)
										.getString("byUserNiceName"));
								cb.setByCommentContent(ja.getJSONObject(i)
										.getString("byCommentContent"));
								chwlList.add(cb);
							}
							if (errorCode == 0) {
								if (chwlList.size() > 0) {
									handler.obtainMessage(0).sendToTarget();
								} else {
									handler.obtainMessage(2).sendToTarget();
								}
							} else {
								handler.obtainMessage(1).sendToTarget();
							}
						} else {
							handler.obtainMessage(2).sendToTarget();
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

	/**
	 * 获取数据
	 * 
	 * @return
	 */
	public List<ChwlDetailBean> getData() {
		return chwlList;
	}
}
