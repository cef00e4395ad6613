/*
 * Updates a user's province, city and area on the server off the UI thread. getMyVideo posts the
 * four values to "memberUpdateUserArea" and stores errorCode, msg and info in the code, message
 * and result fields. It returns the "area" value from the info JSON object. run reads those fields
 * only after getMyVideo returns, then sends what 267 with "code", "message" and "areas" to the
 * Handler.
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改用户所在地区
 */
public class memberUpdateUserArea extends Thread {
    private Handler handler;

    private Context context;
    /**
     * Filled in by getMyVideo on this thread and read back by run. They start null, so a failed
     * request leaves code null.
     */
    String code = null, message = null, result = null;
    String province;
    String city;
    String area;
    String userId;

    /**
     * Parameter order is province first, then userId, then city and area.
     */
    public memberUpdateUserArea(Context context, Handler handler, String province, String userId, String city, String area) {
        this.context = context;
        this.handler = handler;
        this.userId = userId;
        this.province = province;
        this.city = city;
        this.area = area;
    }

    @Override
    public void run() {
        String chwlList = getMyVideo();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("code", code);
        map.put("message", message);
        map.put("areas", chwlList);
        Message msg = handler.obtainMessage(267, map);
        msg.sendToTarget();
    }

    private String getMyVideo() {
        String areas = null;
        List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
        valuePairs.add(new BasicNameValuePair("userId", userId));
        valuePairs.add(new BasicNameValuePair("province", province));
        valuePairs.add(new BasicNameValuePair("city", city));
        valuePairs.add(new BasicNameValuePair("area", area));
        String getStr = CommonFun.connectPhpPost(valuePairs, "memberUpdateUserArea");//连接php服务器post
        if (getStr != null) {
            ParseJson pj = new ParseJson(getStr);
            code = pj.getString("errorCode");
            message = pj.getString("msg");
            result = pj.getString("info");
            // The literal text "null" is treated like an absent info, so no JSON parse is
            // attempted.
            if (result != null && !result.equals("") && !result.equals("null")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optString returns "" instead of throwing when "area" is missing. A malformed
                    // info is caught below and leaves areas null.
                    areas = jsonObject.optString("area");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (code == null) {
            message = context.getString(R.string.conect_fail);
        }
        return areas;
    }
}
