/*
 * Binds a list of MyGoodsBean items to rows inflated from my_goods_item, and reuses recycled rows
 * through a Holder kept in the view tag. Each row shows the first picture (with the media host
 * prefixed) or a placeholder, the name, the spec text, the price and, only for goods_status 2, the
 * shelves label. Tapping a row starts ProductDemoPublishActivity with that row's bean as the
 * "productBean" extra. The list is kept by reference, so a caller that changes it must call
 * notifyDataSetChanged.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.runtianlife.activity.business.ProductDemoPublishActivity;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.bean.MyGoodsBean;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 *商品列表适配器
 */
public class ProductListAdapter extends BaseAdapter{
	private List<MyGoodsBean> productBeans;
	private Handler handler;
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	DisplayImageOptions.Builder builder;
	
	public ProductListAdapter(List<MyGoodsBean> productBeans,Handler handler,Context context){
		this.productBeans = productBeans;
		this.handler = handler;
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		// Only the builder is kept; getView calls build() on it for every image request.
		builder = CommonFun.getChatDisplayImageOptionsBuilder();
	}
	
	@Override
	public int getCount() {
		// The list passed to the constructor must not be null, because every count and lookup
		// reads it directly.
		return productBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return productBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not follow an item when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView==null){
			holder = new Holder();
			convertView = inflater.inflate(R.layout.my_goods_item, null);
			holder.mgi_hot_img = (ImageView) convertView.findViewById(R.id.mgi_hot_img);
			holder.mgi_name_text = (TextView) convertView.findViewById(R.id.mgi_name_text);
			holder.mgi_standard_text = (TextView) convertView.findViewById(R.id.mgi_standard_text);
			holder.mgi_price_text = (TextView) convertView.findViewById(R.id.mgi_price_text);
			holder.mgi_standard_tip_text = (TextView) convertView.findViewById(R.id.mgi_standard_tip_text);
			holder.mgi_price_tip_text = (TextView) convertView.findViewById(R.id.mgi_price_tip_text);
			holder.mgi_shelves_text = (TextView) convertView.findViewById(R.id.mgi_shelves_text);
			// Storing the holder in the tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		//应用字体
		holder.mgi_standard_tip_text.setTypeface(Mapplication.typef);
		holder.mgi_price_tip_text.setTypeface(Mapplication.typef);
		holder.mgi_name_text.setTypeface(Mapplication.typef);
		holder.mgi_standard_text.setTypeface(Mapplication.typef);
		holder.mgi_price_text.setTypeface(Mapplication.typef);
		
		MyGoodsBean productBean = (MyGoodsBean) getItem(position);
		//获取商品图片
		if(productBean.getPic_url().size()>0){
			String avatar = productBean.getPic_url().get(0);
			if(avatar!=null&&!avatar.isEmpty()){
				imageLoader.displayImage("http://media.example"+avatar, holder.mgi_hot_img, builder.build());
			}else{
				// A recycled row may still show an old image, so both placeholder branches set one
				// explicitly.
				holder.mgi_hot_img.setImageResource(R.drawable.no_img);
			}
		}else{
			holder.mgi_hot_img.setImageResource(R.drawable.no_img);
		}
		holder.mgi_name_text.setText(productBean.getName());
		holder.mgi_standard_text.setText(productBean.getGuige());
		holder.mgi_price_text.setText("￥"+productBean.getPrice());
		
		// Only status 2 shows the label; every other value hides it, which resets rows recycled
		// from a status-2 item.
		if(productBean.getGoods_status() == 2){
			holder.mgi_shelves_text.setVisibility(View.VISIBLE);
		}else{
			holder.mgi_shelves_text.setVisibility(View.GONE);
		}
		// A new listener is set on each bind so the click carries this row's bean, not the bean of
		// the recycled row.
		convertView.setOnClickListener(new ItemOnclick(productBean));
		return convertView;
	}
	/**
	 * Click handler that opens the publish screen for the bean it captured.
	 */
	class ItemOnclick implements View.OnClickListener{		
		MyGoodsBean productBean;
		public ItemOnclick(MyGoodsBean productBean){
			this.productBean = productBean;
		}
		@Override
		public void onClick(View v) {			
			Intent intent = new Intent(context, ProductDemoPublishActivity.class);
			intent.putExtra("productBean", productBean);
			context.startActivity(intent);
		}
	}
	/**
	 * Caches the row's child views so that they are looked up once per inflated row.
	 */
	class Holder{
		ImageView mgi_hot_img;
		TextView mgi_name_text;
		TextView mgi_standard_text;
		TextView mgi_price_text;
		TextView mgi_standard_tip_text;
		TextView mgi_price_tip_text;
		TextView mgi_shelves_text;
	}
}
