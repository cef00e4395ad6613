/*
 * Two-tab screen for first- and second-level contacts: a ViewPager holds one fragment per tab, and
 * a sliding cursor marks the tab in use. Tapping a title TextView moves the pager to that index.
 * MyOnPageChangeListener then sizes the cursor step on first use and animates the cursor from the
 * old tab to the new one. currIndex and item carry the cursor position and step width between
 * animations.
 */
package com.example.runtianlife.activity;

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

public class Activity_MySheQun extends FragmentActivity{

	private TextView ctf_text1,ctf_text2;
	private LinearLayout ctf_text_lin,com_back_lin,ctf_cursor;
	
    /**
     * currIndex is the tab the cursor now sits under and gives the start of the next animation.
     */
    private int bmpW,currIndex;
    
    private ViewPager atm_viewPager;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Width of one tab in pixels; it stays 0 until InitImage measures it.
     */
    private int item;
	
    private WeakReference<Context> mContext;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Content is set after the window feature request, as the framework requires.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myshequn);
		mContext = new WeakReference<Context>(this);
		
		// initUI must come first, since initFrag and setListener use the views it finds.
		initUI();
		initFrag();
		initData();
		setListener();
	}

	private void initUI(){
		
		com_back_lin = (LinearLayout)findViewById(R.id.com_back_lin);
		ctf_cursor = (LinearLayout)findViewById(R.id.ctf_cursor);
		ctf_text_lin = (LinearLayout)findViewById(R.id.ctf_text_lin);
		ctf_text1 = (TextView)findViewById(R.id.ctf_text1);
		ctf_text2 = (TextView)findViewById(R.id.ctf_text2);
		
		ctf_text1.setText("一级人脉");
		ctf_text2.setText("二级人脉");
		
		atm_viewPager = (ViewPager)findViewById(R.id.atm_viewPager);
	}
	
	private void initFrag(){
		// Insertion order fixes the page indexes: 0 for the first tab, 1 for the second.
		fragments.add(new Frg_OneFriends());
		fragments.add(new Frg_TwoFriends());
		
		FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(
				getSupportFragmentManager(), atm_viewPager, fragments);
		adapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {

			@Override
			public void onExtraPageSelected(int i) {
			}
		});
		atm_viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	public void InitImage() {

		// Measured lazily, on a page change, because getWidth returns 0 before layout. The <= 0
		// check retries until a real width is seen.
		if (item <= 0) {
			// LinearLayout包含标题左右宽度的
			int screenW = ctf_text_lin.getWidth();
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);

			// Two tabs split the row evenly, e.g. a 1080 px row gives a step of 540.
			item = screenW / 2;// 总长度除以2，平分
		}
	}
	
	private void setBottom(int arg0){
		// Slides along X from the old tab's offset to the new one's, e.g. tab 0 to 1 with item 540
		// goes from 0 to 540.
		Animation animation = new TranslateAnimation(currIndex * item, item
				* arg0, 0, 0);
		// Saved so the next animation starts where this one ends.
		currIndex = arg0;
		// Keeps the cursor at its end position, since the animation does not move the view's
		// layout.
		animation.setFillAfter(true);
		animation.setDuration(100);
		ctf_cursor.startAnimation(animation);
	}
	
	private void initData(){
	}
	
	private void setListener(){
		// Each child must be a TextView, and child index i becomes the page index it selects.
		for (int i = 0; i < ctf_text_lin.getChildCount(); i++) {
			TextView textView = (TextView) ctf_text_lin.getChildAt(i);
			textView.setOnClickListener(new TopTextOnclick(i));
		}

		BtnOnclick btnOnclick = new BtnOnclick();
		com_back_lin.setOnClickListener(btnOnclick);
	}
	
	class BtnOnclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.com_back_lin) {
				finish();
			}
		}
	}

	class TopTextOnclick implements View.OnClickListener {
		int poisiton;

		public TopTextOnclick(int j) {
			poisiton = j;
		}

		@Override
		public void onClick(View v) {
			atm_viewPager.setCurrentItem(poisiton);
		}
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Measuring before animating keeps item non-zero once the row has been laid out.
			InitImage();
			setBottom(arg0);
		}
	}
}
