/*
 * Binds a flat list of cart goods entries to rows showing an image, name, remark, discounted price
 * and quantity. When the original price differs from the discounted price, it is also shown with a
 * strikethrough. Each row's views are looked up once and cached in a Holder kept in the view's
 * tag, so recycled rows skip the lookups. Images load through the caller's ImageLoader, using
 * display options from a builder fetched once in the constructor.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.bean.CartBean;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderGoodsListAdapter extends BaseAdapter {

	private List<CartBean> cartBeans;
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * Kept so each getView call can build display options from the same settings.
	 */
	DisplayImageOptions.Builder builder;
	
	public OrderGoodsListAdapter(List<CartBean> cartBeans, Context context,
			ImageLoader imageLoader) {
		super();
		this.cartBeans = cartBeans;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
		builder = CommonFun.getChatDisplayImageOptionsBuilder();
	}

	@Override
	public int getCount() {
		return cartBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return cartBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder;// 显示的item视图
		if (view == null) {
			// 初始化item对象
			holder = new Holder();
			// 根据布局文件实例化view
			view = this.inflater.inflate(R.layout.order_list_item, null);
			// 将设置好的布局保存到缓存中，并将其设置在Tag里，以便后面方便取出Tag
			holder.oli_img = (ImageView)view.findViewById(R.id.oli_img);
			holder.oli_title_text = (TextView)view.findViewById(R.id.oli_title_text);
			holder.oli_remark_text = (TextView)view.findViewById(R.id.oli_remark_text);
			holder.oli_price_text = (TextView)view.findViewById(R.id.oli_price_text);
			holder.oli_yprice_text = (TextView)view.findViewById(R.id.oli_yprice_text);
			holder.oli_num_text = (TextView)view.findViewById(R.id.oli_num_text);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		holder.oli_title_text.setTypeface(Mapplication.typef);
		holder.oli_remark_text.setTypeface(Mapplication.typef);
		holder.oli_price_text.setTypeface(Mapplication.typef);
		holder.oli_yprice_text.setTypeface(Mapplication.typef);
		holder.oli_num_text.setTypeface(Mapplication.typef);
		CartBean cartBean = (CartBean) this.getItem(position);
		//设置图片
		String pic_url = cartBean.getPic_url();
		// A null url, or one containing the text "null", falls back to the no_img drawable;
		// otherwise the relative path is appended to a fixed host prefix.
		if (pic_url != null && !pic_url.contains("null")) {
			imageLoader.displayImage("http://shop.example" + pic_url,holder.oli_img,builder.build());
		} else {
			holder.oli_img.setImageResource(R.drawable.no_img);
		}
		//设置原售价如果有的话
		float rPrice = cartBean.getPrice();
		// The original price appears only when it is nonzero and differs exactly from the
		// discounted price: price 12.0 with discount 9.9 shows both, while price 0 or equal prices
		// hide it.
		if (rPrice != 0 && (cartBean.getDiscount_price() != rPrice)) {
			holder.oli_yprice_text.setVisibility(View.VISIBLE);
			holder.oli_yprice_text.setText("￥"+rPrice);
			// setFlags replaces the paint flags, so anti-aliasing is set again alongside the
			// strikethrough.
			holder.oli_yprice_text.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
		}else {
			// GONE collapses the space, and it also clears an original price left over from a
			// recycled row.
			holder.oli_yprice_text.setVisibility(View.GONE);
		}
		//其他
		holder.oli_title_text.setText(cartBean.getGoods_name());
		holder.oli_remark_text.setText(cartBean.getGoods_remark());
		holder.oli_price_text.setText("￥ "+cartBean.getDiscount_price());
		// Quantity is shown as "X " followed by the count, for example "X 2".
		holder.oli_num_text.setText("X "+cartBean.getNum());
		return view;
	}
	
	/**
	 * Per-row cache of the six child views found by id, reused through the view tag.
	 */
	class Holder {

		/** 图片 */
		ImageView oli_img;
		/** 标题 */
		TextView  oli_title_text;
		/** 备注 */
		TextView oli_remark_text;
		/** 价格 */
		TextView oli_price_text;
		/** 原价 */
		TextView oli_yprice_text;
		/** 数量 */
		TextView oli_num_text;
	}

}
