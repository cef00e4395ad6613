/*
 * Fetches the details of one video from "pyVedioDetail" on a background thread and copies the
 * fields of the reply's info object into a PyVideoInfo. It then posts message 244 with code,
 * message and that object under the key "areas". getMyVideo sets the code and message fields as a
 * side effect, and run reads them only after it returns, so that order must be kept.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.example.runtianlife.common.CommonFun;
import com.example.sudu.R;
import com.caldatec.ruralmusicshow.bean.PyVideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetVideoDetail extends Thread {

	private Context context;
	private Handler handler;
	public String vedioId;
	/**
	 * These are instance fields so that getMyVideo can fill them and run can read them; they stay
	 * null when no reply arrives.
	 */
	String code = null;
	String message = null;
	String result = null;

	public GetVideoDetail(Context context, Handler handler,String vedioId) {
		this.context = context;
		this.handler = handler;
		this.vedioId = vedioId;
	}

	@Override
	public void run() {
		PyVideoInfo areas = getMyVideo();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("areas", areas);
		handler.obtainMessage(244, map).sendToTarget();
	}

	private PyVideoInfo getMyVideo() {
		
		PyVideoInfo info = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("vedioId", vedioId));
		String submintResult = CommonFun.connectPhpPost(params,"pyVedioDetail");
		if (submintResult != null) {
			// The PyVideoInfo is created as soon as any reply arrives. The receiver can therefore
			// get a non-null but unfilled object when errorCode is not "0" or the JSON is
			// malformed.
			info = new PyVideoInfo();
			try {
				JSONObject jsonObjects = new JSONObject(submintResult);
				// optString returns "" rather than null for a missing key. So once the reply
				// parses, code is never null, and the connection-failure text below applies only
				// when there was no reply or the reply was not a JSON object.
				code = jsonObjects.optString("errorCode");
				message = jsonObjects.optString("msg");
				result = jsonObjects.optString("info");
				// Only errorCode "0" fills the object; any other code leaves every field unset.
				if (code.equals("0") || code == "0") {
					Log.e("result", result);
					JSONObject jsonObject = new JSONObject(result);
					info.setAdVedioUrl(jsonObject.optString("adVedioUrl"));
					// optInt yields 0 for a missing or non-numeric value, so an absent attentId,
					// count or flag reads as 0.
					info.setAttentId(jsonObject.optInt("attentId"));
					info.setCommentCount(jsonObject.optInt("commentCount"));
					info.setHasZan(jsonObject.optInt("hasZan"));
					info.setIs_attent(jsonObject.optInt("is_attent"));
					info.setIs_pass(jsonObject.optString("is_pass"));
					info.setPlayNum(jsonObject.optString("playNum"));
					
					String error_words = jsonObject.optString("error_words");
					// When present, error_words and rightWords must hold JSON array text. Otherwise a
					// JSONException skips every field set after this point. With an empty or absent
					// array the setter is never called.
					JSONArray array2 = error_words.length() == 0 ? new JSONArray() : new JSONArray(error_words);
					List<String> error = new ArrayList<String>();
					for (int j = 0; j < array2.length(); j++) {
						error.add(array2.getString(j));
						info.setError_words(error);
					}
					
					String RightWords = jsonObject.optString("rightWords");
					JSONArray array = RightWords.length() == 0 ? new JSONArray() : new JSONArray(RightWords);
					List<String> right = new ArrayList<String>();
					for (int i = 0; i < array.length(); i++) {
						right.add(array.getString(i));
						info.setRightWords(right);
					}

					info.setShareCount(jsonObject.optString("shareCount"));
					info.setShareUrl(jsonObject.optString("shareUrl"));
					info.setSoundUrl(jsonObject.optString("soundUrl"));
					info.setSourceFrom(jsonObject.optString("sourceFrom"));
					info.setSourceUrl(jsonObject.optString("sourceUrl"));
					info.setSourceVedioId(jsonObject.optString("sourceVedioId"));
					info.setUserHeadUrl(jsonObject.optString("userHeadUrl"));
					info.setUserId(jsonObject.optString("userId"));
					info.setUserNickName(jsonObject.optString("userNickName"));
					info.setVedioId(jsonObject.optInt("vedioId"));
					info.setVedioPicUrl(jsonObject.optString("vedioPicUrl"));
					info.setVedioTitle(jsonObject.optString("vedioTitle"));
					info.setVedioUrl(jsonObject.optString("vedioUrl"));
					info.setZanCount(jsonObject.optString("zanCount"));

				}

			} catch (JSONException e) {
				// On a parse error the exception is printed, and the partly filled object is still
				// returned and posted.
				e.printStackTrace();
			}

		}
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		return info;

	}
}
