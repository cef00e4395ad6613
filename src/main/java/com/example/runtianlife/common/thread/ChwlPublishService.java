/*
 * Publishes an article with pictures on a thread that the constructor starts. Each picture path in
 * the PushArtivle is converted with FileUtils.getBytesFromFile, and the results replace the path
 * list on the bean. The bean and the original path list then go to connectSerPostForPics. The
 * Handler gets 0 when errorCode is 0 and 1 otherwise.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.FileUtils;
import com.example.runtianlife.common.bean.PushArtivle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一呼百应发布
 */
public class ChwlPublishService {
	private Context context;
	private Handler handler;
	PushArtivle pushArtivle;
	String typeId;

	public ChwlPublishService(Handler handler, Context context,
			PushArtivle pushArtivle) {
		this.handler = handler;
		this.context = context;
		this.pushArtivle = pushArtivle;
		run();
	}

	public void run() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// imgs keeps the original path list; setArticlePicUrl puts a new list on the bean,
				// so the paths passed as the third argument are unchanged.
				List<String> imgs = pushArtivle.getArticlePicUrl();
				if (imgs != null) {
					List<String> picList = new ArrayList<String>();
					for (int i = 0; i < imgs.size(); i++) {
						Log.e("picList", imgs.get(i));
						picList.add(FileUtils.getBytesFromFile(imgs.get(i)));
						// The bean points at picList from the first pass on; later passes only
						// append to that same list.
						pushArtivle.setArticlePicUrl(picList);
					}
				}
				// This also runs when imgs is null, and then sends the bean with no picture
				// conversion.
				String json = CommonFun.connectSerPostForPics(pushArtivle,
						"txhChwlPublish", imgs);
				if (json != null) {
					try {
						JSONObject jo = new JSONObject(json);
						int code = jo.getInt("errorCode");
						if (code == 0) {
							handler.obtainMessage(0)
									.sendToTarget();
						} else {
							handler.obtainMessage(1)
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
}
