/*
 * Lists MyOneCircle entries. Each row shows the user's nickname followed by the friend count in
 * parentheses, with the earnings count in a second text view, and rows are recycled through a
 * ViewHolder tag.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.bean.MyOneCircle;
import com.example.runtianlife.common.bean.ShareBean;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class MyOneCircleAdapter extends BaseAdapter {

	ShareBean shareBean;
	LoadingDialog loadingDialog;
	Context context;
	/**
	 * Assigned directly from the caller; getCount and getView read it live.
	 */
	List<MyOneCircle> mlist;
	DisplayImageOptions imageOptions;

	public MyOneCircleAdapter(Context context,List<MyOneCircle> mlist) {
		this.context = context;
		this.mlist = mlist;
		this.imageOptions = CommonFun.getChatDisplayImageOptionsBuilder().build();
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
		
		
		ViewHolder holder;
		if (convertView == null) {
			
			holder = new ViewHolder();
			// Inflated without a parent through View.inflate with the stored context.
			convertView = View.inflate(context, R.layout.item_myonecircle, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.shouyi = (TextView) convertView.findViewById(R.id.shouyi);
			convertView.setTag(holder);
			

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyOneCircle choiceBean = mlist.get(position);
		// For example, nickname "Ann" with a friend count of 3 shows "Ann(3)".
		holder.name.setText(choiceBean.getUserNickName()+"("+choiceBean.getFriendCount()+")");
		// The earnings count is passed straight to setText without formatting.
		holder.shouyi.setText(choiceBean.getEarningsCount());
		return convertView;
	}

	/**
	 * Holds the name and earnings text views of one row.
	 */
	class ViewHolder {
		TextView name, shouyi;
	}

}
