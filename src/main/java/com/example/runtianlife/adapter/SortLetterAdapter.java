package com.example.runtianlife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.sudu.R;

import java.util.List;

/**
 * Letter-indexed list of people (FriendAdapter: my friends; UserFriendAdapter: my members). Each
 * row shows the name; the first row of each sort letter also shows the letter above it. The side
 * letter bar asks getPositionForSection for the row to jump to. The sort letters are set on the
 * beans by the screen (they may be set after the adapter is built; rows read them when drawn).
 */
public abstract class SortLetterAdapter<T> extends BaseAdapter {
	List<T> list;
	Context mContext;

	public SortLetterAdapter(Context mContext, List<T> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/** The name shown in the row. */
	protected abstract String getName(T item);

	/** The sort letter of the item ("A".."Z" or "#"), or null before the screen has set it. */
	protected abstract String getSortLetters(T item);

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
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = View.inflate(mContext, R.layout.item_user_friend, null);
			viewHolder.alpha = (TextView) view.findViewById(R.id.alpha);
			viewHolder.name = (TextView) view.findViewById(R.id.tv_friend_name);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		T item = list.get(position);
		// The letter heads the first row of its section only.
		int section = getSectionForPosition(position);
		if (section != -1 && position == getPositionForSection(section)) {
			viewHolder.alpha.setVisibility(View.VISIBLE);
			viewHolder.alpha.setText(getSortLetters(item));
		} else {
			viewHolder.alpha.setVisibility(View.GONE);
		}
		viewHolder.name.setText(getName(item));
		return view;
	}

	/**
	 * The first character of the row's sort letter, or -1 when it has none yet.
	 */
	public int getSectionForPosition(int position) {
		String letters = getSortLetters(list.get(position));
		if (letters == null || letters.length() == 0) {
			return -1;
		}
		return letters.charAt(0);
	}

	/**
	 * The first row whose sort letter starts with section, or -1 when no row does.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = getSortLetters(list.get(i));
			if (sortStr == null || sortStr.length() == 0) {
				continue;
			}
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	static class ViewHolder {
		TextView alpha;
		TextView name;
	}
}
