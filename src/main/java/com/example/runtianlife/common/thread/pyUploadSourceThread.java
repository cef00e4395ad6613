/*
 * Uploads a channel resource described by six strings and passes the server's parsed list to a
 * Handler. getMyVideo posts the fields to "pyUploadSource" and sets code, message and result from
 * errorCode, msg and info. It parses a non-empty info into groupBean objects. run then packs code,
 * message and the list under "code", "message" and "areas" in a message with what 269. The list is
 * null when the request fails or info is empty.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.groupBean;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 上传频道资源
 */
public class pyUploadSourceThread extends Thread {

    private Handler handler;
    private Context context;

    private String sourceTitle;
    private String sourceFrom;
    private String sourcePicUrl;
    private String sourceUrl;
    private String ysourceUrl;
    private String soundUrl;

    /**
     * Written by getMyVideo and read by run afterwards on the same thread.
     */
    String code = null, message = null, result = null;

    public pyUploadSourceThread(Context context, Handler handler, String sourceTitle, String sourceFrom, String sourcePicUrl, String sourceUrl, String ysourceUrl, String soundUrl) {
        this.context = context;
        this.handler = handler;
        this.sourceTitle = sourceTitle;
        this.sourceFrom = sourceFrom;
        this.sourcePicUrl = sourcePicUrl;
        this.sourceUrl = sourceUrl;
        this.ysourceUrl = ysourceUrl;
        this.soundUrl = soundUrl;
    }

    @Override
    public void run() {
        // Must run before the map is built, since it sets code and message.
        List<groupBean> chwlList = getMyVideo();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("code", code);
        map.put("message", message);
        map.put("areas", chwlList);
        // pyUploadSourcesThread also uses what 269, so one Handler can serve both upload paths.
        Message msg = handler.obtainMessage(269, map);
        msg.sendToTarget();
    }

    /**
     * 上传频道资源，返回解析后的列表
     */
    private List<groupBean> getMyVideo() {
        List<groupBean> areas = null;
        List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
        valuePairs.add(new BasicNameValuePair("sourceTitle", sourceTitle));
        valuePairs.add(new BasicNameValuePair("sourceFrom", sourceFrom));
        valuePairs.add(new BasicNameValuePair("sourcePicUrl", sourcePicUrl));
        valuePairs.add(new BasicNameValuePair("sourceUrl", sourceUrl));
        valuePairs.add(new BasicNameValuePair("ysourceUrl", ysourceUrl));
        valuePairs.add(new BasicNameValuePair("soundUrl", soundUrl));
        String getStr = CommonFun.connectPhpPost(valuePairs, "pyUploadSource");//连接php服务器post
        if (getStr != null) {
            ParseJson pj = new ParseJson(getStr);
            code = pj.getString("errorCode");
            message = pj.getString("msg");
            result = pj.getString("info");
            // Parsing is skipped for null, "", the literal "null" and the empty array "[]", so
            // areas stays null in all four cases.
            if (result != null && !result.equals("") && !result.equals("null") && !result.equals("[]")) {
                areas = ParseJson.parasergroupBeann(result);
            }
        }
        // A reply without errorCode is reported the same way as a connection failure.
        if (code == null) {
            message = context.getString(R.string.conect_fail);
        }
        return areas;
    }
}
