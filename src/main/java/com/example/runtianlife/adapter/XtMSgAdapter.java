/*
 * Shows a list of MsgXtBean messages in rows from item_ximsg, each showing add time, title and
 * text. Rows are recycled through a Holder kept in the view's tag.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.runtianlife.common.bean.MsgXtBean;
import com.example.sudu.R;

import java.util.List;

public class XtMSgAdapter extends BaseAdapter {
     Context context;
    List<MsgXtBean> mlist;
    public XtMSgAdapter(Context c,List<MsgXtBean> list){
        this.context=c;
        this.mlist=list;
    }
    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the MsgXtBean at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holderView=null;
        // Inflates and caches the three TextViews only for a new row; recycled rows reuse the
        // Holder from the tag.
        if(convertView==null){
            holderView=new Holder();
          convertView=View.inflate(context, R.layout.item_ximsg,null);
            holderView.time=(TextView) convertView.findViewById(R.id.msg_time);
            holderView.title=(TextView)convertView.findViewById(R.id.msg_title);
            holderView.msg=(TextView)convertView.findViewById(R.id.msg_msg);
            convertView.setTag(holderView);
        }else{
            holderView=(Holder)convertView.getTag();
        }
        // The fields are reset on every bind, so recycled rows never keep the previous message's
        // text.
        holderView.time.setText(mlist.get(position).getAddtime());
        holderView.title.setText(mlist.get(position).getTitle());
        holderView.msg.setText(mlist.get(position).getMsg());
        return convertView;
    }
    class Holder{
        TextView time;
        TextView title;
        TextView msg;
    }
}
