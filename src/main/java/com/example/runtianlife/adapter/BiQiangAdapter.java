/*
 * Grid cells for rush-sale goods, each showing the product image, its name, the sale price and the
 * original price struck through. Cells are reused through a ViewHolder kept in the view's tag.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.bean.BiQiangBean;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

//必抢精选 网格适配器
public class BiQiangAdapter extends BaseAdapter {
	List<BiQiangBean> mlist;
	Context context;
	DisplayImageOptions options;

	public BiQiangAdapter(Context context, List<BiQiangBean> mlist) {
		this.context = context;
		this.mlist = mlist;
		// Built once and shared by every cell's image load.
		options = CommonFun.getChatDisplayImageOptionsBuilder().build();
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new cell is inflated only when the grid has none to reuse; otherwise its holder is
		// taken from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.discovery_griditem, null);
			holder.logo_img = (ImageView) convertView.findViewById(R.id.bq_logo_img);//商品图片
			holder.goods_name = (TextView) convertView.findViewById(R.id.bq_goods_name);//商品名字
			holder.discount_price = (TextView) convertView.findViewById(R.id.bq_discount_price);//抢购价
			holder.goods_price = (TextView) convertView.findViewById(R.id.bq_goods_price);//原价
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BiQiangBean bean = mlist.get(position);
		String logo = bean.getLogo_img();
		// A null path, or one containing "null", shows the placeholder; any other path is appended
		// to the fixed host and loaded.
		if (logo != null && !logo.contains("null")) {
			ImageLoader.getInstance().displayImage("http://shop.example" + logo, holder.logo_img, options);
		} else {
			holder.logo_img.setImageResource(R.drawable.no_img);
		}
		holder.goods_name.setText(bean.getGoods_name());
		// Prices are shown as the bean gives them, after the currency sign, so 9.9 reads "￥9.9".
		holder.discount_price.setText("￥" + bean.getDiscount_price());
		holder.goods_price.setText("￥" + bean.getGoods_price());
		// The original price is struck through.
		holder.goods_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		return convertView;
	}

	class ViewHolder {
		ImageView logo_img;
		TextView goods_name;
		TextView discount_price;
		TextView goods_price;
	}
}
