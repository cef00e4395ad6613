package com.example.runtianlife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.sudu.R;

import java.util.List;

/**
 * The word cells of the "赚钱" answer popup in DetailsActivity: one character or word per cell.
 * Taps go to the grid's item listener, which builds the answer.
 */
public class pop_DetailZhuanAdapter extends BaseAdapter {
	List<String> mlist;
	Context context;

	public pop_DetailZhuanAdapter(List<String> mlist, Context context) {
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
			convertView = View.inflate(context, R.layout.item_popzhuan, null);
			holder.txtwords = (TextView) convertView.findViewById(R.id.txtwords);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.txtwords.setText(mlist.get(position));
		return convertView;
	}

	class Holder {
		TextView txtwords;
	}
}
