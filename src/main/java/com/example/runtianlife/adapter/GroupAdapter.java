/*
 * Binds groupBean entries to rows that show the picture, name, target count, current sales,
 * discount price, a progress bar of sales against the target and the day of month of groupon_time.
 * getView recycles rows through ViewHolder and rereads the bean from mlist for each field, so the
 * list passed in is read live.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.bean.groupBean;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

//团购列表适配器
public class GroupAdapter extends BaseAdapter {
    List<groupBean> mlist;
    Context context;
    DecimalFormat decimalFormat=new DecimalFormat("0.00");
    DisplayImageOptions options;
    public GroupAdapter(Context context, List<groupBean> mlist) {
        this.context = context;
        this.mlist = mlist;
        options = CommonFun.getChatDisplayImageOptionsBuilder().build();
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the bean, so callers must index mlist to get the
        // item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.discovery_xiangweiitem, null);
            holder.logo_img = (ImageView) convertView.findViewById(R.id.logo_img);//商品图片
            holder.prog = (ProgressBar) convertView.findViewById(R.id.prog);//团购进度条
            holder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);//商品名字
            holder.baifen = (TextView) convertView.findViewById(R.id.baifen);//百分比
            holder.groupon_time = (TextView) convertView.findViewById(R.id.groupon_time);//团购的日期
            holder.groupnumber = (TextView) convertView.findViewById(R.id.groupnumber);//团购目标
            holder.salenumber= (TextView) convertView.findViewById(R.id.salenumber);//当前销量
            holder.discount_price = (TextView) convertView.findViewById(R.id.discount_price);//折扣价
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The relative pic_url is appended to the shop host with no null check, so a null path
        // becomes the text "null" inside the URL.
        ImageLoader.getInstance().displayImage("http://shop.example"+mlist.get(position).getPic_url(), holder.logo_img,options);//加载图片
        // groupon_time is treated as epoch milliseconds, and only the two-digit day of month in
        // the device's default time zone is shown; for example, a time on the 5th shows "05".
        long l = mlist.get(position).getGroupon_time();//团购的时间
        Date date=new Date(l);
        String s = String.valueOf(mlist.get(position).getGroupon_time());
        Log.e("ss", s);
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("dd");//日期的格式
        String format = simpleDateFormat.format(date);//格式化
        holder.groupon_time.setText(format);

        int sale = mlist.get(position).getSalenumber();//当前的销量
        int sum = mlist.get(position).getGroupnumber();//给团购的当前目标
        // Float division avoids integer truncation: sale 30 and sum 120 give 0.25, shown as "25%".
        // The int cast truncates, so 119 of 120 shows "99%". If sum is 0 the result is Infinity
        // (or NaN when sale is also 0), which casts to Integer.MAX_VALUE (or 0).
        float baifen= (float)sale/sum;
        // Max is set before progress so that progress is clamped against this row's target rather
        // than a recycled row's old max; sales above the target show a full bar while the
        // percentage exceeds 100.
        holder.prog.setMax(sum);//设置进度条的总最大值
        holder.prog.setProgress(sale);//设置进度
        holder.baifen.setText(String.valueOf((int)(100*baifen)) + "%");//设置百分比
        holder.goods_name.setText(mlist.get(position).getGoods_name());//商品名字
        holder.groupnumber.setText(String.valueOf(mlist.get(position).getGroupnumber()));//团购目标
        holder.discount_price.setText("￥" + mlist.get(position).getDiscount_price() + "/份");//折扣价
        holder.salenumber.setText(String.valueOf(mlist.get(position).getSalenumber()));//当前销量
        return convertView;
    }

    class ViewHolder {

        ImageView logo_img;//图片
        ProgressBar prog;//进度条
        TextView goods_name;//商品名字
        TextView baifen;//百分比
        TextView groupon_time;//团购时间
        TextView groupnumber;//团购数量
        TextView discount_price;//团购折扣价
        TextView salenumber;//当前销量
    }
}
