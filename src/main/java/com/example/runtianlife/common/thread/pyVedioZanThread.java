/*
 * Sends a like for a video id to "pyVedioZan" in the background and reports errorCode and msg to
 * the Handler with what 248. The map also carries an "areas" entry, which getMyVideo always
 * returns as null. info is stored in result but not parsed.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.MsgXtBean;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 视频点赞
 */
public class pyVedioZanThread extends Thread {
    private Handler handler;

    private Context context;
    String code = null, message = null, result = null;
    String vedioId;

    public pyVedioZanThread(Context context, Handler handler, String vedioId) {
        this.context = context;
        this.handler = handler;
        this.vedioId = vedioId;
    }

    @Override
    public void run() {
        List<MsgXtBean> chwlList = getMyVideo();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("code", code);
        map.put("message", message);
        map.put("areas", chwlList);
        // The receiver tells success from failure by code. A null code means no reply or no
        // errorCode, and message then holds the connection-failure text.
        Message msg = handler.obtainMessage(248, map);
        msg.sendToTarget();
    }

    private List<MsgXtBean> getMyVideo() {
        List<MsgXtBean> areas = null;
        List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
        valuePairs.add(new BasicNameValuePair("vedioId", vedioId));
        String getStr = CommonFun.connectPhpPost(valuePairs, "pyVedioZan");//连接php服务器post
        if (getStr != null) {
            ParseJson pj = new ParseJson(getStr);
            code = pj.getString("errorCode");
            message = pj.getString("msg");
            result = pj.getString("info");
        }
        // message is overwritten only when code is null, so the server msg is kept for any
        // returned code.
        if (code == null) {
            message = context.getString(R.string.conect_fail);
        }
        return areas;
    }
}
