/*
 * Performs the same channel-resource upload with pictures. Instead of building form pairs, it
 * passes the uploadpybean and the list liu to CommonFun.connectSerPostForPics for
 * "pyUploadSource". The reply is parsed as in the plain upload: code, message and result are held
 * in fields and a groupBean list is built from info. run sends them under what 269.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.groupBean;
import com.example.runtianlife.common.bean.uploadpybean;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 带图片上传频道资源
 */
public class pyUploadSourcesThread extends Thread {

    private Handler handler;
    private Context context;

    String code = null, message = null, result = null;
    uploadpybean uploadpybean;
    List<String> liu;

    /**
     * liu is handed on unchanged to connectSerPostForPics along with the bean.
     */
    public pyUploadSourcesThread(Context context, Handler handler, uploadpybean uploadpybean, List<String> liu) {
        this.context = context;
        this.handler = handler;
        this.uploadpybean = uploadpybean;
        this.liu = liu;
    }

    @Override
    public void run() {
        List<groupBean> chwlList = getMyVideo();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("code", code);
        map.put("message", message);
        map.put("areas", chwlList);
        Message msg = handler.obtainMessage(269, map);
        msg.sendToTarget();
    }

    /**
     * 上传频道资源及图片，返回解析后的列表
     */
    private List<groupBean> getMyVideo() {
        List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
        List<groupBean> areas = null;
        // Sends the bean and liu to the "pyUploadSource" action through the picture upload helper;
        // a null return means no reply.
        String getStr = CommonFun.connectSerPostForPics(uploadpybean, "pyUploadSource", liu);
        if (getStr != null) {
            ParseJson pj = new ParseJson(getStr);
            code = pj.getString("errorCode");
            message = pj.getString("msg");
            result = pj.getString("info");
            // null, "", "null" and "[]" all leave areas null.
            if (result != null && !result.equals("") && !result.equals("null") && !result.equals("[]")) {
                areas = ParseJson.parasergroupBeann(result);
            }
        }
        // Covers both no reply and a reply lacking errorCode.
        if (code == null) {
            message = context.getString(R.string.conect_fail);
        }
        return areas;
    }
}
