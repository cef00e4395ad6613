/*
 * Withdrawal screen with two pages in a ViewPager: a withdrawal-application fragment and a
 * withdrawal-history fragment. The pages can be reached by swiping or by tapping the header tabs.
 * An underline cursor slides under the selected tab on each page change. The tab width is measured
 * the first time a page is selected, and currIndex tracks which tab the cursor sits under, so each
 * slide starts from the cursor's current spot.
 */
package com.example.runtianlife.activity.business;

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

import com.example.runtianlife.activity.business.frag.MyApplyWithdrawalFrag;
import com.example.runtianlife.activity.business.frag.MyWithdrawalHistoryFrag;
import com.example.runtianlife.adapter.FragmentViewPagerAdapter;
import com.example.sudu.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 钱包提现
 * 
 * MyWithdrawalMainActivity
 * 
 */

public class MyWithdrawalMainActivity extends FragmentActivity{
	
	/**
	 * Page index the cursor currently sits under; setBottom animates from it and then overwrites
	 * it with the new position.
	 */
	private int currIndex;
	private ViewPager atm_viewPager;

	private WeakReference<Context> mContext;

	private List<Fragment> fragments = new ArrayList<Fragment>();

    private LinearLayout com_back_lin;
	private LinearLayout ctf_text_lin;
	private TextView ctf_text1;
	private TextView ctf_text2;
	private LinearLayout ctf_cursor;	
	
	/**
	 * Width of one header tab in pixels, half the header row's width; stays 0 until InitImage
	 * measures it.
	 */
	private int itemWidth;
	private int bmpW;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attets);
		mContext=new WeakReference<Context>(this);
		initUI();
		initFrag();
		initData();
		setListener();
	}


	private void initUI(){
		com_back_lin = (LinearLayout)findViewById(R.id.com_back_lin);
		ctf_cursor = (LinearLayout)findViewById(R.id.ctf_cursor);
		ctf_text_lin = (LinearLayout)findViewById(R.id.ctf_text_lin);
		atm_viewPager=(ViewPager)findViewById(R.id.atm_viewPager);
	}
	
	private void initFrag(){
		fragments.add(new MyApplyWithdrawalFrag());
		fragments.add(new MyWithdrawalHistoryFrag());
		// Page order follows the list order: index 0 is the apply fragment, index 1 the history
		// fragment, and tab indexes map onto these.
		FragmentViewPagerAdapter adapter=new FragmentViewPagerAdapter(getSupportFragmentManager(),atm_viewPager, fragments);
		adapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {
			
			@Override
			public void onExtraPageSelected(int i) {
			}
		});
		atm_viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	/**
	 * 初始化头标
	 */
		public void InitImage() {
			// Measured lazily because getWidth returns 0 before layout; while it is still 0 the
			// next page selection tries again.
			if(itemWidth<=0){
				int screenW = ctf_text_lin.getWidth();
				DisplayMetrics dm = new DisplayMetrics();
				this.getWindowManager().getDefaultDisplay().getMetrics(dm);
				// Example: a header 720 px wide gives itemWidth 360.
				itemWidth = screenW / 2;
			}
		}

		/**
		 * 设置下划线滑动
		 * 
		 * @param position
		 */
		private void setBottom(int position) {
			Animation animation = null;
			// Example: going from page 0 to page 1 with itemWidth 360 translates the cursor from x
			// 0 to x 360.
			animation = new TranslateAnimation(currIndex*itemWidth, itemWidth*position, 0, 0);	
			currIndex  = position;
			// The animation does not move the view itself, so fill-after keeps the cursor drawn at
			// its end point, which matches where the next animation starts.
			animation.setFillAfter(true);
			animation.setDuration(100);
			ctf_cursor.startAnimation(animation);
		}
		/**
		 * ViewPager切换监听
		 * 
		 */
		public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
			@Override
			public void onPageSelected(int position) {// 显示哪屏幕
				InitImage();
				setBottom(position);
			
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		}

		/**
		 * 顶部栏点击监听
		 * 
		 */
		class TopTextOnclick implements View.OnClickListener {
			int poisiton;

			public TopTextOnclick(int poisiton) {
				super();
				this.poisiton = poisiton;
			}

			@Override
			public void onClick(View v) {
				atm_viewPager.setCurrentItem(poisiton);
			}
		}

	private void initData(){
	}
	


	private void setListener() {
		
		// Each child of the header row must be a TextView or the cast fails; child i switches the
		// pager to page i.
		for(int i=0;i<ctf_text_lin.getChildCount();i++){
			TextView textil=(TextView) ctf_text_lin.getChildAt(i);
			textil.setOnClickListener(new TopTextOnclick(i));
		}
		BtnOnclick btnOnclick = new BtnOnclick();
		com_back_lin.setOnClickListener(btnOnclick);
	}

	class BtnOnclick implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.com_back_lin:
				finish();
				break;
			}
		}
	}
	

}
