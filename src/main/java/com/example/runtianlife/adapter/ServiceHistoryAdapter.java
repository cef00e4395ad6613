/*
 * Shows saved search keywords in a grid, one item_textview cell per row map. The map's "name"
 * value is the cell text. Rows are recycled through a tagged Holder, and cell taps are left to the
 * grid's own listener.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.sudu.R;

import java.util.List;
import java.util.Map;

/**
 * Search history cells of Activity_ServiceSearch: each row map from MySqlite.list() holds the
 * keyword under "name". Taps go to the grid's item listener.
 */
public class ServiceHistoryAdapter extends BaseAdapter {
	List<Map<String, String>> mlist;
	Context context;

	public ServiceHistoryAdapter(List<Map<String, String>> mlist, Context context) {
		// Held by reference, so the screen can refresh the history in this list and then call
		// notifyDataSetChanged.
		this.mlist = mlist;
		this.context = context;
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
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.item_textview, null);
			holder.tv = (TextView) convertView.findViewById(R.id.it_name_text);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// A map without a "name" key gives null here, and the cell then shows no text.
		holder.tv.setText(mlist.get(position).get("name"));
		return convertView;
	}

	class Holder {
		TextView tv;
	}
}
