/*
 * Shows a full-screen, four-page swipeable guide of images and leaves for the login screen when
 * the last image is tapped. onCreate fills the list li with the page views before giving the
 * Mypager adapter to the ViewPager. The adapter reads that same list for its page count and for
 * the views it attaches and detaches.
 */
package com.example.runtianlife.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.example.sudu.R;

import java.util.ArrayList;
import java.util.List;

public class Activity_YinDao extends BaseActitity {

	ViewPager vp;
	List<View> li;
	boolean islogin;
	Intent in;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yindaolay);

		// 隐藏状态栏 全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		vp = (ViewPager) findViewById(R.id.vp);
		li = new ArrayList<View>();

		ImageView page1 = new ImageView(getApplicationContext());
		page1.setBackgroundResource(R.drawable.page1);
		ImageView page2 = new ImageView(getApplicationContext());
		page2.setBackgroundResource(R.drawable.page2);
		ImageView page3 = new ImageView(getApplicationContext());
		page3.setBackgroundResource(R.drawable.page3);
		ImageView page4 = new ImageView(getApplicationContext());
		page4.setBackgroundResource(R.drawable.page4);

		li.add(page1);
		li.add(page2);
		li.add(page3);
		li.add(page4);

		Mypager my = new Mypager();

		vp.setAdapter(my);
		// Only the fourth page is clickable. finish() after starting LoginActivity removes the
		// guide from the back stack, so Back from login does not return here.
		page4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Activity_YinDao.this,
						LoginActivity.class);
				startActivity(intent);
				finish();
			}
		});

	}

	/**
	 * Each page object is the View itself, so isViewFromObject can match pages by identity.
	 */
	class Mypager extends PagerAdapter {

		@Override
		public int getCount() {
			return li.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is only detached from the container. It stays in li and is added again when
			// its page comes back into range.
			container.removeView(li.get(position));
		}

		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(li.get(position));
			return li.get(position);
		}
	}

}
