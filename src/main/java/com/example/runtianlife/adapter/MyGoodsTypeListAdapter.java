/*
 * Lists product categories from ProductType beans in the base_list_item layout, showing each
 * category name and a left marker view. The row at position 0 is always highlighted, with
 * main-colour text and marker; every other row gets black-gray text and a transparent marker. Rows
 * are recycled through a Holder tag.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.bean.ProductType;
import com.example.sudu.R;

import java.util.List;

public class MyGoodsTypeListAdapter extends BaseAdapter {

	private List<ProductType> productTypes;
	private LayoutInflater inflater;
	private Context context;

	public MyGoodsTypeListAdapter(List<ProductType> productTypes,Context context) {
		this.productTypes = productTypes;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return productTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return productTypes.get(position);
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
			convertView = inflater.inflate(R.layout.base_list_item, null);
			holder.bli_text = (TextView) convertView.findViewById(R.id.bli_text);
			// The left marker view is only looked up here; the shared layout's other adapter
			// ignores it.
			holder.bli_left_view = convertView.findViewById(R.id.bli_left_view);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		
		holder.bli_text.setTypeface(Mapplication.typef);
		
		ProductType productType = (ProductType) getItem(position);
		holder.bli_text.setText(productType.getGoodscatename());
		
		// The highlight depends on position alone, not on any stored selection, so the first
		// category is always the marked one.
		if(position == 0){
			holder.bli_text.setTextColor(context.getResources().getColor(R.color.main_color));
			holder.bli_left_view.setBackgroundColor(context.getResources().getColor(R.color.main_color));
		}else{
			holder.bli_text.setTextColor(context.getResources().getColor(R.color.black_gray));
			holder.bli_left_view.setBackgroundColor(context.getResources().getColor(R.color.transparent));
		}
		
		
		return convertView;
	}
	
	/**
	 * Caches the text and marker views of one row.
	 */
	class Holder {
		TextView bli_text;
		View bli_left_view;
	}
	
	
	/**
	 * Holds the ProductType for a row click listener.
	 */
	class ItemOnclick implements View.OnClickListener{
		
		ProductType productType;
		
		public ItemOnclick(ProductType productType) {
			this.productType = productType;
		}

		@Override
		public void onClick(View v) {
			
		}
		
	}

}
