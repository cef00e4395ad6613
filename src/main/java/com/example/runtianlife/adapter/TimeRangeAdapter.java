/*
 * Single-choice list of CityBean entries, each showing a name with a selected or normal marker
 * image. A tap clears isSelect on every item, sets it on the tapped one, requests a refresh and
 * then posts message 1 with the chosen bean to the supplied Handler. The selection state lives in
 * the beans themselves, so it survives view recycling and is visible to any other holder of the
 * list.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.runtianlife.common.bean.CityBean;
import com.example.sudu.R;

import java.util.List;

public class TimeRangeAdapter extends BaseAdapter{
	
	private List<CityBean> list;
	private Context context;
	private LayoutInflater inflater;
	private Handler handler;
	
	public TimeRangeAdapter(List<CityBean> list, Context context,
			Handler handler) {
		super();
		this.list = list;
		this.context = context;
		this.handler = handler;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder ;
		if(convertView==null){
			holder = new Holder();
			convertView = inflater.inflate(R.layout.city_item, null);
			holder.ci_name_text = (TextView) convertView
					.findViewById(R.id.ci_name_text);
			holder.ci_state_img = (ImageView) convertView
					.findViewById(R.id.ci_state_img);
			holder.ci_lin = (LinearLayout) convertView
					.findViewById(R.id.ci_lin);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		CityBean cityBean = list.get(position);
		holder.ci_name_text.setText(cityBean.getName());
		// Only isSelect equal to 1 counts as selected; any other value shows the normal marker.
		int res = R.drawable.area_normal;
		if(cityBean.getIsSelect()==1){
			res = R.drawable.area_select;
		}
		holder.ci_state_img.setImageResource(res);
		convertView.setOnClickListener(new ItemOnclick(position));
		return convertView;
	}
	class ItemOnclick implements View.OnClickListener{
		private int position;
		public ItemOnclick(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Example with three items and a tap on position 1: isSelect becomes 0, 1, 0. The
			// refresh is requested before the message is sent, so the handler receives a bean
			// already marked selected.
			for (int i = 0; i < list.size(); i++) {
				list.get(i).setIsSelect(i==position?1:0);
			}
			TimeRangeAdapter.this.notifyDataSetChanged();
			handler.obtainMessage(1, list.get(position)).sendToTarget();
		}
		
	}
	
	/**
	 * Holder for the row views, cached in the view tag so recycled rows skip the lookups.
	 */
	static class Holder {
		TextView ci_name_text;
		ImageView ci_state_img;
		LinearLayout ci_lin;
	}

}
