/*
 * Binds followed users (GuanzhuBean) to rows with a nickname, an avatar and a cancel button.
 * Tapping the button starts cancelAttentionThread on a new thread with the entry's attentId and
 * the adapter's Handler. The Handler handles result messages on its own thread: it shows a toast
 * and, on success, calls mUpdateData.refreshData() so the owner can reload. holder is a field
 * shared between getView and the Handler rather than a local.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.runtianlife.Interface.getUpdateData;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.bean.GuanzhuBean;
import com.example.runtianlife.common.thread.cancelAttentionThread;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

//关注用户列表适配器
public class GuanZhuAdapter extends BaseAdapter{
    List<GuanzhuBean> mlst;
    Context context;

    public getUpdateData mUpdateData;

    Holder holder=null;
    DisplayImageOptions.Builder opBuilder;
    /**
     * The Handler is created without a Looper argument, so it runs on the thread that constructs
     * the adapter, which must have a Looper (normally the main thread).
     */
    Handler handler=new Handler(){
        public void handleMessage(Message msg) {
            // For message 249, a missing "areas" entry counts as failure; otherwise the quxiaoguan
            // background is set on the row most recently bound through holder, and the owner
            // refreshes.
            if(msg.what==249){
                Map<String, Object> map= (Map<String, Object>) msg.obj;
                if(map.get("areas")==null){
                    Toast.makeText(context,"操作失败",Toast.LENGTH_SHORT).show();
                }
                else{
                    Toast.makeText(context,"操作成功",Toast.LENGTH_SHORT).show();
                    holder.guanzhu.setBackgroundResource(R.drawable.quxiaoguan);
                    mUpdateData.refreshData();
                }
            }
            if(msg.what==250){
                Map<String,Object> map= (Map<String, Object>) msg.obj;
                // For message 250, only a "code" of "0" counts as success; a map without "code"
                // throws a NullPointerException on toString.
                String result= map.get("code").toString();
                if(result=="0"||result.equals("0")){
                    Toast.makeText(context,"操作成功",Toast.LENGTH_SHORT).show();
                    mUpdateData.refreshData();
                }
                else{
                    Toast.makeText(context,"操作失败",Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    public GuanZhuAdapter(List<GuanzhuBean> mlst,getUpdateData updateData, Context con){
        this.context=con;
        this.mlst=mlst;
        opBuilder = CommonFun.getChatDisplayImageOptionsBuilder();
        this.mUpdateData=updateData;

    }
    @Override
    public int getCount() {
        return mlst.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the bean, so callers must read mlst directly.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        if (convertView==null){
            holder=new Holder();
            convertView=View.inflate(context, R.layout.item_guanzhu,null);
            holder.userNickName= (TextView) convertView.findViewById(R.id.guanzhu_nickname);
            holder.userHeadUrl= (ImageView) convertView.findViewById(R.id.guanzhu_headimg);
            holder.guanzhu= (ImageView) convertView.findViewById(R.id.guanzhu);
            convertView.setTag(holder);
        }else {
            holder= (Holder) convertView.getTag();
        }
        // The background is reset on every bind so that a recycled row does not keep a state set
        // for another user.
        holder.guanzhu.setBackgroundResource(R.drawable.quxiaoguan);
        holder.guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is final and captured, so each button cancels the attentId of the row
                // it was bound to at that time.
                new Thread(new cancelAttentionThread(context,handler,mlst.get(position).getAttentId())).start();
            }
        });

        holder.userNickName.setText(mlst.get(position).getUserNickName());
        ImageLoader.getInstance().displayImage("http://shop.example"+mlst.get(position).getUserHeadUrl(), holder.userHeadUrl,opBuilder.build());
        return convertView;
    }
    class Holder{
        TextView userNickName;
        ImageView userHeadUrl;
        ImageView guanzhu;
    }
}
