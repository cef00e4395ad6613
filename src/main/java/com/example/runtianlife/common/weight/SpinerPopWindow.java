package com.example.runtianlife.common.weight;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.runtianlife.adapter.AbstractSpinerAdapter;
import com.example.runtianlife.adapter.NormalSpinerAdapter;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list under a row (the recharge amounts). Choosing an entry closes it and reports the
 * entry's position to the item listener; setSelect reports a position without the list.
 */
public class SpinerPopWindow extends PopupWindow implements OnItemClickListener {
	private Context mContext;
	private ListView mListView;
	private NormalSpinerAdapter mAdapter;
	private List<String> mItems = new ArrayList<String>();
	private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;

	public SpinerPopWindow(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
		mItemSelectListener = listener;
	}

	private void init() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.spiner_window_layout, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// A background lets a tap outside or the back key close the list.
		setBackgroundDrawable(new ColorDrawable(0x00000000));

		mListView = (ListView) view.findViewById(R.id.spw_listview);
		mAdapter = new NormalSpinerAdapter(mContext);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	public void refreshData(List<String> list, int selIndex) {
		mItems = list;
		mAdapter.refreshData(list, selIndex);
		mAdapter.notifyDataSetChanged();
	}

	/** Marks the entry at pos as chosen and reports it to the item listener. */
	public void setSelect(int pos) {
		mAdapter.refreshData(mItems, pos);
		mAdapter.notifyDataSetChanged();
		if (mItemSelectListener != null) {
			mItemSelectListener.onItemClick(pos);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
		dismiss();
		setSelect(pos);
	}
}
