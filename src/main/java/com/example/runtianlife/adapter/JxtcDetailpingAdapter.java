/*
 * Shows one row per goods in a shop's review tab. It reuses the generic list_item layout, with the
 * goods name in the title and a sales and review summary in the message line. Rows are recycled
 * through a tagged Holder.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.runtianlife.common.bean.JxtcDetailInfo;
import com.example.sudu.R;

import java.util.List;

/**
 * Rows of the shop's review tab in JxtcDetailActivity, fed by JxtcDetailPingService: per goods
 * its name, monthly sales and number of reviews.
 */
public class JxtcDetailpingAdapter extends BaseAdapter {
	private List<JxtcDetailInfo> jxtcList;
	private Context context;

	public JxtcDetailpingAdapter(Context context, List<JxtcDetailInfo> jxtcList) {
		this.context = context;
		this.jxtcList = jxtcList;
	}

	@Override
	public int getCount() {
		// The list must not be null; it is sized directly.
		return jxtcList.size();
	}

	@Override
	public Object getItem(int position) {
		return jxtcList.get(position);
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
			convertView = View.inflate(context, R.layout.list_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.txt_title);
			holder.count = (TextView) convertView.findViewById(R.id.txt_msg);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		JxtcDetailInfo info = jxtcList.get(position);
		holder.name.setText(info.getGoods_name());
		// With month_sales 30 and comments_number 5 the line reads "月售30份  好评5"; the two spaces
		// separate the halves.
		holder.count.setText("月售" + info.getMonth_sales() + "份" + "  好评" + info.getComments_number());
		return convertView;
	}

	class Holder {
		TextView name, count;
	}
}
