/*
 * Fetches the home page video list for the location held in Mapplication. getMyVideo posts
 * province, city and county to "reIndexVideo" and stores errorCode, msg and info in the code,
 * message and result fields. It parses a non-empty info with ParseJson.paraserhomeVideolist. run
 * reads those fields only after getMyVideo returns and sends what 280 with "code", "message" and
 * "areas" to the Handler.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.homeVideoListBean;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 主页--视频列表
 */
public class reIndexVideoThread extends Thread {

    private Handler handler;
    private Context context;
    /**
     * Shared between getMyVideo and run on this one thread; each instance serves one request.
     */
    String code = null, message = null, result = null;

    public reIndexVideoThread(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        List<homeVideoListBean> chwlList = getMyVideo();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("code", code);
        map.put("message", message);
        map.put("areas", chwlList);
        Message msg = handler.obtainMessage(280, map);
        msg.sendToTarget();
    }

    /**
     * 查询视频列表
     */
    private List<homeVideoListBean> getMyVideo() {
        List<homeVideoListBean> areas = null;
        List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
        valuePairs.add(new BasicNameValuePair("province", Mapplication.shouprovince));
        valuePairs.add(new BasicNameValuePair("city", Mapplication.shoucity));
        valuePairs.add(new BasicNameValuePair("county",  Mapplication.shouarea));
        String getStr = CommonFun.connectPhpPost(valuePairs, "reIndexVideo");//连接php服务器post
        if (getStr != null) {
            ParseJson pj = new ParseJson(getStr);
            code = pj.getString("errorCode");
            message = pj.getString("msg");
            result = pj.getString("info");
            // Parsing is skipped for null, "", "null" and "[]", so areas stays null in each case.
            if (result != null && !result.equals("") && !result.equals("null") && !result.equals("[]")) {
                areas = ParseJson.paraserhomeVideolist(result);
            }
        }
        // message holds the connection-failure string whenever code is null, whether the post
        // failed or the reply had no errorCode.
        if (code == null) {
            message = context.getString(R.string.conect_fail);
        }
        return areas;
    }
}
