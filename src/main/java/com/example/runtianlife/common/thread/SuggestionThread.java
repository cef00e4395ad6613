/*
 * Sends a user's suggestion text to the suggestion endpoint and passes code, status, info and
 * message to a Handler with what 0. The response's info field is itself parsed as JSON to pull out
 * a numeric status and a nested info text.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SuggestionThread extends Thread {
    private String suggestion;
    private Handler handler;
    private Context context;

    public SuggestionThread(String suggestion, Handler handler, Context context) {
        this.suggestion = suggestion;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void run() {
        String pCode = null;
        String pMessage = null;
        // Defaults used when the nested result is absent: an empty info string and status 0. Each
        // key in the map therefore has a value even on failure.
        String pInfo = "";
        int status = 0;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("suggestion", suggestion));
        String json = CommonFun.connectPhpPost(params, "suggestion");
        ParseJson pj;
        if (json != null) {
            pj = new ParseJson(json);
            pCode = pj.getString("errorCode");
            pMessage = pj.getString("msg");
            String result = pj.getString("info");

            // The nested object supplies status and info; only a null or empty result is skipped
            // here.
            if (result != null && !result.isEmpty()) {
                pj = new ParseJson(result);
                status = pj.getInt("status");
                pInfo = pj.getString("info");
            }
        }
        // Without an errorCode the reply is treated as a failed connection and the
        // connection-failure string is used.
        if (pCode == null) {
            pMessage = this.context.getString(R.string.conect_fail);
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("code", pCode);
        map.put("status", status);
        map.put("info", pInfo);
        map.put("message", pMessage);
        Message message = handler.obtainMessage(0, map);
        message.sendToTarget();
    }
}
