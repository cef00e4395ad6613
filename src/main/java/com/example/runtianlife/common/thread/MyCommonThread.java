/*
 * Loads a page of "myCommentList" entries on a worker thread and posts them to the handler as what
 * 0 with "code", "message" and "areas". ApplyAnchor parses each JSON entry by hand into a
 * MyCommentListBean and drops type "2". For type "1" it turns the "articlePicUrl" array into Pic
 * objects. For every other type it keeps the raw picture string plus video and voice URLs. The
 * code and message fields are written during ApplyAnchor and read by run afterwards.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.MyCommentListBean;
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

public class MyCommonThread extends Thread {

	String code = null;
	String message = null;
	String result = null;
	private Context context;
	private Handler handler;
	String pageSize;
	String currentPageNumber;

	public MyCommonThread(Context context, Handler handler,
			String currentPageNumber, String pageSize) {
		super();
		this.context = context;
		this.handler = handler;
		this.currentPageNumber = currentPageNumber;
		this.pageSize = pageSize;
	}

	@Override
	public void run() {
		List<MyCommentListBean> areas = ApplyAnchor();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("areas", areas);
		handler.obtainMessage(0, map).sendToTarget();
	}

	private List<MyCommentListBean> ApplyAnchor() {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pageSize", pageSize));
		params.add(new BasicNameValuePair("currentPageNumber",
				currentPageNumber));
		String json = CommonFun.connectPhpPost(params,
				"myCommentList");
		Log.e("pl", json + "");
		// Starts as an empty list rather than null, so the handler always gets a list, left empty
		// on no response or an empty info value.
		List<MyCommentListBean> areas = new ArrayList<MyCommentListBean>();
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			result = pj.getString("info");
			Log.e("MyComments", String.valueOf(result));
			if (result != null && !result.equals("") && !result.equals("null")
					&& !result.equals("[]")) {
				try {
					JSONArray array;
					array = new JSONArray(result);
					for (int i = 0; i < array.length(); i++) {
						org.json.JSONObject jsonObject = array.getJSONObject(i);
						MyCommentListBean shouCangBean = new MyCommentListBean();
						// optString returns "" for a missing key, so an entry without type_id is
						// not skipped and goes down the else branch below.
						String type_id = jsonObject.optString("type_id");
						// entries of type 2 are skipped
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
						shouCangBean.setArticleId(jsonObject
								.optString("articleId"));
						shouCangBean.setContent(jsonObject.optString("content"));
						shouCangBean.setAddtime(jsonObject.optString("addtime"));
						shouCangBean.setArticleContent(jsonObject.optString("articleContent"));
						shouCangBean.setByCommentContent(jsonObject.optString("byCommentContent"));
						shouCangBean.setByUserNiceName(jsonObject.optString("byUserNiceName"));
						// Example: entries with type_id "1", "2" and "3" give two beans, the first
						// holding a Pic list and the second holding articlePicUrl as a plain
						// string.
						if(type_id.equals("1")){
							List<Pic> list = new ArrayList<Pic>();
							String articlePicUrl = jsonObject.optString("articlePicUrl");
							try {
								JSONArray array2=new JSONArray(articlePicUrl);
								for (int j = 0; j < array2.length(); j++) {
									Pic pic = new Pic();
									pic.setUrl(array2.getString(j));
									list.add(pic);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							shouCangBean.setArticlePicUrl(list);
						}else{
							shouCangBean.setVideoUrl(jsonObject.optString("videoUrl"));
							shouCangBean.setByCommentVoiceUrl(jsonObject.optString("byCommentVoiceUrl"));
							shouCangBean.setVoiceUrl(jsonObject.optString("voiceUrl"));
							shouCangBean.setArticlePicUrls(jsonObject.optString("articlePicUrl"));
							
						}
						areas.add(shouCangBean);}
					}
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
			}
		}
		// A null code, which covers a missing response, sets message to the connection failure
		// text.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		return areas;
	}
}
