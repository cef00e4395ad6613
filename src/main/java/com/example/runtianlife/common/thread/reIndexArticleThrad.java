/*
 * Fetches the home page's image-and-text article list for the current location. getMyVideo sends
 * the province, city and county held in static Mapplication fields to "reIndexArticle" and sets
 * code, message and result. It parses a non-empty info with ParseJson.paraserShouArticle. run then
 * sends what 281 with "code", "message" and "areas" to the Handler.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.ShouArticleBean;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 主页--图文列表
 */
public class reIndexArticleThrad extends Thread {
    private Handler handler;

    private Context context;
    String code = null, message = null, result = null;

    public reIndexArticleThrad(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        List<ShouArticleBean> chwlList = getMyVideo();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("code", code);
        map.put("message", message);
        map.put("areas", chwlList);
        Message msg = handler.obtainMessage(281, map);
        msg.sendToTarget();
    }

    private List<ShouArticleBean> getMyVideo() {
        List<ShouArticleBean> areas = null;
        List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
        // The location comes from shared static fields, so it must be set before the thread runs.
        // The third field is sent under the key "county".
        valuePairs.add(new BasicNameValuePair("province", Mapplication.shouprovince));
        valuePairs.add(new BasicNameValuePair("city", Mapplication.shoucity));
        valuePairs.add(new BasicNameValuePair("county", Mapplication.shouarea));

        String getStr = CommonFun.connectPhpPost(valuePairs, "reIndexArticle");//连接php服务器post
        if (getStr != null) {
            ParseJson pj = new ParseJson(getStr);
            code = pj.getString("errorCode");
            message = pj.getString("msg");
            result = pj.getString("info");
            // null, "", "null" and "[]" all leave the list null, so the receiver must handle null
            // as well as an empty list.
            if (result != null && !result.equals("") && !result.equals("null") && !result.equals("[]")) {
                areas = ParseJson.paraserShouArticle(result);
            }
        }
        // Applied after parsing, so a reply without errorCode also gets the connection-failure
        // text.
        if (code == null) {
            message = context.getString(R.string.conect_fail);
        }
        return areas;
    }
}
