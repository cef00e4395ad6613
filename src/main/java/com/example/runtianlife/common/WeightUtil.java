/*
 * Builds the product category screen by filling a LinearLayout with inflated section views, each
 * bound to an adapter that gets the same Handler. initGoodsGroup clears the container and then
 * appends sections in a fixed order: a 家乡味 list, a banner row with a banner grid, one horizontal
 * list per hGoodsGroupBeans entry, one grid per non-empty goodsGroupBeans entry, and a 众筹汇 list. A
 * section is skipped when its list is null, and the 众筹汇 section is also skipped when its list is
 * empty. initGoodsGroup2 appends without clearing, adding styled horizontal lists and then grids.
 * Both methods load category title images through the ImageLoader singleton, using a URL made from
 * a fixed host plus the bean's cate_img path.
 */
package com.example.runtianlife.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.runtianlife.adapter.CrowdGoodsListAdapter;
import com.example.runtianlife.adapter.GGListHAdapter;
import com.example.runtianlife.adapter.GoodsGridAdapter;
import com.example.runtianlife.adapter.GoodsListHAdapter;
import com.example.runtianlife.adapter.GoodsListHAdapter2;
import com.example.runtianlife.adapter.JXListHAdapter;
import com.example.runtianlife.common.bean.Banner;
import com.example.runtianlife.common.bean.CrowdGoodsBean;
import com.example.runtianlife.common.bean.GoodsGroupBean;
import com.example.runtianlife.common.weight.MyGridView;
import com.example.runtianlife.common.weight.CustomListView;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类布局
 *
 */
public class WeightUtil {

