/*
 * Shows two swipeable pages, a follow list and a fan list, in a ViewPager under a row of two tab
 * labels with a sliding cursor bar. onCreate builds the views, hands both fragments to
 * FragmentViewPagerAdapter and then wires the clicks. Tapping a label sets the pager's current
 * item. Every page selection, whether from a swipe or a tap, reaches MyOnPageChangeListener, which
 * sizes the cursor step once and slides the cursor from the old page's offset to the new one, with
 * currIndex and item carrying the state between calls.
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

import com.example.runtianlife.activity.frag.Frg_Fans;
import com.example.runtianlife.activity.frag.Frg_GuanZhu;
import com.example.runtianlife.adapter.FragmentViewPagerAdapter;
import com.example.sudu.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class Activity_GuanzhuFan extends FragmentActivity {

	private ViewPager atm_viewPager;

	/** 游标卡 */
	private LinearLayout ctf_cursor;
	private LinearLayout ctf_text_lin;
	TextView ctf_text1;
	TextView ctf_text2;
	/** 当前页 */
	private int currIndex;
	/** 头标的宽 */
	private int bmpW;
	/** 页卡头标的宽度 */
	private int item;
	/** 插入fragment */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/** 返回键 */
	private LinearLayout com_back_lin;

	private WeakReference<Context> mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before setContentView, or the framework throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guanzhufangs);
		initUI();
		initFrag();
		initData();
		setListener();
	}

	/*
	 * UI初始化
	 */
	private void initUI() {
		com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		ctf_cursor = (LinearLayout) findViewById(R.id.ctf_cursor);
		ctf_text_lin = (LinearLayout) findViewById(R.id.ctf_text_lin);
		ctf_text1 = (TextView) findViewById(R.id.ctf_text1);
		ctf_text2 = (TextView) findViewById(R.id.ctf_text2);
		ctf_text1.setText("关注");
		ctf_text2.setText("粉丝");
		atm_viewPager = (ViewPager) findViewById(R.id.guanzhu_viewPager);
		// With only two pages, a limit of one keeps the neighbouring page alive, so both fragments
		// stay retained while swiping.
		atm_viewPager.setOffscreenPageLimit(1);
	}

	/*
	 * 该页面与Frgment 绑定
	 */
	private void initFrag() {
		// List order fixes the page indices: page 0 is Frg_GuanZhu and page 1 is Frg_Fans.
		// TopTextOnclick maps label child i to page i, so the labels must sit in the same order.
		fragments.add(new Frg_GuanZhu());
		fragments.add(new Frg_Fans());
		FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(
				getSupportFragmentManager(), atm_viewPager, fragments);
		adapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {
			@Override
			public void onExtraPageSelected(int i) {
			}
		});
		atm_viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/*
	 * 初始化 游标卡
	 */
	public void InitImage() {
		// The step is computed on the first page selection rather than in onCreate, because the
		// label row has no width until it has been laid out. While the width is still 0, item
		// stays 0 and the step is computed again on the next selection. For example, a width of
		// 720 px gives item 360.
		if (item <= 0) {
			int screenW  = ctf_text_lin.getWidth();
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			item = (screenW) / 2;
		}
	}

	private void setBottom(int position) {
		// The cursor moves from the old offset to the new one, e.g. from 0 to 360 when going from
		// page 0 to page 1 with item 360. currIndex is updated only after this line, so the start
		// value uses the old page.
		Animation animation = new TranslateAnimation(currIndex * item, item
				* position, 0, 0);
		currIndex = position;
		// Fill-after keeps the cursor drawn at its end offset, since the translation does not move
		// the view's layout position.
		animation.setFillAfter(true);
		animation.setDuration(100);
		ctf_cursor.startAnimation(animation);
	}

	private void initData() {

	}

	private void setListener() {
		// Each child of the label row is cast to TextView, and child i is bound to page i.
		for (int i = 0; i < ctf_text_lin.getChildCount(); i++) {
			TextView textView = (TextView) ctf_text_lin.getChildAt(i);
			textView.setOnClickListener(new TopTextOnclick(i));
		}
		BtnOnclick btnOnclick = new BtnOnclick();
		com_back_lin.setOnClickListener(btnOnclick);
	}

	class BtnOnclick implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.com_back_lin:
				finish();
				break;

			default:
				break;
			}

		}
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

	// *******************************************页面左右滑动监听器
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageSelected(int id) {
			InitImage();
			setBottom(id);
		}

	}

}
