/*
 * getView fills a recycled cell from each GoodsBean in a fixed order. It sizes a square image box
 * to half the screen width, rebuilds the label chips, and sets the prices and the featured,
 * promotion, new, restock and sales badges. An optional coloured border is drawn around the cell.
 * Add-to-cart needs a logged-in user and a goods id not yet in the local cart. Only then does it
 * add quantity 1 and pass the image's picture and window position to the caller's handler.
 */
package com.example.runtianlife.adapter;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.runtianlife.activity.CrowdGoodsDetailsAcitivity;
import com.example.runtianlife.activity.LoginActivity;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.CartBean;
import com.example.runtianlife.common.bean.GoodsBean;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Two-column goods grid. Add-to-cart taps are passed to the caller's handler as message 1, and
 * item taps open CrowdGoodsDetailsAcitivity.
 */
public class GoodsGridAdapter extends BaseAdapter {

	/**
	 * borderstyle 2 with a non-null bordercolor draws a 2-pixel border in that colour around every
	 * cell; bordercolor is a hex string without the leading '#'.
	 */
	public GoodsGridAdapter(List<GoodsBean> goodsBeans, Context context,
			Handler handler, int borderstyle, String bordercolor) {
		this.goodsBeans = goodsBeans;
		this.context = context;
		this.handler = handler;
		this.borderstyle = borderstyle;
		this.bordercolor = bordercolor;
		inflater = LayoutInflater.from(context);
		// Used for both sides of the image box. On a 1080-pixel-wide screen this is 540 - 30 =
		// 510, so images sit in a 510 by 510 square.
		width = Mapplication.screen[0] / 2 - 30;
		optionsBuilder = CommonFun.getChatDisplayImageOptionsBuilder();
	}

	private LoadingDialog loadingDialog;
	private List<GoodsBean> goodsBeans;
	private Context context;
	private int width;
	private LayoutInflater inflater;
	private Handler handler;
	private int borderstyle;
	private String bordercolor;
	DisplayImageOptions.Builder optionsBuilder;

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

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();

			convertView = inflater.inflate(R.layout.goods_list_item, null);
			holder.gli_img_lin = (RelativeLayout) convertView
					.findViewById(R.id.gli_img_lin);
			holder.gli_img = (ImageView) convertView
					.findViewById(R.id.gli_img);
			holder.gli_title_text = (TextView) convertView
					.findViewById(R.id.gli_title_text);
			holder.gli_remark_text = (TextView) convertView
					.findViewById(R.id.gli_remark_text);

			holder.gli_price_text = (TextView) convertView
					.findViewById(R.id.gli_price_text);
			holder.gli_yprice_text = (TextView) convertView
					.findViewById(R.id.gli_yprice_text);
			holder.gli_dot_lin = convertView.findViewById(R.id.gli_dot_lin);
			holder.gli_add_cart_btn = (Button) convertView
					.findViewById(R.id.gli_add_cart_btn);
			holder.gli_lid_lin = (LinearLayout) convertView
					.findViewById(R.id.gli_lid_lin);
			holder.gli_jx_text = (TextView) convertView
					.findViewById(R.id.gli_jx_text);
			holder.gli_cx_text = (TextView) convertView
					.findViewById(R.id.gli_cx_text);
			holder.gli_xs_text = (TextView) convertView
					.findViewById(R.id.gli_xs_text);
			holder.gli_bh_text = (TextView) convertView
					.findViewById(R.id.gli_bh_text);
			holder.gli_sale_text = (TextView) convertView
					.findViewById(R.id.gli_sale_text);
			holder.gli_sale_lin = (LinearLayout) convertView
					.findViewById(R.id.gli_sale_lin);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		if (borderstyle == 2) {
			if (bordercolor != null) {
				GradientDrawable gd = new GradientDrawable();
				int strokeWidth = 2; // 边框宽度
				// Color.parseColor throws IllegalArgumentException for a malformed value;
				// "ff0000", for example, becomes "#ff0000" and is accepted.
				int strokeColor = Color.parseColor("#" + bordercolor); // 边框颜色
				gd.setStroke(strokeWidth, strokeColor);
				gd.setColor(context.getResources().getColor(R.color.white));
				// A new drawable is built on every bind, with a white fill and the stroke drawn on
				// top.
				convertView.setBackgroundDrawable(gd);
			
			}
		}
		// The app-wide typeface from Mapplication is applied on every bind.
		holder.gli_title_text.setTypeface(Mapplication.typef);
		holder.gli_remark_text.setTypeface(Mapplication.typef);
		holder.gli_bh_text.setTypeface(Mapplication.typef);
		holder.gli_add_cart_btn.setTypeface(Mapplication.typef);
		// The dot view is drawn without hardware acceleration.
		holder.gli_dot_lin.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		final GoodsBean goodsBean = (GoodsBean) getItem(position);
		// 标签id

