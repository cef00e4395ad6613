package com.example.runtianlife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.runtianlife.Interface.getupdateCategory;
import com.example.runtianlife.common.bean.BnediServiceBean.InfoBean;
import com.example.sudu.R;

import java.util.List;

/**
 * The filter grid of SaiXuan_Adapter one level up: cells are the top categories (InfoBean).
 * Tapping a cell makes it the selected one (static index, -1 = none) and reports
 * refreshData(pid, pid, pname); the screen loads that category when "确定" is pressed.
 */
public class YouHuiSaiXuan_Adapter extends BaseAdapter {
	public static int index = -1;
	List<InfoBean> mlist;
	Context context;
	getupdateCategory category;

	public YouHuiSaiXuan_Adapter(List<InfoBean> mlist, Context context, getupdateCategory category) {
		this.mlist = mlist;
		this.context = context;
		this.category = category;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.item_sai_category, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_category);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.name.setText(mlist.get(position).getPname());
		holder.name.setSelected(position == index);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				index = position;
				InfoBean bean = mlist.get(position);
				category.refreshData(bean.getPid(), bean.getPid(), bean.getPname());
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	class Holder {
		TextView name;
	}
}
