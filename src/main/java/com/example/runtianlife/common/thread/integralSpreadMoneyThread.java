/*
 * Submits a withdrawal request for spread-income points on a background thread and reports the
 * outcome to the caller's Handler. run() copies six WithdrawBean fields into POST form pairs,
 * posts them to the "integralSpreadMoney" action, and reads errorCode and msg from the JSON reply.
 * It then posts a message with what 1 and a map holding "code" and "message". A null code, from
 * either no reply or a reply without errorCode, makes the message the localized connection-failure
 * string.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.WithdrawBean;
import com.example.sudu.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 积分推广收益提现
 */
public class integralSpreadMoneyThread extends Thread {

    private Handler handler;

    private Context context;

    private WithdrawBean withdrawBean;

    public integralSpreadMoneyThread(Context context, Handler handler, WithdrawBean withdrawBean) {
        this.context = context;
        this.handler = handler;
        this.withdrawBean = withdrawBean;
    }

    @Override
    public void run() {
        String code = null, message = null;
        List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
        valuePairs.add(new BasicNameValuePair("userId", withdrawBean.getUserId()));
        // takesMoney is concatenated with "" so whatever getTakesmoney returns is sent in its
        // string form, e.g. 12.5 becomes "12.5".
        valuePairs.add(new BasicNameValuePair("takesMoney", withdrawBean.getTakesmoney() + ""));
        valuePairs.add(new BasicNameValuePair("takeUserName", withdrawBean.getTakeusername()));
        valuePairs.add(new BasicNameValuePair("wxpayAccount", withdrawBean.getWxpayaccount()));
        valuePairs.add(new BasicNameValuePair("alipayAccount", withdrawBean.getAlipayaccount()));
        valuePairs.add(new BasicNameValuePair("takeTelephone", withdrawBean.getTaketelephone()));
        String getStr = CommonFun.connectPhpPost(valuePairs, "integralSpreadMoney");//连接php服务器post
        if (getStr != null) {
            ParseJson pj = new ParseJson(getStr);
            code = pj.getString("errorCode");
            message = pj.getString("msg");
            pj.getString("info");
            // Only errorCode "0" replaces the server's msg with a fixed literal; any other code
            // keeps the server text.
            if (code != null && code.equals("0")) {
                message = "\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u6652\u951f\ufffd";
            }
            pj.getString("result");
        }
        // Runs after parsing, so it covers a reply without errorCode as well as a failed
        // connection.
        if (code == null) {
            message = context.getString(R.string.conect_fail);
        }

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("code", code);
        map.put("message", message);
        // obtainMessage takes a pooled Message whose target is this Handler, so sendToTarget
        // delivers the map on the Handler's thread.
        Message msg = handler.obtainMessage(1, map);
        msg.sendToTarget();
    }
    /**
     * Calls the no-arg getter named by capitalising the first letter, so "userId" becomes
     * getUserId(). Any failure, such as no matching method, prints the trace and returns null. An
     * empty fieldName throws inside the try and also yields null.
     */
    private static Object getFieldValueByName(String fieldName, Object o) {
        try {
            String firstLetter = fieldName.substring(0, 1).toUpperCase();
            String getter = "get" + firstLetter + fieldName.substring(1);
            Method method = o.getClass().getMethod(getter, new Class[] {});
            Object value = method.invoke(o, new Object[] {});
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
