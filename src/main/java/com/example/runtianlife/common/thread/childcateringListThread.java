/*
 * Fetches one page of service listings for child category cid under parent pid and sends it to a
 * Handler as message 275. The listings are filtered by the region in Mapplication's shouprovince,
 * shoucity and shouarea. run calls getMyVideo, which posts to serviceList, keeps errorCode and msg
 * in the code and message fields, and parses info into ActivityListBean items. It uses the same
 * action and message number as the parent-category list, so one Handler can serve both. The
 * request differs only by the extra cid parameter.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.ActivityListBean;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class childcateringListThread extends Thread {

	String code = null;
	String message = null;
	String result = null;
	private Context context;
	private Handler handler;
	int pageSize;
	String pid;
	int currentPageNumber;
	String cid;

	public childcateringListThread(Context context, Handler handler,
			String pid, String cid, int pageSize, int currentPageNumber) {
		super();
		this.context = context;
		this.handler = handler;
		this.pid = pid;
		this.cid = cid;
		this.pageSize = pageSize;
		this.currentPageNumber = currentPageNumber;
	}

	@Override
	public void run() {
		List<ActivityListBean> areas = getMyVideo();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		map.put("areas", areas);
		handler.obtainMessage(275, map)
				.sendToTarget();
	}

	private List<ActivityListBean> getMyVideo() {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("cid", cid));
		params.add(new BasicNameValuePair("pid", pid));
		params.add(new BasicNameValuePair("province",
				Mapplication.shouprovince));
		params.add(new BasicNameValuePair("city", Mapplication.shoucity));
		params.add(new BasicNameValuePair("county", Mapplication.shouarea));
		// pageSize and the page number are sent as decimal text; for example, 10 and 1 become "10"
		// and "1".
		params.add(new BasicNameValuePair("pageSize", pageSize + ""));
		params.add(new BasicNameValuePair("currentPageNumber", currentPageNumber
				+ ""));
		String result_temp = CommonFun.connectPhpPost(params, "serviceList");
		List<ActivityListBean> areas = null;
		if (result_temp != null) {
			ParseJson parser = new ParseJson(result_temp);
			code = parser.getString("errorCode");
			message = parser.getString("msg");
			result = parser.getString("info");
			// When info is null, empty or the literal null it is not parsed, and areas stays null.
			if (result != null && !result.equals("") && !result.equals("null")) {
				areas = ParseJson.paraserMyActivityListBean(result);
			}
		}

		// Without an errorCode, message is replaced by the connection-failure string from
		// resources.
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}

		return areas;

	}

}
