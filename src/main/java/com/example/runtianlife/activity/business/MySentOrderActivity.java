/*
 * Hosts two fragments in a ViewPager below a row of tab labels, with a cursor view that slides
 * under the selected tab. Tapping a label sets the pager's current item. Each page selection,
 * whether from a tap or a swipe, goes through MyOnPageChangeListener to setBottom, which animates
 * the cursor and recolors the labels. initUI must find fb_top_text_lin before calling InitImage,
 * because InitImage already calls setBottom(0).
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.runtianlife.activity.business.frag.MyFinishBillFrag;
import com.example.runtianlife.activity.business.frag.MySentBillFrag;
import com.example.runtianlife.adapter.FragmentViewPagerAdapter;
import com.example.runtianlife.common.Mapplication;
import com.example.sudu.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MySentOrderActivity extends FragmentActivity {
	private LinearLayout com_back_lin;
	private RelativeLayout fb_top_rela;
	private LinearLayout fb_top_text_lin;
	private ViewPager fb_viewPager;
	private ImageView com_home_img;
	/**
	 * currIndex is the page the cursor sits under, and it is the start point of the next slide.
	 */
	private int currIndex,bmpW,offset;
	private View cView;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private ArrayList<String> iStrList;
	private WeakReference<Context> mContext;
	@Override
	protected void onCreate(Bundle arg0) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(arg0);
		setContentView(R.layout.my_goods_order_main);
		Mapplication.getInstance().addActivity(this);
		mContext = new WeakReference<Context>(this);
		
		initUI();
		initFrag();
		initData();
		setListener();
	}
	private void initFrag() {
		// Positions in this list are the page indices: this fragment is page 0 and the next one is
		// page 1. setBottom and TextOnclick use the same indices.
		fragments.add(new MySentBillFrag());
		fragments.add(new MyFinishBillFrag());
		FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fb_viewPager, fragments);
		adapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {
			@Override
			public void onExtraPageSelected(int i) {
				
			}
		});
		// Lets the cursor follow swipes. Tab taps land here too, because setCurrentItem fires
		// onPageSelected when the page changes.
		fb_viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	/**
	 * Splits the screen into two equal tab slots: on a 1080-pixel-wide screen item is 540, so the
	 * cursor's x offset for page i is i × 540.
	 */
	public void InitImage() {
		cView = ((LinearLayout)findViewById(R.id.acm_cursor));
		bmpW = cView.getLayoutParams().width;
		// 获取分辨率宽度 
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		item = screenW / 2;
		/** 偏移，居中Item */
		offset = screenW / 4;
		setBottom(0);
	}
	private void initUI() {
		fb_top_rela = (RelativeLayout) findViewById(R.id.fb_top_rela);
		com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		
		TextView com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_title_text.setText("已发订单");
		
		TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.GONE);
		
		com_home_img = (ImageView) findViewById(R.id.com_home_img);
		com_home_img.setVisibility(View.GONE);

		fb_viewPager = (ViewPager) findViewById(R.id.fb_viewPager);
		// Must be found before InitImage runs, because its setBottom(0) walks these label
		// children.
		fb_top_text_lin = (LinearLayout) findViewById(R.id.fb_top_text_lin);
		InitImage();
	}
	/**
	 * Moves the cursor under page arg0 and highlights that label. Each child of fb_top_text_lin is
	 * cast to TextView, so the row must hold only TextViews.
	 */
	private void setBottom(int arg0) {
		// 动画图片偏移
		Animation animation = new TranslateAnimation(
				currIndex * item, item * arg0,
				0, 0);
		// Updated only after the animation is built, because the start x needs the old index:
		// going from page 0 to 1 with item 540 slides from 0 to 540.
		currIndex = arg0;
		// Keeps the cursor at its end point after the 100 ms slide. Without it, the view would
		// return to its layout position.
		animation.setFillAfter(true);
		animation.setDuration(100);
		cView.startAnimation(animation);
		for(int i=0;i<fb_top_text_lin.getChildCount(); i++){
			TextView childView = (TextView) fb_top_text_lin.getChildAt(i);
			if(i!=arg0){
				childView.setTextColor(getResources().getColor(R.color.first_gray));
			}else{
				childView.setTextColor(getResources().getColor(R.color.main_color));
			}
		}
	}
	private void initData() {
		
	}
	private void setListener() {
		for(int i=0;i<fb_top_text_lin.getChildCount(); i++){
			TextView childView = (TextView) fb_top_text_lin.getChildAt(i);
			// Each label gets its own index, so tapping the label at child i opens page i.
			childView.setOnClickListener(new TextOnclick(i));
		}
		ButtonOnclick listener = new ButtonOnclick();
		com_back_lin.setOnClickListener(listener);
	}
	class TextOnclick implements View.OnClickListener{
		int poisiton;
		public TextOnclick(int poisiton) {
			this.poisiton=poisiton;
		}
		@Override
		public void onClick(View view) {
			fb_viewPager.setCurrentItem(poisiton);
		}
		
	}
	class ButtonOnclick implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			int id = view.getId();
			if(id==R.id.com_back_lin){
				finish();
			}
		}
	}
	/**
	 * Width of one tab slot in pixels. InitImage assigns it before setBottom first reads it.
	 */
	int item=0;
	/** ViewPager切换监听方法 **/
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int arg0) {
			setBottom(arg0);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}
	
	
}
