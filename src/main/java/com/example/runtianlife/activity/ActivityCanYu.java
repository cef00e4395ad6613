/*
 * Hosts three swipeable pages under a tab strip: Activity_ShouCang, Fra_MyConnon and Frg_zang,
 * titled by the title array in that order. The fragments are created once in initUI and handed to
 * MyPager, which returns them by position.
 */
package com.example.runtianlife.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.runtianlife.activity.frag.Fra_MyConnon;
import com.example.runtianlife.activity.frag.Frg_zang;
import com.example.runtianlife.common.weight.PagerSlidingTabStrip;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我参与的
 *
 */
public class ActivityCanYu extends FragmentActivity implements View.OnClickListener{
	
	
	ViewPager vp;
	PagerSlidingTabStrip pagertab;
	List<Fragment> mList;
	/**
	 * Titles are matched to pages by index, so this array needs an entry for every fragment in
	 * mList; for example, position 2 gives "我的赞" for the Frg_zang page.
	 */
	String[] title=new String[]{"我的收藏","我的评论","我的赞"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_canyu);
		initUI();
	}
	
	private void initUI() {
		LinearLayout com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		TextView com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_title_text.setText("我的参与");
		TextView com_set_text=(TextView) findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.GONE);
		ImageView com_home_img=(ImageView) findViewById(R.id.com_home_img);
		com_back_lin.setOnClickListener(this);
		com_home_img.setVisibility(View.GONE);
		vp=(ViewPager) findViewById(R.id.vp);
		pagertab=(PagerSlidingTabStrip) findViewById(R.id.tab);
		// The add order sets the page order: position 0 is Activity_ShouCang, 1 is Fra_MyConnon
		// and 2 is Frg_zang.
		mList=new ArrayList<Fragment>();
		Fra_MyConnon fragement_likeShop = new Fra_MyConnon();
		Frg_zang fragementLike = new Frg_zang();
		Activity_ShouCang activity_ShouCang=new Activity_ShouCang();
		mList.add(activity_ShouCang);
		mList.add(fragement_likeShop);
		mList.add(fragementLike);
		MyPager myPager=new MyPager(getSupportFragmentManager(), mList);
		vp.setAdapter(myPager);
		pagertab.setViewPager(vp);
		// Keeps one page on each side of the current one alive, so with three pages the middle
		// page has both neighbours loaded.
		vp.setOffscreenPageLimit(1);
		
	}
	

	@Override
	public void onClick(View v) {
		// Only the back area is registered with this listener, so any other id falls through to
		// default.
		switch (v.getId()) {
		case R.id.com_back_lin:
			finish();
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * Serves the prebuilt fragments; FragmentPagerAdapter calls getItem only when that page's
	 * fragment is not already in the FragmentManager.
	 */
	class MyPager extends FragmentPagerAdapter{
		
		List<Fragment> list ;
		

		public MyPager(FragmentManager fm, List<Fragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return title[position];
		}
		
		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}
		
	}

}
