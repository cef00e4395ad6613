/*
 * Loads one article's details by id on a background thread and posts them to a Handler as message
 * 246. run calls ApplyAnchor, which sets the code and message fields while building a ChwlBean,
 * then sends a map holding code, message and the bean under "areas". Any JSON failure clears both
 * the bean and code, so the caller sees the connection-failure message with a null bean.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.ChwlBean;
import com.example.runtianlife.common.bean.Pic;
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

public class ChwlDetailById extends Thread {
	private Handler handler;
	private Context context;
	String articleId;
	String code = null;
	String message = null;
	String result = null;

	public ChwlDetailById(Context context, Handler handler,
			String articleId) {
		this.articleId = articleId;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		ChwlBean areas = ApplyAnchor();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("areas", areas);
		handler.obtainMessage(246, map).sendToTarget();
	}

	/**
	 * The bean is built only when errorCode is "0"; any other code returns null and keeps the
	 * server's code and msg.
	 */
	private ChwlBean ApplyAnchor() {
		ChwlBean cb = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("articleId", articleId));
		String json = CommonFun.connectPhpPost(params, "txhChwlDetail");
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			try {
				if ("0".equals(code)) {
					// info is read from the raw json as a string and then parsed again as its own
					// object.
					String jsonObject = new JSONObject(json).optString("info");
					JSONObject ja = new JSONObject(jsonObject);
					cb = new ChwlBean();
					cb.setArticleId(ja.getString("articleId"));
					cb.setArticleContent(ja.getString("articleContent"));
					JSONArray ja1 = ja.getJSONArray("articlePicUrl");
					List<Pic> arr = new ArrayList<Pic>();
					// Each array entry is a plain URL string wrapped in a Pic; an empty array
					// gives an empty list.
					for (int j = 0; j < ja1.length(); j++) {
						Pic pic = new Pic();
						pic.setUrl(ja1.getString(j));
						arr.add(pic);
					}
					cb.setArticlePicUrl(arr);
					cb.setArticleTitle(ja.getString("articleTitle"));
					cb.setGoodZanCount(ja.getString("goodZanCount"));
					// getInt and getLong throw when a field is missing or not numeric, which sends
					// control to the catch below.
					cb.setCommentCount(ja.getInt("commentCount"));
					cb.setPublishArea(ja.getInt("publishArea"));
					cb.setPublishTime(ja.getLong("publishTime"));
					cb.setUserHeadUrl(ja.getString("userHeadUrl"));
					cb.setUserNickName(ja.getString("userNickName"));
					cb.setShareUrl(ja.getString("shareUrl"));
					cb.setHasZan(ja.getInt("hasZan"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				cb = null;
				// Clearing code here makes the check below put in the connection-failure text.
				code = null;
			}
		}
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}

		return cb;
	}
}
