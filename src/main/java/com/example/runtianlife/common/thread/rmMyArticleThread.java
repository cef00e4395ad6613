/*
 * Deletes an article by id on the server in the background. ApplyAnchor posts the id to
 * "rmMyArticle" and sets code and message. It returns a fixed string when msg equals a fixed
 * literal, and "" otherwise. run sends what 284 with "code", "message" and that string under
 * "areas".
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

/**
 * 删除图文
 */
public class rmMyArticleThread extends Thread {
    private Handler handler;

    private Context context;
    String code = null, message = null, result = null;
    String articleId;


    public rmMyArticleThread(Context context, Handler handler, String articleId) {
        this.articleId = articleId;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        String chwlList = ApplyAnchor();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("code", code);
        map.put("message", message);
        map.put("areas", chwlList);
        Message msg = handler.obtainMessage(284, map);
        msg.sendToTarget();
    }

    private String ApplyAnchor() {
        List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
        // Starts as "", so a failed request returns an empty string, not null.
        String areas ="";
        valuePairs.add(new BasicNameValuePair("articleId", articleId));
        String getStr = CommonFun.connectPhpPost(valuePairs, "rmMyArticle");//连接php服务器post
        if (getStr != null) {
            ParseJson pj = new ParseJson(getStr);
            code = pj.getString("errorCode");
            message = pj.getString("msg");
            // Compares the server msg exactly with a fixed literal. Calling equals on the literal
            // means a null msg gives false instead of throwing.
            if("\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u7f34\u7678\u62f7".equals(message)){
                areas = "\u5220\u951f\u65a4\u62f7\u6652\u951f\ufffd";
            }

        }
        // Also reached when the reply lacks errorCode.
        if (code == null) {
            message = context.getString(R.string.conect_fail);
        }
        return areas;
    }
}
