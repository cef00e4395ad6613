/*
 * Shows a list of area names, each row with the name in the app-wide typeface and an icon. The
 * icon is the selected marker when the name equals the selection string given to the constructor,
 * and the normal marker otherwise. Rows are recycled through a Holder kept in the view tag.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.runtianlife.common.Mapplication;
import com.example.sudu.R;

import java.util.List;

public class AreaAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<String> areaList;
	/**
	 * Compared with equals against each row's name. Null means no row is marked, and every
	 * duplicate name equal to it is marked.
	 */
	private String selectStr;//选择的区域名称

	public AreaAdapter(List<String> areaList, Context context,String selectStr) {
		this.areaList = areaList;
		this.context = context;
		this.selectStr = selectStr;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return areaList.size();
	}

	@Override
	public Object getItem(int position) {
		return areaList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.area_list_item, null);
			holder.ali_text = (TextView) convertView
					.findViewById(R.id.ali_text);
			holder.ali_img = (ImageView) convertView
					.findViewById(R.id.ali_img);
			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}
		
		holder.ali_text.setTypeface(Mapplication.typef);
		String string = areaList.get(position);
		holder.ali_text.setText(string);
		// The icon is set on every bind, so a recycled row that was marked before goes back to the
		// normal marker.
		int res = R.drawable.area_normal;
		if (selectStr!=null&&selectStr.equals(string)) {
			res = R.drawable.area_select;
		}
		holder.ali_img.setImageResource(res);
		return convertView;
	}

	class Holder {
		TextView ali_text;
		ImageView ali_img;
	}

}
