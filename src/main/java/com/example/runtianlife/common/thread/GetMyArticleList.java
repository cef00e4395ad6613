/*
 * Loads one page of a user's articles on a background thread. run calls getMyVideo, which posts to
 * "myArticleList" and stores code, message and result in instance fields. run then reads those
 * fields into a map with "areas" and sends it as Handler message what 239. getMyVideo must finish
 * before the map is built, because it is the only writer of those fields.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.MyArticleBean;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 获取我录制的视频
 */
public class GetMyArticleList extends Thread {
	private Context context;
	private Handler handler;
	String currentPageNumber;
	String userid;
	String typeId;
	/**
	 * These fields carry the outcome from getMyVideo back to run. They start as null, so a failed
	 * request leaves code null.
	 */
	String code = null;
	String message = null;
	String result = null;

	public GetMyArticleList(Context context, Handler handler,
			String currentPageNumber, String userid, String typeId) {
		this.context = context;
		this.handler = handler;
		this.currentPageNumber = currentPageNumber;
		this.userid = userid;
		this.typeId = typeId;

	}

	@Override
	public void run() {
		List<MyArticleBean> areas = getMyVideo();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("areas", areas);
		handler.obtainMessage(239, map).sendToTarget();

	}

	private List<MyArticleBean> getMyVideo() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The page size is fixed at 8 items, and the page number is passed through as the caller's
		// string.
		params.add(new BasicNameValuePair("pageSize", "8"));
		params.add(new BasicNameValuePair("userId", userid));
		params.add(new BasicNameValuePair("currentPageNumber", currentPageNumber));
		params.add(new BasicNameValuePair("currentPageNumber", currentPageNumber));
		params.add(new BasicNameValuePair("typeId", typeId));
		String json = CommonFun.connectPhpPost(params, "myArticleList");
		List<MyArticleBean> areas = null;
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			result = pj.getString("info");
			// The article list is parsed only for non-blank info that is not the text "null" or
			// "[]", and otherwise areas stays null.
			if (result != null && !result.equals("")&& !result.equals("null")&& !result.equals("[]") ) {
				areas = ParseJson.paraserMyArticle(result);
			}
		}
		// With no errorCode, message becomes the connection-failure string before run copies it
		// into the map.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		return areas;
	}
}
