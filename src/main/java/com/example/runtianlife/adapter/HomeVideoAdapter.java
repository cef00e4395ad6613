/*
 * Turns a list of home-page video beans into list rows built from the item_shouvideo layout. Each
 * new row keeps its views in a HolderView tag, so recycled rows skip the findViewById lookups.
 * getView fills in the title, the comment count and the view count, then binds the cover through
 * xUtils using options built once in the constructor. The list is held by reference, so the owner
 * must change it and call notifyDataSetChanged for the rows to follow.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.bean.homeVideoListBean;
import com.example.sudu.R;

import org.xutils.image.ImageOptions;
import org.xutils.x;

import java.util.List;

/**
 * Home-page videos (homeVideoListBean): cover, title, views and comment count, drawn like the
 * video rows of ShouAdapters.
 */
public class HomeVideoAdapter extends BaseAdapter {
	Context context;
	/**
	 * Held by reference; getCount calls size() on it directly, so the list must not be null.
	 */
	List<homeVideoListBean> mlist;
	ImageOptions options;

	public HomeVideoAdapter(Context context, List<homeVideoListBean> mlist) {
		this.context = context;
		this.mlist = mlist;
		// Built once and shared by every row, so image options are not rebuilt on each bind.
		options = CommonFun.getoptions();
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
		HolderView holder;
		// A null convertView means a fresh row that needs its views looked up; otherwise the
		// tagged holder of a recycled row is reused.
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(context, R.layout.item_shouvideo, null);
			holder.title = (TextView) convertView.findViewById(R.id.shoutitle);
			holder.item_playnum = (TextView) convertView.findViewById(R.id.item_playnum);
			holder.shouimg = (ImageView) convertView.findViewById(R.id.shouimg);
			holder.item_commcount = (TextView) convertView.findViewById(R.id.item_commcount);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		homeVideoListBean bean = mlist.get(position);
		holder.title.setText(bean.getVedioTitle());
		// The count comes before the suffix: a count of 12 reads "12评".
		holder.item_commcount.setText(bean.getCommentCount() + "评");
		// The prefix comes before the number: 305 views reads "浏览305".
		holder.item_playnum.setText("浏览" + bean.getPlayNum());
		// The bean holds a path relative to the media host, so the host prefix is joined in front
		// of it before xUtils loads it into the cover view.
		x.image().bind(holder.shouimg, "http://media.example" + bean.getVedioPicUrl(), options);
		return convertView;
	}

	class HolderView {
		TextView title, item_playnum, item_commcount;
		ImageView shouimg;
	}
}
