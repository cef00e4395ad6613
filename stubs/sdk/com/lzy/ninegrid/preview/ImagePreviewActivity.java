/*
 * Reads the picture list and start index from the Intent and builds a ViewPager under a counter
 * label. The pager's PreviewAdapter makes one ImageView per page and loads its big picture through
 * Universal Image Loader's shared instance. Each page change rewrites the counter, and
 * showPosition is also called directly, because starting on page 0 fires no page change.
 */
package com.lzy.ninegrid.preview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Replacement for the NineGridView library's picture preview (the library is served by no registry; own code
 * written from its callers). Extras: IMAGE_INFO, the list of ImageInfo; CURRENT_ITEM, the index shown
 * first. Shows the big pictures full screen on black, one page each, with "n/total" on top; tapping a
 * picture closes the preview. Its views are built in code.
 */
public class ImagePreviewActivity extends Activity {
	public static final String IMAGE_INFO = "IMAGE_INFO";
	public static final String CURRENT_ITEM = "CURRENT_ITEM";

	private List<ImageInfo> imageInfo;
	private TextView pagerText;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		imageInfo = (List<ImageInfo>) getIntent().getSerializableExtra(IMAGE_INFO);
		int current = getIntent().getIntExtra(CURRENT_ITEM, 0);

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		ViewPager viewPager = new ViewPager(this);
		root.addView(viewPager, new FrameLayout.LayoutParams(-1, -1));
		pagerText = new TextView(this);
		pagerText.setTextColor(Color.WHITE);
		pagerText.setTextSize(16);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		pagerText.setPadding(pad, pad, pad, pad);
		root.addView(pagerText, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
		setContentView(root);

		viewPager.setAdapter(new PreviewAdapter());
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPosition(position);
			}
		});
		viewPager.setCurrentItem(current, false);
		showPosition(current);
	}

	private void showPosition(int position) {
		pagerText.setText((position + 1) + "/" + imageInfo.size());
	}

	private class PreviewAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imageInfo.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(ImagePreviewActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			container.addView(imageView, new ViewGroup.LayoutParams(-1, -1));
			ImageLoader.getInstance().displayImage(imageInfo.get(position).getBigImageUrl(), imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
