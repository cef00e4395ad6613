/*
 * Posts a comment on a video, optionally with a voice attachment path, and reports the result to a
 * Handler as message 252. The caller constructs it and calls start(). run() has getMyVideo() post
 * vedioId, commentContent, byCommentId and, when given, commentVoiceUrl to the pyVedioComment
 * action. It then sends a map holding code and message as the message object.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.sudu.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 微视评论
 * 
 * 
 */
public class HuiFuVideoplThread extends Thread {

	String code = null;
	String message = null;
	String result = null;
	private Context context;
	private Handler handler;
	String vedioId;
	String commentVoiceUrl;
	String commentContent;
	String byCommentId;

	public HuiFuVideoplThread(Context context, Handler handler, String vedioId,
			String commentVoiceUrl,  String commentContent,
			String byCommentId) {
		this.context = context;
		this.handler = handler;
		this.commentContent = commentContent;
		this.byCommentId = byCommentId;
		this.vedioId = vedioId;
		this.commentVoiceUrl = commentVoiceUrl;
	}

	@Override
	public void run() {
		String areas = getMyVideo();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("areas", areas);
		handler.obtainMessage(252, map).sendToTarget();
	}

	private String getMyVideo() {
		String areas = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("vedioId", vedioId));
		params.add(new BasicNameValuePair("commentContent", commentContent));
		params.add(new BasicNameValuePair("byCommentId", byCommentId));
		// The voice entry is left out for null or empty input; when present, only the path string
		// built through File is sent as a text value, not the file's contents.
		if (commentVoiceUrl != null && !commentVoiceUrl.equals("")) {
			params.add(new BasicNameValuePair("commentVoiceUrl", new File(
					commentVoiceUrl).toString()));
		}
		String json = CommonFun.connectPhpPost(params,
				"pyVedioComment");
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			result = pj.getString("info");
		}
		// When no response came back, code is still null, and message is swapped for the
		// conect_fail string.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		return areas;
	}
}
