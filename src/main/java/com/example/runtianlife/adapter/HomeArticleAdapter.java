/*
 * A list of articles, each row showing the title, the author's nickname, the body text and the
 * first picture if the article has one. Rows are reused through a holder kept in the view's tag,
 * and pictures are loaded with xUtils.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.bean.ShouArticleBean;
import com.example.sudu.R;

import org.xutils.image.ImageOptions;
import org.xutils.x;

import java.util.List;

/**
 * Home-page articles (ShouArticleBean): first picture, title, author and text, drawn like the
 * single-picture rows of ShouAdapters.
 */
public class HomeArticleAdapter extends BaseAdapter {
	Context context;
	List<ShouArticleBean> mlist;
	ImageOptions options;

	public HomeArticleAdapter(Context context, List<ShouArticleBean> mlist) {
		this.context = context;
		this.mlist = mlist;
		// Image options shared by every row's load.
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
		// A row is inflated only when none is given to reuse, and a reused row gets every field
		// set again below.
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(context, R.layout.item_shouvtiezi, null);
			holder.shoutitle = (TextView) convertView.findViewById(R.id.shoutitle);
			holder.item_playnum = (TextView) convertView.findViewById(R.id.item_playnum);
			holder.item_commant = (TextView) convertView.findViewById(R.id.item_commant);
			holder.shouimg = (ImageView) convertView.findViewById(R.id.shouimg);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		ShouArticleBean bean = mlist.get(position);
		holder.shoutitle.setText(bean.getArticleTitle());
		// item_playnum shows the author's nickname and item_commant the article text; the names of
		// these views do not match what they show.
		holder.item_playnum.setText(bean.getUserNickName());
		holder.item_commant.setText(bean.getArticleContent());
		List<String> pics = bean.getArticlePicUrl();
		// Only the first picture is shown. A null or empty list hides the image view, so a reused
		// row does not keep a previous article's picture.
		if (pics != null && pics.size() > 0) {
			holder.shouimg.setVisibility(View.VISIBLE);
			// The picture path is appended to the fixed media host.
			x.image().bind(holder.shouimg, "http://media.example" + pics.get(0), options);
		} else {
			holder.shouimg.setVisibility(View.GONE);
		}
		return convertView;
	}

	class HolderView {
		TextView shoutitle, item_playnum, item_commant;
		ImageView shouimg;
	}
}
