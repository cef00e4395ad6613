/*
 * Loads one page of home list entries for the current location and hands them to a Handler.
 * ApplyAnchor posts province, city, county, a fixed page size and the requested page number to
 * "reIndexList", then reads errorCode and msg. It walks the info array itself and builds one
 * ShouBean per element, wrapping each picture URL in a Pic. run sends what 290 with "code",
 * "message" and the list under "areas".
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.Pic;
import com.example.runtianlife.common.bean.ShouBean;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页列表分页查询线程
 */
public class reIndexListThread extends Thread {


    /**
     * Sent as given; currentPageNumber + "" turns a null into the text "null".
     */
    String currentPageNumber;
    private Handler handler;
    private Context context;
    String code = null, message = null, result = null;

    public reIndexListThread(Context context, Handler handler, String currentPageNumber) {
        this.currentPageNumber = currentPageNumber;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        List<ShouBean> chwlList = ApplyAnchor();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("code", code);
        map.put("message", message);
        map.put("areas", chwlList);
        Message msg = handler.obtainMessage(290, map);
        msg.sendToTarget();
    }

    private List<ShouBean> ApplyAnchor() {
        // Starts as an empty list rather than null, so a failed request yields an empty list,
        // unlike the sibling threads.
        List<ShouBean> chwlList = new ArrayList<>();
        List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
        valuePairs.add(new BasicNameValuePair("province", Mapplication.shouprovince));
        valuePairs.add(new BasicNameValuePair("city", Mapplication.shoucity));
        // Each request asks for 10 items.
        valuePairs.add(new BasicNameValuePair("pageSize", "10"));
        valuePairs.add(new BasicNameValuePair("currentPageNumber", currentPageNumber + ""));
        valuePairs.add(new BasicNameValuePair("county", Mapplication.shouarea));
        String getStr = CommonFun.connectPhpPost(valuePairs, "reIndexList");//连接php服务器post
      
        if (getStr != null) {
            ParseJson pj = new ParseJson(getStr);
            code = pj.getString("errorCode");
            message = pj.getString("msg");
            try {
                // Parses getStr again with org.json, because info is read here as a JSON array
                // rather than through ParseJson.
                JSONObject jsonObject = new JSONObject(getStr);
                // getJSONArray throws when info is missing or not an array; the catch below then
                // returns the list still empty.
                JSONArray array = jsonObject.getJSONArray("info");
                Log.e("chwldata", array + "");
                for (int i = 0; i < array.length(); i++) {
                    ShouBean cb = new ShouBean();
                    // getString and getInt throw on a missing key, so one incomplete element ends
                    // the loop and only earlier elements are kept. For example, if element 3 lacks
                    // playNum, elements 0 to 2 are returned.
                    cb.setVedioTitle(array.getJSONObject(i).getString("vedioTitle"));
                    cb.setVedioId(array.getJSONObject(i).getString("vedioId"));
                    JSONArray jSONArray = array.getJSONObject(i).getJSONArray("vedioPicUrl");
                    List<Pic> arr = new ArrayList<>();
                    // Each string in vedioPicUrl becomes a Pic, in the same order.
                    for (int j = 0; j < jSONArray.length(); j++) {
                        Pic pic = new Pic();
                        pic.setUrl(jSONArray.getString(j));
                        arr.add(pic);
                    }
                    cb.setVedioPicUrl(arr);
                    cb.setCommentCount(array.getJSONObject(i).getString("commentCount"));
                    cb.setTypeId(array.getJSONObject(i).getInt("typeId"));
                    cb.setPlayNum(array.getJSONObject(i).getString("playNum"));
                    chwlList.add(cb);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // code stays null on no reply or no errorCode, and the returned list is then empty.
        if (code == null) {
            message = context.getString(R.string.conect_fail);
        }
        return chwlList;
    }
}
