/*
 * Shows two fragment pages in a ViewPager under a two-tab header, with an underline cursor that
 * slides to the selected tab. onCreate runs initUI, initFrag, initData and setListener in that
 * order, because the later steps use the views found in initUI. Tapping a header tab only sets the
 * pager's current item. The resulting page-selected callback works out the cursor step once and
 * animates the cursor from the previous tab to the new one. currIndex remembers which tab the
 * cursor last moved to.
 */
package com.example.runtianlife.BendiService;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.runtianlife.adapter.FragmentViewPagerAdapter;
import com.example.sudu.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class Activity_Attets extends FragmentActivity {
	private LinearLayout com_back_lin, ctf_cursor, ctf_text_lin;
	private TextView ctf_text1, ctf_text2;


	private WeakReference<Context> mContext;

	private ViewPager atm_viewPager;
	private int bmpW;
	/**
	 * Distance in pixels between two tab positions; it stays zero until the first page selection
	 * computes it.
	 */
	private int item;
	private int currIndex;// 下划线滑动的初始位置

	private List<Fragment> fragments = new ArrayList<Fragment>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawal_main);

		mContext = new WeakReference<>(this);


		initUI();
		initFrag();
		initData();

		setListener();
	}

	private void initUI() {

		com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		ctf_cursor = (LinearLayout) findViewById(R.id.ctf_cursor);
		ctf_text_lin = (LinearLayout) findViewById(R.id.ctf_text_lin);

		ctf_text1 = (TextView) findViewById(R.id.ctf_text1);
		ctf_text2 = (TextView) findViewById(R.id.ctf_text2);
		ctf_text1.setText("公司认证");
		ctf_text2.setText("个人认证");
		atm_viewPager = (ViewPager) findViewById(R.id.atm_viewPager);

	}

	private void initFrag() {

		fragments.add(new Frg_ConmmanyAttests());
		fragments.add(new Frg_PersonalAttests());

		final FragmentViewPagerAdapter pagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(),
				atm_viewPager, fragments);

		pagerAdapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {
			@Override
			public void onExtraPageSelected(int i) {
			}
		});

		// This listener is what moves the cursor, whether a page is swiped or a tab is tapped.
		atm_viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	public void InitImage() {
		// The step is computed lazily because the header has no width before layout, and once it
		// is positive it is kept. A 720 px wide header gives a step of 360.
		if (item <= 0) {

			int screenW = ctf_text_lin.getWidth();

			// 获取分辨率宽度
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);

			item = screenW / 2;
		}
	}

	/**
	 * 底部下划线的滑动
	 * 
	 * @param position
	 */

	private void setBottom(int position) {
		// The cursor runs from currIndex*item to position*item. Going from tab 0 to tab 1 with a
		// 360 px step moves it from 0 to 360 px. currIndex is updated only after the animation is
		// built, so the start point is still the old tab.
		Animation animation = new TranslateAnimation(currIndex * item, item * position, 0, 0);
		currIndex = position;
		// Without fill-after, the cursor would snap back to its start once the 100 ms animation
		// ends.
		animation.setFillAfter(true);
		animation.setDuration(100);
		ctf_cursor.startAnimation(animation);
	}

	private void initData() {

	}

	private void setListener() {

		// Each header child is cast to TextView, and its child index becomes the page index it
		// selects.
		for (int i = 0; i < ctf_text_lin.getChildCount(); i++) {
			TextView txt = (TextView) ctf_text_lin.getChildAt(i);
			txt.setOnClickListener(new TopTextOnclick(i));
		}

		BtnOnclick btnOnclick = new BtnOnclick();
		com_back_lin.setOnClickListener(btnOnclick);
	}

	class TopTextOnclick implements View.OnClickListener {

		int poisiton;

		public TopTextOnclick(int poisiton) {
			this.poisiton = poisiton;
		}

		@Override
		public void onClick(View v) {
			atm_viewPager.setCurrentItem(poisiton);

		}

	}

	class BtnOnclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Only the back container is handled; clicks on any other view do nothing.
			switch (v.getId()) {
			case R.id.com_back_lin:
				Activity_Attets.this.finish();
				break;
			default:
				break;
			}
		}
	}


	/**
	 * viewpager的监听事件
	 */

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			InitImage();
			setBottom(position);
		}

	}

}