    // 添加列表
    public static void initGoodsGroup(final LinearLayout lin, List<GoodsGroupBean> goodsGroupBeans, final Context context,
                                      List<GoodsGroupBean> hGoodsGroupBeans, Handler gridmember, List<Banner> hbanners, List<CrowdGoodsBean> goodsBeans, List<CrowdGoodsBean> jxBeans, int flag) {
        // Each call builds the inflater, the loader and the option builder afresh. The builder is
        // then reused for every title image in this call, and build() is called once per image.
        LayoutInflater inflater = LayoutInflater.from(context);
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions.Builder builder = CommonFun.getChatDisplayImageOptionsBuilder();

        // Clearing first means repeated calls replace the whole screen instead of stacking
        // sections. initGoodsGroup2 does not do this.
        lin.removeAllViews();
        // 家乡味
        if (jxBeans != null) {
            // Inflating with a null parent means the root's layout params are not applied from a
            // parent. The view is only attached when addView runs.
            View goods_group_item_h = inflater.inflate(R.layout.goods_group_item_h, null);
            TextView ggih_title_text = (TextView) goods_group_item_h.findViewById(R.id.ggih_title_text);
            ggih_title_text.setText("▎家乡味");
            CustomListView ggih_list = (CustomListView) goods_group_item_h.findViewById(R.id.ggih_list);
            ggih_list.setPadding(0, 0, 0, 0);
            JXListHAdapter adapterh = new JXListHAdapter(jxBeans, context, gridmember);
            ggih_list.setAdapter(adapterh);
            lin.addView(goods_group_item_h);
        }

        // A non-null but empty hbanners still adds both the top row and the grid, each with an
        // empty adapter.
        if (hbanners != null) {
            View goods_group_item_h = inflater.inflate(R.layout.goods_group_item_h, null);
            TextView ggih_title_text = (TextView) goods_group_item_h.findViewById(R.id.ggih_title_text);
            // Only flag 1 shows the 精品购 title. Any other flag value removes the title text, and
            // GONE also frees its space.
            if (flag == 1) {
                ggih_title_text.setText("▎精品购");
            } else {
                ggih_title_text.setVisibility(View.GONE);
            }
            CustomListView ggih_list = (CustomListView) goods_group_item_h.findViewById(R.id.ggih_list);
            ggih_list.setPadding(0, 0, 0, 0);
            // With hbanners [A, B, C], the top row adapter gets [A] and the grid below gets [B,
            // C]. With a single banner [A], the grid gets an empty list.
            List<Banner> mbeans = new ArrayList<Banner>();
            if (hbanners.size() > 0) {
                mbeans.add(hbanners.get(0));
            }
            GGListHAdapter adapterh = new GGListHAdapter(mbeans, context, gridmember);
            ggih_list.setAdapter(adapterh);
            lin.addView(goods_group_item_h);

            List<Banner> nbeans = new ArrayList<Banner>(hbanners);
            if (hbanners.size() > 0) {
                // nbeans is a copy of hbanners, so the caller's list keeps its first banner. mbeans
                // holds that banner for the top row, and the grid below gets only the remaining
                // banners.
                nbeans.remove(hbanners.get(0));
            }
            View goods_group_item_s = inflater.inflate(R.layout.goods_group_item_s, null);
            goods_group_item_s.setPadding(0, 15, 0, 0);
            MyGridView ggis_grid = (MyGridView) goods_group_item_s.findViewById(R.id.ggis_grid);
            GGListHAdapter adapter = new GGListHAdapter(nbeans, context, gridmember);
            ggis_grid.setAdapter(adapter);
            lin.addView(goods_group_item_s);
        }

        if (hGoodsGroupBeans != null) {
            // Every entry gets a row whatever the size of its goods list, unlike the
            // goodsGroupBeans loop below, which skips empty groups. The titles stay hidden, and
            // from the second view on each row is padded 15 px from the top.
            for (final GoodsGroupBean goodsGroupBean : hGoodsGroupBeans) {
                View goods_group_item_h = inflater.inflate(R.layout.goods_group_item_h, null);
                goods_group_item_h.setPadding(0, 15, 0, 0);
                TextView ggih_title_text = (TextView) goods_group_item_h.findViewById(R.id.ggih_title_text);
                CustomListView ggih_list = (CustomListView) goods_group_item_h.findViewById(R.id.ggih_list);
                ggih_title_text.setVisibility(View.GONE);
                GoodsListHAdapter adapter = new GoodsListHAdapter(goodsGroupBean.getGoods(), context, gridmember);
                ggih_list.setAdapter(adapter);
                lin.addView(goods_group_item_h);
            }
        }

        // Groups whose goods list is null or empty add no view, so they leave no gap in the
        // layout.
        if (goodsGroupBeans != null) {
            for (final GoodsGroupBean goodsGroupBean : goodsGroupBeans) {
                if (goodsGroupBean.getGoods() != null && goodsGroupBean.getGoods().size() > 0) {
                    View goods_group_item = inflater.inflate(R.layout.goods_group_item, null);
                    inflater.inflate(R.layout.activity_main, null);
                    goods_group_item.setPadding(0, 15, 0, 0);
                    LinearLayout ggi_title_lin = (LinearLayout) goods_group_item.findViewById(R.id.ggi_title_lin);
                    // A titledisplay of 1 always hides the title bar. Any other value shows the
                    // bar only when cate_img is non-null and non-empty.
                    final int titledisplay = goodsGroupBean.getTitledisplay();
                    ImageView ggi_title_img = (ImageView) goods_group_item.findViewById(R.id.ggi_title_img);
                    TextView ggi_title_text = (TextView) goods_group_item.findViewById(R.id.ggi_title_text);

                    // With titledisplay 0 and cate_img "/a/null.png", the bar is made visible but
                    // no image is requested, because the path contains "null". With cate_img
                    // "/a/b.png", the image URL is the fixed host followed directly by that path,
                    // so the path needs its own leading slash.
                    String cate_img = goodsGroupBean.getCate_img();
                    // 标题栏在有分类图片时显示，图片地址无效时仍保留标题栏
                    if (titledisplay != 1 && cate_img != null && !cate_img.isEmpty()) {
                        if (!cate_img.contains("null")) {
                            String url = "http://shop.example" + cate_img;
                            imageLoader.displayImage(url, ggi_title_img, builder.build());
                        }
                        ggi_title_lin.setVisibility(View.VISIBLE);
                    } else {
                        ggi_title_lin.setVisibility(View.GONE);
                    }
                    //标题文字是否显示
                    if (flag == 0) {
                        //关闭、隐藏
                        ggi_title_text.setVisibility(View.GONE);
                    } else {
                        //展开、显示
                        ggi_title_text.setVisibility(View.VISIBLE);
                        // Any flag other than 0 reaches this branch, so both 1 and 2 show the text
                        // and make it clickable. The listener captures this loop's goodsGroupBean
                        // and the final context.
                        ggi_title_text.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                // typeName is a static shared field. It is assigned before
                                // sendBroadcast, so it already holds this group's type name when
                                // the broadcast goes out, and each later click overwrites it.
                                Mapplication.typeName = goodsGroupBean.getType_name();
                                //通知刷新到商店页
                                Intent intent = new Intent("com.example.sudu.Refresh_to_store");
                                context.sendBroadcast(intent);
                            }
                        });
                    }

                    MyGridView ggi_grid = (MyGridView) goods_group_item.findViewById(R.id.ggi_grid);
                    // The group's border style and colour are handed to the grid adapter here,
                    // rather than drawn around the section as initGoodsGroup2 does for its
                    // horizontal lists.
                    GoodsGridAdapter adapter = new GoodsGridAdapter(goodsGroupBean.getGoods(), context, gridmember, goodsGroupBean.getBorderstyle(), goodsGroupBean.getBordercolor());
                    ggi_grid.setAdapter(adapter);
                    lin.addView(goods_group_item);
                }
            }
        }

        // 众筹
        if (goodsBeans != null && goodsBeans.size() > 0) {
            // This section reuses the goods_group_item_h layout with a fixed title. Unlike the
            // other sections, it needs at least one crowdfunding item to appear.
            View goods_crowd_item = inflater.inflate(R.layout.goods_group_item_h, null);
            TextView ggih_title_text = (TextView) goods_crowd_item.findViewById(R.id.ggih_title_text);
            ggih_title_text.setText("▎众筹汇");
            CustomListView ggih_list = (CustomListView) goods_crowd_item.findViewById(R.id.ggih_list);
            ggih_list.setPadding(0, 0, 0, 0);
            CrowdGoodsListAdapter adapterh = new CrowdGoodsListAdapter(goodsBeans, context, gridmember);
            ggih_list.setAdapter(adapterh);
            lin.addView(goods_crowd_item);
        }

    }

    // 添加列表
    public static void initGoodsGroup2(final LinearLayout lin, List<GoodsGroupBean> goodsGroupBeans, final Context context,
                                       List<GoodsGroupBean> hGoodsGroupBeans, Handler gridmember) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions.Builder builder = CommonFun.getChatDisplayImageOptionsBuilder();
        // Views are appended after whatever lin already holds. Calling this twice without clearing
        // lin shows every section twice.
        if (hGoodsGroupBeans != null) {
            for (final GoodsGroupBean goodsGroupBean : hGoodsGroupBeans) {
                View goods_group_item_h = inflater.inflate(R.layout.goods_group_item_h2, null);
                // 边框最外层
                final LinearLayout ggih2_main_lin = (LinearLayout) goods_group_item_h.findViewById(R.id.ggih2_main_lin);
                //标题栏
                final LinearLayout ggih2_title_lin = (LinearLayout) goods_group_item_h.findViewById(R.id.ggih2_title_lin);
                int borderstyle = goodsGroupBean.getBorderstyle();
                String bordercolor = goodsGroupBean.getBordercolor();
                String backcolor = goodsGroupBean.getBackcolor();
                //外层背景：边框和背景色
                GradientDrawable gd = new GradientDrawable();
                // The stroke width is 2 px. The stroke is drawn only when borderstyle is 1, while
                // the fill colour is always set.
                int strokeWidth = 2;
                int strokeColor = context.getResources().getColor(R.color.line_gray);
                int fillColor = context.getResources().getColor(R.color.white);

                //如果有边框
                if (borderstyle == 1) {
                    if (bordercolor == null || bordercolor.isEmpty()) {
                        strokeColor = context.getResources().getColor(R.color.line_gray);
                    } else {
                        // bordercolor is hex without the '#', so "FF0000" becomes "#FF0000".
                        // Color.parseColor accepts six or eight hex digits and throws
                        // IllegalArgumentException for anything else, which would abort the whole
                        // call.
                        strokeColor = Color.parseColor("#" + bordercolor);
                    }
                    gd.setStroke(strokeWidth, strokeColor);
                }
                //背景色
                if (backcolor == null || backcolor.isEmpty()) {
                    // An empty or null backcolor gives a white fill. Otherwise it is parsed the
                    // same way as the border colour, with the same exception on bad input.
                    fillColor = context.getResources().getColor(R.color.white);
                } else {
                    fillColor = Color.parseColor("#" + backcolor);
                }
                gd.setColor(fillColor);
                //设置背景色
                ggih2_main_lin.setBackgroundDrawable(gd);

                // Both of these views come from the goods_group_item_h2 layout, unlike
                // initGoodsGroup, which uses goods_group_item_h.
                ImageView ggih2_title_img = (ImageView) goods_group_item_h.findViewById(R.id.ggih2_title_img);
                CustomListView ggih_list = (CustomListView) goods_group_item_h.findViewById(R.id.ggih2_list);

                int speratestyle = goodsGroupBean.getSperatestyle();
                String speratecolor = goodsGroupBean.getSperatecolor();
                if (speratestyle == 1) {
                    // When speratestyle is 1, speratecolor is a hex colour without the leading
                    // '#'; a null or empty one falls back to line_gray, as the border does.
                    // Color.parseColor throws IllegalArgumentException for a malformed value.
                    ggih_list.setDivider(new ColorDrawable(speratecolor == null || speratecolor.isEmpty()
                            ? context.getResources().getColor(R.color.line_gray) : Color.parseColor("#" + speratecolor)));
                    ggih_list.setDividerHeight(1);
                } else {
                    // Clearing the divider and setting its height to 0 removes both the line and
                    // the space between rows.
                    ggih_list.setDivider(null);
                    ggih_list.setDividerHeight(0);
                }
                int titledisplay = goodsGroupBean.getTitledisplay();
                // Unlike the grids in initGoodsGroup, a visible title bar here does not need an
                // image. A bean with no usable cate_img still shows an empty title bar.
                if (titledisplay == 1) {
                    //不显示标题
                    ggih2_title_lin.setVisibility(View.GONE);
                } else {
                    String cate_img = goodsGroupBean.getCate_img();
                    if (cate_img != null && !cate_img.isEmpty() && !cate_img.contains("null")) {
                        String url = "http://shop.example" + cate_img;
                        imageLoader.displayImage(url, ggih2_title_img, builder.build());
                    }
                    ggih2_title_lin.setVisibility(View.VISIBLE);
                }

                // The odd, buycolor and emptycolor values are passed straight to the adapter and
                // are not read in this method.
                GoodsListHAdapter2 adapter = new GoodsListHAdapter2(goodsGroupBean.getGoods(), context, gridmember, goodsGroupBean.getOdd(), goodsGroupBean.getBuycolor(), goodsGroupBean.getEmptycolor());
                ggih_list.setAdapter(adapter);

                lin.addView(goods_group_item_h);
            }
        }

        // These grids have no flag handling. The title text keeps its layout default visibility
        // and gets no click listener, so no Refresh_to_store broadcast is sent from here.
        if (goodsGroupBeans != null) {

            for (final GoodsGroupBean goodsGroupBean : goodsGroupBeans) {
                if (goodsGroupBean.getGoods() != null && goodsGroupBean.getGoods().size() > 0) {
                    View goods_group_item = inflater.inflate(R.layout.goods_group_item, null);
                    LinearLayout ggi_title_lin = (LinearLayout) goods_group_item.findViewById(R.id.ggi_title_lin);
                    int titledisplay = goodsGroupBean.getTitledisplay();
                    // A titledisplay of 1 hides the bar. Any other value shows it, even when no
                    // image is loaded because cate_img is null, empty or contains "null".
                    if (titledisplay == 1) {
                        ggi_title_lin.setVisibility(View.GONE);
                    } else {
                        ImageView ggi_title_img = (ImageView) goods_group_item.findViewById(R.id.ggi_title_img);
                        String cate_img = goodsGroupBean.getCate_img();
                        if (cate_img != null && !cate_img.isEmpty() && !cate_img.contains("null")) {
                            String url = "http://shop.example" + cate_img;
                            imageLoader.displayImage(url, ggi_title_img, builder.build());
                        }
                        ggi_title_lin.setVisibility(View.VISIBLE);
                    }

                    MyGridView ggi_grid = (MyGridView) goods_group_item.findViewById(R.id.ggi_grid);
                    // Grid sections get the same top padding only if the layout defines it, since
                    // no setPadding(0, 15, 0, 0) is applied here as it is in initGoodsGroup.
                    GoodsGridAdapter adapter = new GoodsGridAdapter(goodsGroupBean.getGoods(), context, gridmember, goodsGroupBean.getBorderstyle(), goodsGroupBean.getBordercolor());
                    ggi_grid.setAdapter(adapter);
                    lin.addView(goods_group_item);
                }
            }
        }
    }

}
