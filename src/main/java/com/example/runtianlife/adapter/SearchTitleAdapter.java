/*
 * Shows one row for each parent category in the static list Activity_SearchResult.child, with a
 * title and a grid of its child categories backed by FaBuSaiXuan_Adapter. A tap on a grid cell
 * clears isselect on every child of every parent and marks only the tapped child. It then passes
 * that child's ids and name to the getupdateCategory callback and notifies this adapter so that
 * every row rebinds. The row count and the selection state come from that shared static list, not
 * from the adapter.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.example.runtianlife.BendiService.Activity_SearchResult;
import com.example.runtianlife.Interface.getupdateCategory;
import com.example.runtianlife.common.bean.BnediServiceBean;
import com.example.sudu.R;

import java.util.List;

public class SearchTitleAdapter extends BaseAdapter {
	Context context;
	List<BnediServiceBean.InfoBean.childBean> childBeans;
	FaBuSaiXuan_Adapter mItemAdapter;
	String pid, cid, name;
	getupdateCategory category;

	public SearchTitleAdapter(Context context, getupdateCategory category) {
		this.context = context;
		this.category = category;
	}

	@Override
	public int getCount() {
		// The count is read from the static list on every call, so it follows any change made to
		// that list.
		return Activity_SearchResult.child.size();
	}

	@Override
	public Object getItem(int position) {
		// This returns the position itself, not a bean.
		return position;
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
			convertView = View.inflate(context, R.layout.item_service_title,
					null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.gridView = (GridView) convertView
					.findViewById(R.id.categorygrid);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.title.setText(Activity_SearchResult.child.get(position)
				.getPname());
		// These fields are overwritten on each bind and hold only the last row bound; the click
		// handler reads the static list instead.
		childBeans = Activity_SearchResult.child.get(position).getChildClass();
		mItemAdapter = new FaBuSaiXuan_Adapter(childBeans, context, category);
		// A fresh listener is set on each bind; the captured final position tells it which parent
		// row was tapped.
		holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int ps,
					long id) {
				for (int j = 0; j < Activity_SearchResult.child.size(); j++) {
					List<BnediServiceBean.InfoBean.childBean> childClass = Activity_SearchResult.child
							.get(j).getChildClass();
					// Clears the selection in every other parent, so at most one child is selected
					// across all rows.
					if (j != position) {
						for (int i = 0; i < childClass.size(); i++) {
							Activity_SearchResult.child.get(j).getChildClass()
									.get(i).setIsselect(false);
						}
					} else if (j == position) {
						for (int i = 0; i < Activity_SearchResult.child.get(
								position).getChildClass().size(); i++) {
							// Clears the tapped parent's children and then selects index ps; with
							// position 1 and ps 2, only child 2 of parent 1 ends up selected.
							Activity_SearchResult.child.get(j).getChildClass()
									.get(i).setIsselect(false);

							if (i == ps) {
								Activity_SearchResult.child.get(j)
										.getChildClass().get(i)
										.setIsselect(true);
								cid = Activity_SearchResult.child.get(j)
										.getChildClass().get(i).getCid();
								pid = Activity_SearchResult.child.get(j)
										.getChildClass().get(i).getCid();
								name = Activity_SearchResult.child.get(j)
										.getChildClass().get(i).getCname();
								// The callback fires once per tap, and only when ps is a valid
								// index among the tapped parent's children.
								category.refreshData(pid, cid, name);
							}
						}
					}

				}
				// Rebinding every row builds new grid adapters over the updated beans.
				notifyDataSetChanged();
			}

		});
		holder.gridView.setAdapter(mItemAdapter);
		return convertView;
	}

	class Holder {
		TextView title;
		GridView gridView;
	}
}
