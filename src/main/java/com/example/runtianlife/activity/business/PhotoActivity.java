package com.example.runtianlife.activity.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.runtianlife.common.Bimp;
import com.example.sudu.R;

/**
 * 预览已选图片，可删除
 * Full-screen preview of the pictures picked on a publish or edit screen (Bimp), opened from its
 * grid with extra "ID", the index of the picture tapped. Deleting drops the picture from Bimp and
 * tells the grid to reload (broadcast dynamic_refresh_img); the last one deleted closes the screen.
 */
public class PhotoActivity extends Activity {
	private ViewPager photo_pager;
	private TextView com_title_text;
	private PhotoAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		LinearLayout com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		com_title_text = (TextView) findViewById(R.id.com_title_text);
		photo_pager = (ViewPager) findViewById(R.id.photo_pager);
		Button photo_del_btn = (Button) findViewById(R.id.photo_del_btn);
		adapter = new PhotoAdapter();
		photo_pager.setAdapter(adapter);
		photo_pager.setCurrentItem(getIntent().getIntExtra("ID", 0));
		photo_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTitle();
			}
		});
		showTitle();
		com_back_lin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		photo_del_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delete(photo_pager.getCurrentItem());
			}
		});
	}

	/** "2/3": the picture shown and how many there are. */
	private void showTitle() {
		com_title_text.setText((photo_pager.getCurrentItem() + 1) + "/" + Bimp.bmp.size());
	}

	/** Removes picture i from the shared lists, keeping Bimp.max the count of decoded paths. */
	private void delete(int i) {
		if (i >= Bimp.bmp.size()) {
			return;
		}
		Bimp.bmp.remove(i);
		String path = Bimp.drr.remove(i);
		Bimp.old.remove(path);
		if (i < Bimp.max) {
			Bimp.max--;
		}
		sendBroadcast(new Intent("com.sudulife.dynamic_refresh_img"));
		if (Bimp.bmp.isEmpty()) {
			finish();
			return;
		}
		adapter.notifyDataSetChanged();
		showTitle();
	}

	class PhotoAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return Bimp.bmp.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// every page is made again after a delete
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView img = new ImageView(PhotoActivity.this);
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			img.setImageBitmap(Bimp.bmp.get(position));
			container.addView(img, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			return img;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
