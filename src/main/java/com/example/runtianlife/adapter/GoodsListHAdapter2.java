/*
 * Binds GoodsBean items to product rows with a picture, name, remark, prices and an order button,
 * optionally alternating between two layouts. The odd flag drives getViewTypeCount,
 * getItemViewType and the layout choice in getView together, so a recycled row always has the
 * layout its position needs. Tapping the picture opens the goods detail screen. Tapping the order
 * button sends the user to login, reports an item already in the cart, or adds the item to the
 * local cart and posts the picture and its window position to the Handler given by the caller.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.runtianlife.activity.CrowdGoodsDetailsAcitivity;
import com.example.runtianlife.activity.LoginActivity;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.CartBean;
import com.example.runtianlife.common.bean.GoodsBean;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsListHAdapter2 extends BaseAdapter {
    private List<GoodsBean> goodsBeans;
    private Context context;
    private LayoutInflater inflater;
    private Handler handler;
    private int height;
    ImageLoader imageLoader;

    /**
     * A value of 1 turns on alternating layouts; any other value uses a single layout.
     */
    private int odd;
    private String buycolor;
    private String emptycolor;

    DisplayImageOptions.Builder builder;

    /**
     * These view type ids must stay within 0..getViewTypeCount()-1, which with two types means 0
     * and 1.
     */
    public interface IMsgViewType {
        int IMVT_LEFT = 0;
        int IMVT_RIGHT = 1;
    }

    public GoodsListHAdapter2 (List<GoodsBean> goodsBeans, Context context,Handler hd,int odd,String buycolor,String emptycolor) {
        super();
        this.goodsBeans = goodsBeans;
        this.context = context;
        this.handler = hd;
        this.odd = odd;
        this.buycolor = buycolor;
        this.emptycolor = emptycolor;
        inflater = LayoutInflater.from(context);
        height = Mapplication.screen[1] / 4;
        imageLoader = ImageLoader.getInstance();
        builder = CommonFun.getChatDisplayImageOptionsBuilder();
    }

    @Override
    public int getItemViewType(int position) {
        // Even positions get IMVT_LEFT and odd ones get IMVT_RIGHT, e.g. position 3 gives 1; with
        // odd off, every row is type 0, matching the single type count.
        int msgViewType = 0;
        if (odd == 1) {
            if (position % 2 == 0) {
                msgViewType = IMsgViewType.IMVT_LEFT;
            } else {
                msgViewType = IMsgViewType.IMVT_RIGHT;
            }
        }
        return msgViewType;
    }

    @Override
    public int getViewTypeCount() {
        // alternating left/right layouts need two view types
        if ( odd == 1) {
            return 2;
        }  else {
            return 1;
        }
    }

    @Override
    public int getCount() {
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
            // Inflation happens only for a new row, and its parity choice must match
            // getItemViewType so the list later hands back a view with the same layout; for
            // example, position 5 inflates goods_list_item_h2r.
            if (odd == 1) {
                if (position % 2 == 0) {
                    convertView = inflater.inflate(R.layout.goods_list_item_h2, null);
                } else {
                    convertView = inflater.inflate(R.layout.goods_list_item_h2r, null);
                }
            } else {
                convertView = inflater.inflate(R.layout.goods_list_item_h2, null);

            }
            holder.glih2_img = (ImageView) convertView.findViewById(R.id.glih2_img);
            holder.glih2_add_btn= (Button) convertView.findViewById(R.id.glih2_add_btn);
            holder.glih2_name_text= (TextView) convertView.findViewById(R.id.glih2_name_text);
            holder.glih2_remark_text = (TextView) convertView.findViewById(R.id.glih2_remark_text);
            holder.glih2_rprice_text= (TextView) convertView.findViewById(R.id.glih2_rprice_text);
            holder.glih2_yprice_text= (TextView) convertView.findViewById(R.id.glih2_yprice_text);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        GoodsBean goodsBean = (GoodsBean) getItem(position);
        String pic_url = goodsBean.getPic_url();
        // Only a null or empty path falls back to no_img; any other value is appended to the shop
        // host.
        if (pic_url != null && !pic_url.isEmpty()) {
            imageLoader.displayImage("http://shop.example"+pic_url,holder.glih2_img,builder.build());
        } else {
            holder.glih2_img.setImageResource(R.drawable.no_img);
        }

        holder.glih2_name_text.setText(goodsBean.getName());
        holder.glih2_remark_text.setText(goodsBean.getRemark());
        holder.glih2_rprice_text.setText("￥"+goodsBean.getDiscount_price());

        // The original price is shown only when it differs from the discount price under ==.
        // Visibility is set in both branches because a recycled row may carry the other state.
        if (goodsBean.getDiscount_price() == goodsBean.getPrice()) {
            holder.glih2_yprice_text.setVisibility(View.GONE);
        } else {
            holder.glih2_yprice_text.setVisibility(View.VISIBLE);
            holder.glih2_yprice_text.setText("￥"+goodsBean.getPrice());
        }

        // setFlags replaces all paint flags with strike-through plus anti-aliasing, so the
        // original price is always drawn crossed out.
        holder.glih2_yprice_text.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        String isE = goodsBean.getIsempty();
        int bbColor,ecolor,bcolor;

        // Default colours are white label text and a main_color background; main_color also
        // becomes bbColor when no buycolor is given.
        ecolor = context.getResources().getColor(R.color.white);
        bcolor = context.getResources().getColor(R.color.main_color);
        bbColor = bcolor;
        if (buycolor != null && !buycolor.isEmpty()) {
            // buycolor is taken as hex digits without the #, e.g. "FF6600" becomes #FF6600;
            // Color.parseColor throws IllegalArgumentException on a malformed value.
            bbColor = Color.parseColor("#"+buycolor);
        }

        String dgStr = "补货中";
        // An isempty value of "1" gives a gray background, light red text, the first label and no
        // click listener, so taps on the button do nothing. Any other value, null included, takes
        // the else branch, which uses bbColor when buycolor is set.
        if (isE != null && isE.equals("1")) {
            bcolor = context.getResources().getColor(R.color.line_gray);
            ecolor = context.getResources().getColor(R.color.light_red);
            holder.glih2_add_btn.setOnClickListener(null);
        } else {
            if (buycolor != null && !buycolor.isEmpty()) {
                bcolor = bbColor;
            }
            dgStr = "立即订购";
            holder.glih2_add_btn.setOnClickListener(new BtnOnclick(goodsBean,holder.glih2_img));
        }
        holder.glih2_add_btn.setText(dgStr);
        holder.glih2_add_btn.setTextColor(ecolor);

        // A new rounded drawable is built on each bind, so each row's background colour is set
        // independently of recycled rows.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(bcolor);
        gd.setCornerRadius(5);
        holder.glih2_add_btn.setBackgroundDrawable(gd);
        // The discount price text always uses bbColor, whatever the isempty state.
        holder.glih2_rprice_text.setTextColor(bbColor);
        holder.glih2_img.setOnClickListener(new ItemOnclick(goodsBean));
        return convertView;
    }

    class Holder {
        ImageView glih2_img;
        Button glih2_add_btn;
        TextView glih2_name_text;
        TextView glih2_remark_text;
        TextView glih2_rprice_text;
        TextView glih2_yprice_text;

    }



    class BtnOnclick implements View.OnClickListener {
        GoodsBean goodsBean;
        ImageView imageView;

        public BtnOnclick(GoodsBean goodsBean,ImageView imageView) {
            this.goodsBean = goodsBean;
            this.imageView = imageView;
        }
        @Override
        public void onClick(View view) {
            // A null userBean makes the tap start the login screen, with position "1" and
            // result_code 10003 as extras, instead of touching the cart.
            if (Mapplication.userBean == null) {
                ShowToast.showToast("请登录", context);
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("position", "1");
                intent.putExtra("result_code", 10003);
                context.startActivity(intent);
            } else {
                CartBean cartBean = new CartBean();
                cartBean.setGoods_id(goodsBean.getId());
                cartBean.setNum(1);
                // checkLsCarts decides whether the goods id is already in the local cart; only an
                // item it rejects is added, always with quantity 1.
                if (CommonFun.checkLsCarts(cartBean)) {
                    ShowToast.showToast("该商品已经添加到购物车",context);
                } else {
                    CommonFun.addToLSCarts(cartBean);
                    int[] start_location = new int[2];
                    // The picture's window coordinates are taken at tap time and sent, together
                    // with its drawable, in message what=1 to the caller's Handler.
                    imageView.getLocationInWindow(start_location);
                    Drawable drawable = imageView.getDrawable();
                    Map<String,Object> map = new HashMap<>();
                    map.put("drawable",drawable);
                    map.put("start_location",start_location);
                    handler.obtainMessage(1,map).sendToTarget();
                }
            }
        }
    }

    class ItemOnclick implements View.OnClickListener {
        GoodsBean goodsBean ;

        public ItemOnclick(GoodsBean goodsBean) {
            this.goodsBean = goodsBean;
        }
        @Override
        public void onClick(View v) {
            // The bean is parcelled under "goodsBean" inside a Bundle stored as the "bundle"
            // extra, so the detail screen has to read it from there.
            Intent intent = new Intent(context,CrowdGoodsDetailsAcitivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("goodsBean",goodsBean);
            intent.putExtra("bundle",bundle);
            bundle.putInt("flag",1);
            context.startActivity(intent);
        }
    }
}