		List<String> labelids = goodsBean.getLabelids();
		// Null and "null"-containing labels are collected first and removed after the loop,
		// because removing inside a for-each loop would throw ConcurrentModificationException.
		List<String> nLab = new ArrayList<String>();
		if (labelids != null) {
			for (String string : labelids) {
				if (string == null || string.contains("null")) {
					nLab.add(string);
				}
			}
			// This edits the bean's own label list in place, so the filtering persists for later
			// binds of the same bean.
			labelids.removeAll(nLab);
		}
		if (labelids != null && labelids.size() > 0) {
			holder.gli_lid_lin.setVisibility(View.VISIBLE);
			// Recycled rows still hold the previous goods' chips, so they are cleared before new
			// ones are added.
			holder.gli_lid_lin.removeAllViews();
			for (String labelid : labelids) {
				// Empty strings survive the filter above and are skipped here; if every label is
				// empty, the container is shown with no chips.
				if (labelid != null && !labelid.isEmpty()
						&& !labelid.contains("null")) {
					TextView textView = new TextView(context);
					textView.setText(labelid);
					textView.setTextSize(10);
					textView.setTextColor(context.getResources().getColor(
							R.color.light_red));
					textView.setBackgroundResource(R.drawable.red_line_range);

					holder.gli_lid_lin.addView(textView);
				}
			}
		} else {
			holder.gli_lid_lin.setVisibility(View.GONE);
		}

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width,
				width);

		holder.gli_img_lin.setLayoutParams(param);

		String imgUrl = goodsBean.getPic_url();
		if (imgUrl != null && !imgUrl.isEmpty() && !imgUrl.contains("null")) {

			ImageLoader.getInstance().displayImage(
					"http://shop.example" + imgUrl, holder.gli_img,
					optionsBuilder.build());
		} else {
			holder.gli_img.setImageResource(R.drawable.no_img);
		}
		holder.gli_title_text.setText(goodsBean.getName());

		// 副标题
		String remark = goodsBean.getRemark();
		// A null or empty remark becomes a single space, so the check below always passes and the
		// remark view stays visible. The text itself is still read from getRemark().
		if (remark == null || remark.isEmpty()) {
			remark = " ";
		}
		if (remark != null && !remark.isEmpty()) {
			holder.gli_remark_text.setVisibility(View.VISIBLE);
			holder.gli_remark_text.setText(goodsBean.getRemark());
		} else {
			holder.gli_remark_text.setVisibility(View.GONE);
		}
		// The discount price is shown as the selling price.
		holder.gli_price_text.setText("￥" + goodsBean.getDiscount_price());

		float rPrice = goodsBean.getPrice();
		// With price 59.9 and discount 39.9 the cell shows "￥39.9" and a struck-through "￥59.9"; a
		// price of 0, or one equal to the discount, hides the original price.
		if (rPrice != 0 && goodsBean.getDiscount_price() != rPrice) {
			holder.gli_yprice_text.setVisibility(View.VISIBLE);
			holder.gli_yprice_text.setText("￥" + rPrice);
			// setFlags replaces the paint's flags with exactly strike-through and anti-aliasing.
			holder.gli_yprice_text.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		} else {
			holder.gli_yprice_text.setVisibility(View.GONE);
		}

		int isjingxuan = goodsBean.getIsjingxuan();

		// The same int then holds the visibility constant: 1 shows the featured badge, and any
		// other value hides it.
		if (isjingxuan == 1) {
			isjingxuan = View.VISIBLE;
		} else {
			isjingxuan = View.GONE;
		}
		holder.gli_jx_text.setVisibility(isjingxuan);

		String onsaleStr = goodsBean.getOnsale();
		// onsale is a string; only "1" shows the promotion badge, and null hides it.
		if (onsaleStr != null && onsaleStr.equals("1")) {
			holder.gli_cx_text.setVisibility(View.VISIBLE);
		} else
			holder.gli_cx_text.setVisibility(View.GONE);

		int isfornew = goodsBean.getIsfornew();
		// As with isjingxuan, 1 shows the new-item badge and anything else hides it.
		if (isfornew == 1) {
			isfornew = View.VISIBLE;
		} else {
			isfornew = View.GONE;
		}
		holder.gli_xs_text.setVisibility(isfornew);

		String isE = goodsBean.getIsempty();
		int bhV = View.GONE;// 补货
		int acV = View.VISIBLE;
		// isempty "1" shows the restock label in place of the add-to-cart button, so out-of-stock
		// goods cannot be added from the grid.
		if (isE != null && isE.equals("1")) {
			bhV = View.VISIBLE;
			acV = View.GONE;
		}
		holder.gli_bh_text.setVisibility(bhV);// 补货
		holder.gli_add_cart_btn.setVisibility(acV);
		// 基础销量
		int baseNum = goodsBean.getBase_salenumber();
		// The sales badge appears only when a positive base count is set. The figure shown
		// combines getSalenumber() with that base, evaluated left to right before the empty string
		// turns it into text.
		if (baseNum > 0) {
			holder.gli_sale_lin.setVisibility(View.VISIBLE);
			holder.gli_sale_text.setText(goodsBean.getSalenumber() + baseNum
					+ "");

			// 120 out of 255 makes the badge background about 47% opaque.
			holder.gli_sale_lin.getBackground().setAlpha(120);// 0~255透明度值
		} else {
			holder.gli_sale_lin.setVisibility(View.GONE);
		}

		// Listeners are replaced on every bind so they capture this row's bean and its current
		// image view.
		holder.gli_add_cart_btn.setOnClickListener(new BtnOnclick(goodsBean,
				holder.gli_img));
		convertView.setOnClickListener(new ItemOnclick(goodsBean));

		return convertView;
	}

	class Holder {
		RelativeLayout gli_img_lin;
		ImageView gli_img;
		TextView gli_title_text;
		TextView gli_remark_text;
		TextView gli_price_text;
		TextView gli_yprice_text;
		Button gli_add_cart_btn;
		View gli_dot_lin;
		LinearLayout gli_lid_lin;
		TextView gli_jx_text;
		TextView gli_cx_text;
		TextView gli_xs_text;
		TextView gli_bh_text;
		TextView gli_sale_text;
		LinearLayout gli_sale_lin;
	}

	class ItemOnclick implements View.OnClickListener {

		GoodsBean goodsBean;

		public ItemOnclick(GoodsBean goodsBean) {
			this.goodsBean = goodsBean;

		}

		@Override
		public void onClick(View v) {
			Intent mIntent = new Intent(context, CrowdGoodsDetailsAcitivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putParcelable("goodsBean", goodsBean);
			mIntent.putExtra("bundle", mBundle);
			mBundle.putInt("flag", 1);
			context.startActivity(mIntent);

		}

	}

	class BtnOnclick implements View.OnClickListener {

		GoodsBean goodsBean;
		ImageView imageView;

		public BtnOnclick(GoodsBean goodsBean, ImageView imageView) {
			this.goodsBean = goodsBean;
			this.imageView = imageView;
		}

		@Override
		public void onClick(View v) {
			// Without a logged-in user the tap only opens LoginActivity, with position "1" and
			// result_code 10003 as extras; nothing is added to the cart.
			if (Mapplication.userBean == null) {
				ShowToast.showToast("请登录", context);
				Intent mIntent = new Intent(context, LoginActivity.class);
				mIntent.putExtra("position", "1");
				mIntent.putExtra("result_code", 10003);
				context.startActivity(mIntent);
			} else {
				CartBean cartBean = new CartBean();
				cartBean.setGoods_id(goodsBean.getId());
				cartBean.setNum(1);
				// Each tap adds quantity 1. A goods id already in the local cart only shows the
				// "already added to the cart" toast.
				if (CommonFun.checkLsCarts(cartBean)) {
					ShowToast.showToast("该商品已经添加到购物车", context);
				} else {
					CommonFun.addToLSCarts(cartBean);
					// The handler receives the image's drawable, its window position as x then y,
					// and flag 1 in one map.
					int[] start_location = new int[2];
					imageView.getLocationInWindow(start_location);// 获取点击商品图片的位置
					Drawable drawable = imageView.getDrawable();
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("drawable", drawable);
					map.put("start_location", start_location);
					map.put("flag", 1);

					handler.obtainMessage(1, map).sendToTarget();
				}

			}

		}

	}
}
