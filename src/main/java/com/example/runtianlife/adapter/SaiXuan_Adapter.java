package com.example.runtianlife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.runtianlife.Interface.getupdateCategory;
import com.example.runtianlife.common.bean.BnediServiceBean.InfoBean.childBean;
import com.example.sudu.R;

import java.util.List;

/**
 * Cells of the sub-category filter grid in the right-hand drawer. Tapping a cell makes it the one
 * selected cell (the static index, -1 = none; the screens reset it with "重置") and reports it
 * through getupdateCategory.refreshData(cid, cid, cname); the screen loads with it when "确定" is
 * pressed. index is static, so it is shared by every grid of this class.
 */
public class SaiXuan_Adapter extends BaseAdapter {
	public static int index = -1;
	List<childBean> mlist;
	Context context;
	getupdateCategory category;

	public SaiXuan_Adapter(List<childBean> mlist, Context context, getupdateCategory category) {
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
		holder.name.setText(mlist.get(position).getCname());
		holder.name.setSelected(isChecked(position));
		View.OnClickListener click = cellClick(position);
		// Without a cell listener the tap goes on to the grid's own item listener.
		convertView.setOnClickListener(click);
		convertView.setClickable(click != null);
		return convertView;
	}

	/**
	 * Whether the cell at position is drawn selected.
	 */
	protected boolean isChecked(int position) {
		return position == index;
	}

	/**
	 * What a tap on the cell at position does.
	 */
	protected View.OnClickListener cellClick(final int position) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				index = position;
				childBean bean = mlist.get(position);
				category.refreshData(bean.getCid(), bean.getCid(), bean.getCname());
				notifyDataSetChanged();
			}
		};
	}

	class Holder {
		TextView name;
	}
}
