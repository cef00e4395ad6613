/*
 * Lists goods groups as single-line rows, each showing a GoodsGroupBean's type name in the app
 * typeface, with rows recycled through a Holder tag.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.bean.GoodsGroupBean;
import com.example.sudu.R;

import java.util.List;

public class MyBaseListAdapter extends BaseAdapter {

	/**
	 * Assigned directly from the caller, so the caller's changes show after notifyDataSetChanged.
	 */
	private List<GoodsGroupBean> goodsGroupBeans;
	private LayoutInflater inflater;
	private Context context;

	public MyBaseListAdapter(List<GoodsGroupBean> goodsGroupBeans,Context context) {
		this.goodsGroupBeans = goodsGroupBeans;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return goodsGroupBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsGroupBeans.get(position);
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
			// The base_list_item layout is inflated without a parent; only its bli_text child is
			// used here.
			convertView = inflater.inflate(R.layout.base_list_item, null);
			holder.bli_text = (TextView) convertView.findViewById(R.id.bli_text);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		
		// The typeface is reapplied on each bind, so recycled rows keep it.
		holder.bli_text.setTypeface(Mapplication.typef);
		
		GoodsGroupBean goodsGroupBean = (GoodsGroupBean) getItem(position);
		// Each row shows only the group's type name.
		holder.bli_text.setText(goodsGroupBean.getType_name());
		
		
		
		return convertView;
	}
	
	class Holder {
		TextView bli_text;
	}
	
	
	/**
	 * Holds the group bean for a row click listener.
	 */
	class ItemOnclick implements View.OnClickListener{
		
		GoodsGroupBean goodsGroupBean;
		
		public ItemOnclick(GoodsGroupBean goodsGroupBean) {
			this.goodsGroupBean = goodsGroupBean;
		}

		@Override
		public void onClick(View v) {
			
		}
		
	}

}
