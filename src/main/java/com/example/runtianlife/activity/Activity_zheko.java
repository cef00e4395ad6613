/*
 * Builds a city-based shopping screen with an auto-scrolling banner, a grid of BiQiangBean items
 * and a list of groupBean items, each filled by a background thread that reports through one
 * Handler. initUI starts the banner request, and initData shows the loading dialog and starts the
 * grid and list requests for the user's city. setBroad registers a receiver so a
 * "Refresh_discover" broadcast runs initData again. The message code picks the target: 256 for the
 * banner, 254 for the grid, 255 for the list and 0 for the rules page. Banner pages and hint dots
 * share positions through hintView.
 */
package com.example.runtianlife.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.runtianlife.activity.jxtc.JxtcMainActivity;
import com.example.runtianlife.adapter.BiQiangAdapter;
import com.example.runtianlife.adapter.GroupAdapter;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.bean.BiQiangBean;
import com.example.runtianlife.common.bean.ViewPagerEntity;
import com.example.runtianlife.common.bean.groupBean;
import com.example.runtianlife.common.thread.BiQiangThread;
import com.example.runtianlife.common.thread.DiscoverAdThread;
import com.example.runtianlife.common.thread.GroupThread;
import com.example.runtianlife.common.thread.ZhonChouGuizeThread;
import com.example.runtianlife.common.weight.MyGridView;
import com.example.runtianlife.common.weight.CustomListView;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.caldatec.ruralmusicshow.adapter.ViewPagerAdapter;
import com.caldatec.ruralmusicshow.view.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class Activity_zheko extends BaseActitity implements View.OnClickListener {
	ImageView discover_img;
	TextView discover_guize;
	DisplayImageOptions options;
	MyGridView grid;
	CustomListView group_list;
	private ViewPagerAdapter viewPagerAdapter;
	BiQiangAdapter mAdapter;
	GroupAdapter mAdaptergroup;
	List<BiQiangBean> biqianglist;
	List<groupBean> grouplist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_discovery);
		initUI();
		initData();
		setBroad();
	}

	/**
	 * The receiver lives from onCreate until onDestroy unregisters it, so a refresh broadcast that
	 * arrives while the screen is in the background still reloads both lists.
	 */
	private void setBroad() {
		IntentFilter refresh_share = new IntentFilter("com.example.sudu.Refresh_discover");
		refresh = new RefreshDiscover();
		this.registerReceiver(refresh, refresh_share);
	}

	class RefreshDiscover extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			initData();
		}
	}

	RefreshDiscover refresh;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (refresh != null) {
			this.unregisterReceiver(refresh);
		}
	}

	public LoadingDialog loadingDialog;
	private LinearLayout layoutTabHomeHintview;
	private List<View> hintView = new ArrayList<>();

	private void initUI() {
		// The banner request is started only here, not in initData. A refresh broadcast therefore
		// reloads the grid and list but leaves the banner and its hint dots unchanged.
		new Thread(new DiscoverAdThread(this, handler)).start();
		options = CommonFun.getChatDisplayImageOptionsBuilder().build();
		biqianglist = new ArrayList<BiQiangBean>();
		grouplist = new ArrayList<groupBean>();
		LinearLayout com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		com_back_lin.setVisibility(View.VISIBLE);
		com_back_lin.setOnClickListener(this);
		((TextView) findViewById(R.id.com_title_text)).setText("家乡味道");
		TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.GONE);
		ImageView com_home_img = (ImageView) findViewById(R.id.com_home_img);
		discover_guize = (TextView) findViewById(R.id.discover_guize);
		discover_guize.setOnClickListener(this);
		com_home_img.setVisibility(View.GONE);
		vp = (AutoScrollViewPager) findViewById(R.id.vp_main_auto_acroll);
		layoutTabHomeHintview = (LinearLayout) findViewById(R.id.ll_tab_home_hintview);
		// Each hint dot has the same index as its banner image. On every page change all dots are
		// reset, and then only the dot at the new position is marked as selected.
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				resetHintView();
				hintView.get(position).setBackgroundResource(R.drawable.ss_home_autoscroll_hint_selected);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		grid = (MyGridView) findViewById(R.id.discovery_grid);
		group_list = (CustomListView) findViewById(R.id.discover_list);
		discover_img = (ImageView) findViewById(R.id.diacover_bg);
		ImageLoader.getInstance().displayImage("http://shop.example/Public/Index/default/images/grouponbanner.jpg",
				discover_img, options);
		txtmore = (TextView) findViewById(R.id.txt_more);
		txtmore.setOnClickListener(this);

	}

	private void resetHintView() {
		for (View view : hintView) {
			view.setBackgroundResource(R.drawable.ss_home_autoscroll_hint);
		}
	}

	TextView txtmore;

	private void initData() {
		// A refresh can arrive while an earlier dialog is still open, so the old dialog is
		// dismissed before a new one replaces it.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		loadingDialog = new LoadingDialog(this, R.style.dialog, "正在加载...", false);
		loadingDialog.show();
		// Both requests use the city stored on Mapplication.userBean, and both answer to the same
		// handler.
		new Thread(new BiQiangThread(this, handler, Mapplication.userBean.getCity())).start();
		new Thread(new GroupThread(this, handler, Mapplication.userBean.getCity())).start();

		// The listeners are set again on every call. Each one reads the current list at click
		// time, so after a reply replaces grouplist or biqianglist, the positions map to the new
		// data.
		group_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent1 = new Intent(Activity_zheko.this, GoodsDetailsAcitivity.class);
				intent1.putExtra("groupBean", grouplist.get(arg2));
				startActivity(intent1);

			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent1 = new Intent(Activity_zheko.this, JingPingGoodDetailsAcitivity.class);
				intent1.putExtra("BiQiangBean", biqianglist.get(arg2));
				startActivity(intent1);

			}
		});
	}

	/**
	 * The handler is created on the main thread without a Looper argument, so its messages run on
	 * the main thread after onCreate returns. By then initData has assigned loadingDialog, which
	 * the end of handleMessage depends on.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings({ "unchecked", "rawtypes" })
		public void handleMessage(Message msg) {
			if (msg.what == 256) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				mlistvp = (List<ViewPagerEntity>) map.get("areas");
				// A null or empty banner list shows the default background. An empty but non-null
				// list still continues and installs an adapter with no pages and no dots.
				if (mlistvp == null || mlistvp.size() <= 0) {
					vp.setBackgroundResource(R.drawable.shouvp);
				}
				if (mlistvp != null) {
					listimg = new ArrayList<ImageView>();
					for (int i = 0; i < mlistvp.size(); i++) {
						ImageView imageViews = new ImageView(Activity_zheko.this);
						imageViews.setScaleType(ImageView.ScaleType.FIT_XY);
						ImageOptions.Builder builder = new ImageOptions.Builder();
						builder.setLoadingDrawableId(R.drawable.defaults);
						builder.setFailureDrawableId(R.drawable.defaults);
						ImageOptions options = builder.build();
						// The server gives a relative picture path, which is appended to the fixed
						// host. Both the loading image and the failure image are the default
						// drawable.
						x.image().bind(imageViews, "http://shop.example" + mlistvp.get(i).getPic_url(), options);
						// The link is copied into a final local so that each image's listener
						// keeps its own link. A click opens the rules page only when that link is
						// non-empty.
						final String url = mlistvp.get(i).getDetail_url();
						listimg.add(imageViews);
						imageViews.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								if (url != null && !url.equals("")) {
									Intent intent = new Intent(Activity_zheko.this, Activity_GuiZe.class);
									intent.putExtra("guizeurl", url);
									startActivity(intent);
								}

							}
						});
					}
					// Converts 40 dp to pixels for the dot size. At a display density of 2.0 this
					// gives 80 px, and the cast drops any fraction.
					int hintSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, Activity_zheko.this.getResources().getDisplayMetrics());
					for (int j = 0; j < listimg.size(); j++) {
						View view = LayoutInflater.from(Activity_zheko.this).inflate(
								R.layout.ss_item_autoscroll_view, null);
						view.setBackgroundResource(R.drawable.ss_home_autoscroll_hint);
						android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
								hintSize, hintSize);
						// The gap between dots is 5 raw pixels and is not converted from dp,
						// unlike the dot size.
						layoutParams.rightMargin = 5;
						view.setLayoutParams(layoutParams);
						layoutTabHomeHintview.addView(view);
						hintView.add(view);
					}
					viewPagerAdapter = new ViewPagerAdapter(listimg);
					vp.setAdapter(viewPagerAdapter);
					vp.setFocusableInTouchMode(true);
					vp.setFocusable(true);
				}
			}
			if (msg.what == 254) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				// A reply without "areas" keeps the previous grid list and leaves the old adapter
				// in place. Only a reply that carries a list builds a new BiQiangAdapter.
				biqianglist = map.get("areas") != null ? (List<BiQiangBean>) map.get("areas") : biqianglist;
				if (map.get("areas") != null) {
					mAdapter = new BiQiangAdapter(Activity_zheko.this, biqianglist);
					grid.setAdapter(mAdapter);
				}
			}

			if (msg.what == 255) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");

				grouplist = map.get("areas") != null ? (List<groupBean>) map.get("areas") : grouplist;
				// grouplist is only replaced when the reply carries a list. The adapter is only
				// rebuilt when the reply carries a list.
				if (map.get("areas") != null) {
					grouplist = (List<groupBean>) map.get("areas");
					mAdaptergroup = new GroupAdapter(Activity_zheko.this, grouplist);
					group_list.setAdapter(mAdaptergroup);
				}
			}
			// Code 0 answers a click on the rules link. The "areas" value is read as a URL string
			// and passed to Activity_GuiZe as "guizeurl".
			if (msg.what == 0) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				String url = (String) map.get("areas");
				Intent intent = new Intent(Activity_zheko.this, Activity_GuiZe.class);
				intent.putExtra("guizeurl", url);
				startActivity(intent);
			}
			// Every message code ends here, so whichever of the banner, grid or list replies
			// arrives first dismisses the single dialog that initData shows.
			loadingDialog.dismiss();
		};
	};
	AutoScrollViewPager vp;

	/**
	 * Auto-scroll runs only while the activity is in the foreground. It is started here and
	 * stopped in onPause.
	 */
	public void onResume() {
		super.onResume();
		if (vp != null) {
			vp.startAutoScroll();
		}

	};

	public void onPause() {
		super.onPause();
		if (vp != null) {
			vp.stopAutoScroll();
		}

	}

	List<ImageView> listimg;
	List<ViewPagerEntity> mlistvp;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.com_back_lin:
			finish();
			break;
		case R.id.txt_more:
			Intent intent = new Intent(this, JxtcMainActivity.class);
			startActivity(intent);
			break;
		case R.id.discover_guize:
			new Thread(new ZhonChouGuizeThread(this, handler)).start();
			break;
		default:
			break;
		}
	}

	class LinOnclick implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {

		}

	}
};
