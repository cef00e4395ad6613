/*
 * Records a share of an item with the server in the background. run posts the logged-in user's id
 * from Mapplication.userBean, with the given item and type ids, to "pushShare". It keeps only
 * errorCode and sends what 285 with a map holding just "code" to the Handler.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.TodayChoiceBean;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 推送分享记录
 *
 */
public class pushShareThread extends Thread{
    private Handler handler;
    private Context context;

    int vedioId;
    int typeId;
    String code = null, message = null, result = null;
    /**
     * The constructor takes typeId before vedioId.
     */
    public pushShareThread(Context context, Handler handler, int typeId, int vedioId){
        this.context = context;
        this.handler = handler;
        this.vedioId = vedioId;
        this.typeId = typeId;
    }
    @Override
    public void run() {
        getMyVideo();
        Map<String,Object> map = new HashMap<String,Object>();
        map.put( "code", code);
        Message msg = handler.obtainMessage(285, map);
        msg.sendToTarget();
    }
    private List<TodayChoiceBean> getMyVideo(){
        List<TodayChoiceBean> areas = null;
        List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
        // Reads the user id from the shared static Mapplication.userBean, which must be set before
        // this thread starts.
        valuePairs.add(new BasicNameValuePair("userId", Mapplication.userBean.getUser_id()));
        // The int ids are sent as decimal strings, e.g. 42 becomes "42".
        valuePairs.add(new BasicNameValuePair("vedioId", vedioId+""));
        valuePairs.add(new BasicNameValuePair("typeId", typeId+""));


        String getStr = CommonFun.connectPhpPost(valuePairs, "pushShare");//连接php服务器post
        if(getStr!=null){
            ParseJson pj = new ParseJson(getStr);
            code = pj.getString("errorCode");
        }
        // message is set here, but run does not put it in the map, so on failure the receiver sees
        // only a null code.
        if(code==null){
            message = context.getString(R.string.conect_fail);
        }
        // Always returns null; run ignores the value.
        return areas;
    }
}
