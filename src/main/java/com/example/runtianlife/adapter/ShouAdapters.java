/*
 * Binds ShouBean posts to three row layouts chosen by getItemViewType: typeId 1 gives a video row,
 * other posts with at most one picture give a single-image row, and posts with more pictures give
 * a nine-grid row. When no recycled view is passed, getView inflates the layout for that type and
 * tags its holder. Otherwise it reads the holder back from the tag. It then fills in the title,
 * the comment count with a "评" suffix and the view count with a "浏览" prefix. Image URLs are the
 * media host followed by each Pic url, and they load through xUtils with options from CommonFun.
 * ListView recycles a view only into a row of the same type, so the tag cast matches the type.
 */
package com.example.runtianlife.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.bean.Pic;
import com.example.runtianlife.common.bean.ShouBean;
import com.example.sudu.R;
import com.lzy.ninegrid.preview.ClickNineGridViewAdapter;
import com.lzy.ninegrid.preview.ImageInfo;
import com.lzy.ninegrid.preview.NineGridView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ShouAdapters extends BaseAdapter {
	Context context;
	List<ShouBean> mlist;

	ImageOptions options;

	public ShouAdapters(Context context, List<ShouBean> mlist) {
		super();
		this.context = context;
		this.mlist = mlist;
		// The image options are fetched once and shared by every bind.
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
	public int getViewTypeCount() {
		// This must match the three values, 0 to 2, that getItemViewType can return.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// For example, typeId 1 gives 0 whatever the picture count; any other typeId with 0 or 1
		// pictures gives 1, and with 4 pictures gives 2.
		return mlist.get(position).getTypeId() == 1 ? 0 : mlist.get(position)
				.getVedioPicUrl().size() <= 1 ? 1 : 2;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderViewTieZi mHolderView = null;
		HolderViewVideo mHolderViewVideo = null;
		HolderViewTieZis mHolderViewTieZis = null;
		// The type is computed once and used for the inflate, the tag cast and the binding.
		final int type = getItemViewType(position);
		if (convertView == null) {
		
			// All three holders are created, but only the one matching the type is filled and
			// tagged.
			mHolderView = new HolderViewTieZi();
			mHolderViewVideo = new HolderViewVideo();
			mHolderViewTieZis = new HolderViewTieZis();
			switch (type) { // 根据不同类型的条目，创建不同的View
			
			case 0:
				convertView = View.inflate(context, R.layout.item_shouvideo,
						null);
				mHolderViewVideo.title = (TextView) convertView
						.findViewById(R.id.shoutitle);
				mHolderViewVideo.item_playnum = (TextView) convertView
						.findViewById(R.id.item_playnum);
				mHolderViewVideo.shouimg = (ImageView) convertView
						.findViewById(R.id.shouimg);
				mHolderViewVideo.item_commcount = (TextView) convertView
						.findViewById(R.id.item_commcount);
				convertView.setTag(mHolderViewVideo);
				break;
			case 1:
				convertView = View.inflate(context, R.layout.item_shouvtiezi,
						null);
				mHolderView.shoutitle = (TextView) convertView
						.findViewById(R.id.shoutitle);
				mHolderView.item_playnum = (TextView) convertView
						.findViewById(R.id.item_playnum);
				mHolderView.item_commant = (TextView) convertView
						.findViewById(R.id.item_commant);
				mHolderView.gridView = (ImageView) convertView
						.findViewById(R.id.shouimg);
				convertView.setTag(mHolderView);
				break;

			case 2:
				convertView = View.inflate(context, R.layout.item_shoutiezis,
						null);
				mHolderViewTieZis.shoutitle = (TextView) convertView
						.findViewById(R.id.shoutitle);
				mHolderViewTieZis.item_playnum = (TextView) convertView
						.findViewById(R.id.item_playnum);
				mHolderViewTieZis.gridView = (NineGridView) convertView
						.findViewById(R.id.item_tieziimg);
				mHolderViewTieZis.item_commant = (TextView) convertView
						.findViewById(R.id.item_commant);
				convertView.setTag(mHolderViewTieZis);
				break;

			}
		} else { // 从缓存里面获取到holder的对应的类型
			switch (type) {
			
			case 0:
				// The tag holds the holder class for this type because recycled views keep the
				// type they were inflated for.
				mHolderViewVideo = (HolderViewVideo) convertView.getTag();
				break;
			case 1:
				mHolderView = (HolderViewTieZi) convertView.getTag();
				break;
			case 2:
				mHolderViewTieZis = (HolderViewTieZis) convertView.getTag();
				break;

			default:
				break;
			}
		}
		switch (type) {
		case 0:
		
			mHolderViewVideo.title.setText(mlist.get(position).getVedioTitle());
			mHolderViewVideo.item_commcount.setText(mlist.get(position)
					.getCommentCount()+"评");
			mHolderViewVideo.item_playnum.setText("浏览"+mlist.get(position)
					.getPlayNum());
			// The first picture is read with no size check, so a video row needs at least one
			// picture.
			x.image().bind(
					mHolderViewVideo.shouimg,
					"http://media.example"
							+ mlist.get(position).getVedioPicUrl().get(0)
									.getUrl(), options);

			break;
		case 1:
			mHolderView.shoutitle.setText(mlist.get(position).getVedioTitle());
			mHolderView.item_commant.setText(mlist.get(position)
					.getCommentCount()+"评");
			mHolderView.item_playnum.setText("浏览"+mlist.get(position)
					.getPlayNum());
			// Type 1 covers both zero and one picture; clearing the drawable stops a recycled row
			// from showing an older image.
			if (mlist.get(position).getVedioPicUrl().isEmpty()) {
				mHolderView.gridView.setImageDrawable(null);
			} else {
				x.image().bind(
						mHolderView.gridView,
						"http://media.example"
								+ mlist.get(position).getVedioPicUrl().get(0)
										.getUrl(), options);
			}
			break;
		case 2:
			mHolderViewTieZis.shoutitle.setText(mlist.get(position).getVedioTitle());
			mHolderViewTieZis.item_commant.setText(mlist.get(position)
					.getCommentCount()+"评");
			mHolderViewTieZis.item_playnum.setText("浏览"+mlist.get(position)
					.getPlayNum());
			// Each Pic url is used for both the thumbnail and the large image in the preview.
			ArrayList<ImageInfo> imageInfo = new ArrayList<>();
			List<com.example.runtianlife.common.bean.Pic> images = mlist
					.get(position).getVedioPicUrl();
			if (images != null) {
				for (com.example.runtianlife.common.bean.Pic image : images) {
					ImageInfo info = new ImageInfo();
					// Every grid image URL is logged at error level on each bind.
					Log.e("imgurl", "http://media.example" + image.getUrl());
					info.setThumbnailUrl("http://media.example" + image.getUrl());
					info.setBigImageUrl("http://media.example" + image.getUrl());
					imageInfo.add(info);
				}

			}
			// A new grid adapter is set on each bind, which replaces the pictures a recycled row
			// held.
			mHolderViewTieZis.gridView.setAdapter(new ClickNineGridViewAdapter(context,
					imageInfo));
			break;

		}
		return convertView;
	}

	/**
	 * Holder for the single-image layout; gridView is a plain ImageView despite its name.
	 */
	class HolderViewTieZi {
		TextView shoutitle, item_playnum, item_commant;

		ImageView gridView;

	}

	/**
	 * Holder for the multi-image layout, whose picture area is a NineGridView.
	 */
	class HolderViewTieZis {
		TextView shoutitle, item_playnum, item_commant;

		NineGridView gridView;
	}

	/**
	 * Holder for the video layout.
	 */
	class HolderViewVideo {
		TextView title, item_playnum, item_commcount;
		ImageView shouimg;
	}

}
