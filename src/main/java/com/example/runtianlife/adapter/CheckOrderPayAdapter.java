/*
 * Lists the goods of an order detail for display only: image, name prefixed with "*", brief, count
 * and discount price, with no controls. The goods list is read from the detail bean once, in the
 * constructor, and getView reads each item's fields, which are strings, and parses them for
 * display.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.bean.CheckOrderDetailBean;
import com.example.runtianlife.common.bean.CheckOrderGoods;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CheckOrderPayAdapter extends BaseAdapter {

	CheckOrderDetailBean OrderDetailBean;
	CheckOrderGoods cartBean;
	private Context context;
	DisplayImageOptions.Builder builder;
	ImageLoader imageLoader;

	List<CheckOrderGoods> cartBeans;

	class ViewHolder {
		ImageView cli_img;
		TextView cli_title_text, cli_remark_text,
				cli_num_text, cli_price_text;
	}

	public CheckOrderPayAdapter(CheckOrderDetailBean OrderDetailBean, Context context) {
		this.OrderDetailBean = OrderDetailBean;
		this.context = context;
		builder = CommonFun.getChatDisplayImageOptionsBuilder();
		imageLoader = ImageLoader.getInstance();
		// getGoods() is read only here, so the list shown is the one returned at construction.
		cartBeans = OrderDetailBean.getGoods();
	}

	@Override
	public int getCount() {
		return cartBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public  View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates only when no recycled row is offered; otherwise the holder stored in the tag is
		// reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_checkorder, null);
			holder.cli_img = (ImageView) convertView.findViewById(R.id.cli_img);
			holder.cli_title_text = (TextView) convertView.findViewById(R.id.cli_title_text);
			holder.cli_remark_text = (TextView) convertView.findViewById(R.id.cli_remark_text);
			holder.cli_num_text = (TextView) convertView.findViewById(R.id.cli_num_text);
			holder.cli_price_text = (TextView) convertView.findViewById(R.id.cli_price_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.cli_title_text.setTypeface(Mapplication.typef);
		holder.cli_remark_text.setTypeface(Mapplication.typef);
		holder.cli_num_text.setTypeface(Mapplication.typef);
		holder.cli_price_text.setTypeface(Mapplication.typef);

		Log.e("position", "============" + position);
		cartBean = cartBeans.get(position);
		String pic_url = cartBean.getLogo_img();
		// A null or empty logo path shows the no_img placeholder, which also clears an image left
		// on a recycled row.
		if (pic_url != null && !pic_url.isEmpty()) {
			imageLoader.displayImage("http://shop.example" + pic_url, holder.cli_img, builder.build());
		} else {
			holder.cli_img.setImageResource(R.drawable.no_img);
		}
		// The name is shown with a "*" in front.
		holder.cli_title_text.setText("*" + cartBean.getGoods_name());
		holder.cli_remark_text.setText(cartBean.getGoods_brief());
		// goods_num is a string here and is parsed; for example "03" shows as "3", and a null or
		// non-numeric value throws.
		int num = Integer.parseInt(cartBean.getGoods_num());
		holder.cli_num_text.setText(num + "");
		// Uses the discount price rather than a list price; for example "9.90" parses to 9.9 and
		// shows as "￥ 9.9".
		float price = Float.parseFloat(cartBean.getDiscount_price());
		holder.cli_price_text.setText("￥ " + price);

		return convertView;
	}
}
