/*
 * Loads one page of articles for a type and the current location on a background thread and
 * reports them to the caller's Handler. run() calls ApplyAnchor(), which posts the query to the
 * txhChwlList endpoint and keeps errorCode and msg in the code and message fields. It turns each
 * entry of the info array into a ChwlBean, and run() then sends code, message and the list as
 * message 270.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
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

public class txhChwlListThread extends Thread {
	private Context context;
	private Handler handler;
	String code = null;
	String message = null;
	String result = null;
	String currentPageNumber;
	String typeId;

	public txhChwlListThread(Context context, Handler handler,
			String currentPageNumber, String typeId) {
		this.currentPageNumber = currentPageNumber;
		this.context = context;
		this.handler = handler;
		this.typeId = typeId;
	}

	@Override
	public void run() {
		List<ChwlBean> chwlList = this.ApplyAnchor();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("areas", chwlList);
		handler.obtainMessage(270, map).sendToTarget();
	}

	private List<ChwlBean> ApplyAnchor() {
		List<ChwlBean> chwlList = new ArrayList<ChwlBean>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("province", Mapplication.shouprovince));
		params.add(new BasicNameValuePair("city", Mapplication.shoucity));
		// Location comes from Mapplication's shared province, city and area values. The page size
		// is fixed at 20, and currentPageNumber is passed through as given.
		params.add(new BasicNameValuePair("pageSize", "20"));
		params.add(new BasicNameValuePair("currentPageNumber",
				currentPageNumber + ""));
		params.add(new BasicNameValuePair("typeId", typeId));
		params.add(new BasicNameValuePair("county", Mapplication.shouarea));
		String json = CommonFun.connectPhpPost(params, "txhChwlList");
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");

			JSONArray ja;
			// Any missing key or wrong type throws JSONException, which ends the loop. Beans added
			// before it stay in the list, so one bad entry yields a partial page.
			try {
				ja = new JSONObject(json).getJSONArray("info");

				Log.e("chwldata", ja + "");
				for (int i = 0; i < ja.length(); i++) {
					ChwlBean cb = new ChwlBean();

					cb.setArticleId(ja.getJSONObject(i).getString("articleId"));
					cb.setArticleContent(ja.getJSONObject(i).getString("articleContent"));
					JSONArray ja1 = ja.getJSONObject(i).getJSONArray(
							"articlePicUrl");
					List<Pic> arr = new ArrayList<Pic>();
					// Each URL string is wrapped in a Pic; an empty array gives an empty list.
					for (int j = 0; j < ja1.length(); j++) {
						Pic pic = new Pic();
						pic.setUrl(ja1.getString(j));
						arr.add(pic);
					}
					cb.setArticlePicUrl(arr);
					cb.setGoodZanCount(ja.getJSONObject(i).getString(
							"goodZanCount"));
					cb.setArticleTitle(ja.getJSONObject(i).getString(
							"articleTitle"));

					cb.setCommentCount(ja.getJSONObject(i).getInt(
							"commentCount"));
					cb.setPublishArea(ja.getJSONObject(i).getInt("publishArea"));
					cb.setPublishTime(ja.getJSONObject(i).getLong("publishTime"));
					cb.setUserHeadUrl(ja.getJSONObject(i).getString("userHeadUrl"));
					cb.setUserNickName(ja.getJSONObject(i).getString(
							"userNickName"));
					Log.e("url", cb.getUserHeadUrl());
					cb.setHasZan(ja.getJSONObject(i).getInt("hasZan"));

					chwlList.add(cb);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		// code is still null when no reply came, and may be when errorCode could not be read.
		// Either way the connection-fail text replaces any msg.
		if (code == null) {
			message = context.getString(R.string.conect_fail);

		}

		// Never null: the list is empty when the request or parsing failed before the first entry.
		return chwlList;
	}
}
