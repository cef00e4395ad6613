/*
 * Shows the income lines as plain strings, one my_income_item row each, with the app-wide
 * typeface. Rows are recycled through a tagged Holder.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.runtianlife.common.Mapplication;
import com.example.sudu.R;

import java.util.List;

/**
 * The lines of "我的收益" (MyIncomeActivity), one text per row as the server sends them.
 */
public class IncomeListAdapter extends BaseAdapter {
	List<String> mlist;
	Context context;

	public IncomeListAdapter(List<String> mlist, Context context) {
		this.mlist = mlist;
		this.context = context;
	}

	@Override
	public int getCount() {
		// There is no null check, so the list must exist before the list view asks for its count.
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
			convertView = View.inflate(context, R.layout.my_income_item, null);
			holder.mii_content_text = (TextView) convertView.findViewById(R.id.mii_content_text);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The typeface is set on every bind, recycled rows included, so each row uses
		// Mapplication.typef.
		holder.mii_content_text.setTypeface(Mapplication.typef);
		holder.mii_content_text.setText(mlist.get(position));
		return convertView;
	}

	class Holder {
		TextView mii_content_text;
	}
}
