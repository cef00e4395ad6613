/*
 * Hosts two pages in a ViewPager, an apply page and a history page, with a row of tab labels above
 * and a cursor strip that slides under the selected label. Tapping label i sets pager page i. Each
 * page selection calls InitImage to measure the slide step and setBottom to animate the cursor
 * from the old page's offset to the new one. currIndex and item carry state between these calls.
 */
package com.example.runtianlife.activity.person;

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

import com.example.runtianlife.activity.person.frag.ApplyWithdrawalFrag;
import com.example.runtianlife.activity.person.frag.WithdrawalHistoryFrag;
import com.example.runtianlife.adapter.FragmentViewPagerAdapter;
import com.example.sudu.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WithdrawalMainActivity extends FragmentActivity {

	private LinearLayout com_back_lin, ctf_cursor, ctf_text_lin;
	private ViewPager atm_viewPager;
	private int bmpW;// 滑动图片的宽度
	private int currIndex; // 当前页卡的编号
	private int item;// 偏移量
	private WeakReference<Context> mContext;

	/**
	 * The order of pages in this list fixes the index that each label and each cursor position
	 * refer to.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawal_main);
		mContext = new WeakReference<Context>(WithdrawalMainActivity.this);
		initUI();
		initFrag();
		// initUI must run first, because initFrag hands atm_viewPager to the adapter and
		// setListener walks the label row.
		initData();
		setListener();
	}

	private void initUI() {
		com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);

		ctf_cursor = (LinearLayout) findViewById(R.id.ctf_cursor);// 动画图片
		ctf_text_lin = (LinearLayout) findViewById(R.id.ctf_text_lin);
		atm_viewPager = (ViewPager) findViewById(R.id.atm_viewPager);
	}

	private void initFrag() {

		fragments.add(new ApplyWithdrawalFrag());// 申请提现
		fragments.add(new WithdrawalHistoryFrag()); // 提现记录

		FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(
				getSupportFragmentManager(), atm_viewPager, fragments);

		adapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {

			@Override
			public void onExtraPageSelected(int i) {
			}

		});
		atm_viewPager.setOnPageChangeListener(new MyOnPageChangeListener());// 页面变化时的监听器

	}

	/**
	 * 初始化底部bottom图片
	 */
	public void InitImage() {
		// The step is measured on the first page change because the row has no width before
		// layout. While getWidth still returns 0, item stays 0 and the measurement repeats on the
		// next selection.
		if (item <= 0) {
			// 获取item宽度
			int screenW = ctf_text_lin.getWidth();
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// The row holds two tabs, so the step is half its width; for example, a 720 px row
			// gives a 360 px step.
			item = screenW / 2;

		}
	}

	/**
	 * 设置底部bottom
	 * 
	 * @param position
	 */

	private void setBottom(int position) {
		// ViewPager 切换动画
		Animation animation = new TranslateAnimation(item * currIndex, item
				* position, 0, 0);
		// currIndex is updated only after the animation's start offset has been read from it; for
		// example, moving from page 0 to page 1 with a 360 px step slides from 0 to 360.
		currIndex = position;
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(100);
		ctf_cursor.startAnimation(animation);

	}

	private void initData() {

	}

	private void setListener() {

		for (int i = 0; i < ctf_text_lin.getChildCount(); i++) {
			// Every child of the label row is cast to TextView, and its child index becomes the
			// pager page that it selects.
			TextView textView = (TextView) ctf_text_lin.getChildAt(i);
			textView.setOnClickListener(new TopTextOnclick(i));
		}
		BtnOnclick btnOnclick = new BtnOnclick();
		com_back_lin.setOnClickListener(btnOnclick);
	}

	class BtnOnclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int vId = v.getId();
			if (vId == R.id.com_back_lin) {
				WithdrawalMainActivity.this.finish();
			}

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
		public void onPageSelected(int position) {
			InitImage();
			setBottom(position);
		}
	}

	// 点击上面文字
	class TopTextOnclick implements View.OnClickListener {
		int poisiton;

		public TopTextOnclick(int poisiton) {
			this.poisiton = poisiton;
		}

		@Override
		public void onClick(View v) {
			// This only changes the page; the cursor moves through onPageSelected, which calls
			// InitImage and setBottom.
			atm_viewPager.setCurrentItem(poisiton);

		}

	}
}
