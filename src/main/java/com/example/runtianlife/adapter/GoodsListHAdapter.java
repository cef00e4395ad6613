/*
 * Binds a list of GoodsBean items to rows that show only a product picture at a fixed height, with
 * the cart button hidden. getView reuses rows through the Holder tag and loads each picture by
 * prefixing its relative pic_url with the shop host. It also attaches a BtnOnclick to each row, so
 * tapping anywhere on the row opens CrowdGoodsDetailsAcitivity with that row's bean inside a
 * "bundle" extra.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.runtianlife.activity.CrowdGoodsDetailsAcitivity;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.bean.GoodsBean;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GoodsListHAdapter extends BaseAdapter {
    private List<GoodsBean> goodsBeans;
    private Context context;
    private LayoutInflater inflater;
    private Handler handler;
    private int height;

    DisplayImageOptions.Builder builder;

    public GoodsListHAdapter (List<GoodsBean> goodsBeans, Context context,Handler hd) {
        super();
        this.goodsBeans = goodsBeans;
        this.context = context;
        this.handler = hd;
        inflater = LayoutInflater.from(context);
        // Row image height is one quarter of Mapplication.screen[1], fixed at construction and
        // used for every row; for example, 1920 gives 480 px.
        height = Mapplication.screen[1] / 4;
        // The builder is kept and build() is called on each bind, so every displayImage call gets
        // an options object built from the same settings.
        builder = CommonFun.getChatDisplayImageOptionsBuilder();
    }

    @Override
    public int getCount() {
        // The list is read live, so the caller must call notifyDataSetChanged after changing the
        // shared list.
        return goodsBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.goods_list_item_h, null);
            holder.glih_img_rela = (RelativeLayout) convertView.findViewById(R.id.glih_img_rela);
            holder.glih_img = (ImageView) convertView.findViewById(R.id.glih_img);
            holder.glih_add_cart_btn = (Button) convertView.findViewById(R.id.glih_add_cart_btn);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        GoodsBean goodsBean = (GoodsBean) getItem(position);
        // The height is reapplied on every bind, recycled rows included, so all rows keep the same
        // quarter-screen height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        holder.glih_img_rela.setLayoutParams(layoutParams);
        String pic_url = goodsBean.getPic_url();
        // Falls back to the no_img drawable when the path is null, empty or contains the text
        // "null" anywhere, e.g. "/upload/null.jpg"; otherwise the recycled ImageView is handed the
        // new image URL.
        if (pic_url != null && !pic_url.isEmpty() && !pic_url.contains("null")) {
            ImageLoader.getInstance().displayImage("http://shop.example"+pic_url,holder.glih_img,builder.build());
        } else {
            holder.glih_img.setImageResource(R.drawable.no_img);
        }

        // The add-to-cart button is hidden on every row in this layout, so the row click below is
        // the only action.
        holder.glih_add_cart_btn.setVisibility(View.GONE);
        // A new listener is set on each bind, so a recycled row always opens the bean now at its
        // position, not the one it showed before.
        convertView.setOnClickListener(new BtnOnclick(goodsBean));
        return convertView;
    }

    class Holder {
        RelativeLayout glih_img_rela;
        ImageView glih_img;
        Button glih_add_cart_btn;
    }



    class BtnOnclick implements View.OnClickListener {
        GoodsBean goodsBean;

        public BtnOnclick(GoodsBean goodsBean) {
            this.goodsBean = goodsBean;
        }
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context,CrowdGoodsDetailsAcitivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("goodsBean",goodsBean);
            intent.putExtra("bundle",bundle);
            bundle.putInt("flag",1);
            context.startActivity(intent);
        }
    }
}
