package com.example.runtianlife.common.weight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.example.runtianlife.common.bean.Banner;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One page of a banner pager: the banner's picture. recycle lets go of the picture when the page
 * leaves the pager's window, and reload shows it again when the page comes back.
 */
public class ViewPagerItemView extends FrameLayout {
	// Banner pictures come as paths on the shop's image host.
	private static final String IMG_HOST = "http://shop.example";

	private ImageView mImageView;
	private Banner mBanner;
	private DisplayImageOptions options;

	public ViewPagerItemView(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.viewpager_itemview, null);
		mImageView = (ImageView) view.findViewById(R.id.vpi_img);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.defaults)
				.showImageForEmptyUri(R.drawable.defaults)
				.showImageOnFail(R.drawable.defaults)
				.cacheInMemory(true).cacheOnDisk(true).build();
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setData(Banner banner) {
		mBanner = banner;
		ImageLoader.getInstance().displayImage(IMG_HOST + banner.getPic_url(), mImageView,
				options);
	}

	public void reload() {
		if (mBanner != null) {
			ImageLoader.getInstance().displayImage(IMG_HOST + mBanner.getPic_url(), mImageView,
					options);
		}
	}

	public void recycle() {
		ImageLoader.getInstance().cancelDisplayTask(mImageView);
		mImageView.setImageDrawable(null);
	}
}
