/*
 * Shows a promotional goods screen. GetOnSaleGoodsListThread loads banners and goods groups on a
 * background thread and posts them to the handler as message 0, which fills a banner carousel and
 * a goods list. A Timer posts message 9 every four seconds to advance the carousel; it is started
 * after loading or in onStart and cancelled in onStop. The handler also handles cart results:
 * message 1 animates an item into the cart, and messages 200 and 4 refresh the cart badge and
 * close the loading dialog. A receiver for the refresh-count broadcast keeps the badge and the
 * bottom bar in step with Mapplication's cart lists.
 */
package com.example.runtianlife.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.runtianlife.activity.frag.CartActifity;
import com.example.runtianlife.adapter.ViewPagerAdapter;
import com.example.runtianlife.common.AddToCarts;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.WeightUtil;
import com.example.runtianlife.common.bean.Banner;
import com.example.runtianlife.common.bean.GoodsGroupBean;
import com.example.runtianlife.common.thread.GetOnSaleGoodsListThread;
import com.example.runtianlife.common.thread.UploadCartThread;
import com.example.runtianlife.common.weight.BadgeView;
import com.example.runtianlife.common.weight.DotMarks;
import com.example.runtianlife.common.weight.ScrollViewExtend;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @desc 正在促销
 */
public class OnSaleActivity extends Activity{

	// Handler
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 0 is the load result; a code of "0" means success, and any other or missing
			// code shows the no-data button instead of the scroll view.
			if (msg.what == 0) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String s = (String) map.get("message");
				// Kept in a field because startAd and the message 9 wrap-around both read the
				// banner list later.
				banners = (List<Banner>) map.get("banners");

				List<GoodsGroupBean> beans = (List<GoodsGroupBean>) map
						.get("beans");
				List<GoodsGroupBean> hGoodsGroupBeans = (List<GoodsGroupBean>) map
						.get("hGoodsGroupBeans");

				if (code != null && code.equals("0")) {
					ao_img_lin.setVisibility(View.VISIBLE);
					ao_noData_btn.setVisibility(View.GONE);
					ao_progerss.setVisibility(View.GONE);
					ao_scroll.setVisibility(View.VISIBLE);

					// setupViews must run before startAd, which only schedules the timer when
					// there are at least two banners.
					setupViews(banners);
					startAd();

					CommonFun.listLayoutAnim(ao_scroll);
					WeightUtil.initGoodsGroup(ao_goods_lin, beans, mContext.get(),
							hGoodsGroupBeans, handler, null, null, null, 0);
					// The second setNum call also updates fws_remark_text, and its result decides
					// the bottom bar: above zero shows it, zero or less hides it.
					CommonFun.setNum(buyNumView, null);
					if (CommonFun.setNum(buyNumView, fws_remark_text) > 0) {
						fws_bot_btn_lin.setVisibility(View.VISIBLE);
					} else {
						fws_bot_btn_lin.setVisibility(View.GONE);
					}
				} else {
					ao_noData_btn.setVisibility(View.VISIBLE);
					ao_progerss.setVisibility(View.GONE);
					ao_scroll.setVisibility(View.GONE);
				}

			} else if (msg.what == 9) {// 页面跳转
				// 更换显示的页面. The modulo wraps to the first page, e.g. with 3 banners index 2
				// becomes 0.
				currentItem = (currentItem + 1) % banners.size();
				// Changing the page also fires ViewPagerOnchanger.onPageSelected, which keeps
				// currentItem and the dot marks in step.
				ao_viewpager.setCurrentItem(currentItem);
			} else if (msg.what == 1) {
				// Message 1 carries the item's drawable and its on-screen start position; the
				// bottom bar is shown first so the animation has a visible cart target.
				if (fws_bot_btn_lin.getVisibility() == View.GONE) {
					fws_bot_btn_lin.setVisibility(View.VISIBLE);
				}

				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				Drawable drawable = (Drawable) map.get("drawable");
				int[] start_location = (int[]) map.get("start_location");

				AddToCarts addToCarts = new AddToCarts(mContext.get(), isClean,
						animation_viewGroup, fws_cart_lin, buyNumView,
						fws_remark_text);
				addToCarts.doAnim(drawable, start_location);

				// Both broadcasts are sent; this activity's own RefrashNumBroad listens for
				// Refresh_num, so it also recounts the badge here.
				Intent intent = new Intent("com.example.sudu.Refresh_num_s");
				sendBroadcast(intent);

				Intent intent1 = new Intent("com.example.sudu.Refresh_num");
				sendBroadcast(intent1);
			} else if (msg.what == 200) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");

				// The toast is shown and the dialog dismissed whether or not the code is "0"; only
				// a success recounts the cart.
				if (code != null && code.equals("0")) {
					if (CommonFun.setNum(buyNumView, fws_remark_text) > 0) {
						fws_bot_btn_lin.setVisibility(View.VISIBLE);
					} else {
						fws_bot_btn_lin.setVisibility(View.GONE);
					}

					Intent intent = new Intent("com.example.sudu.Refresh_num_s");
					sendBroadcast(intent);

					Intent intent1 = new Intent("com.example.sudu.Refresh_num");
					sendBroadcast(intent1);
				}
				ShowToast.showToast(message, mContext.get());
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			} else if (msg.what == 4) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String s = (String) map.get("message");

				if (code != null && code.equals("0")) {
					if (CommonFun.setNum(buyNumView, fws_remark_text) > 0) {
						fws_bot_btn_lin.setVisibility(View.VISIBLE);
					} else {
						fws_bot_btn_lin.setVisibility(View.GONE);
					}
				}
				// The cart screen is opened even when the code is not "0".
				Intent intent = new Intent(mContext.get(), CartActifity.class);
				startActivity(intent);

				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		};
	};

	/**
	 * Held weakly and passed to helpers and threads instead of the activity itself.
	 */
	private WeakReference<Context> mContext;
	private ProgressBar ao_progerss;
	private Button ao_noData_btn;
	private ScrollViewExtend ao_scroll;
	private LinearLayout ao_img_lin;
	private ViewPager ao_viewpager;
	private LinearLayout ao_dotmarks_lin;
	private LinearLayout ao_goods_lin;
	private LinearLayout fws_cart_lin;
	private LinearLayout fws_bot_btn_lin;
	private TextView fws_remark_text;
	private Button fws_ok_btn;

	private BadgeView buyNumView;
	private FrameLayout animation_viewGroup;
	private LinearLayout com_back_lin;
	private LoadingDialog loadingDialog;
	private Button fws_trash_btn;

	// 存放图片数据
	private List<Banner> banners;
	// 广告轮播
	Timer timer;// 定时器
	private int currentItem = 0; // 当前页面
	/**
	 * Used both as the first delay and as the period, in milliseconds.
	 */
	private static final long SCROLL_TIME = 4000;// 轮播时长
	private DotMarks dotMarks;

	// 适配器
	private ViewPagerAdapter mViewPagerAdapter;

	/**
	 * Passed to AddToCarts; it is true only while onLowMemory clears the animation layer.
	 */
	private boolean isClean;
	private RefrashNumBroad refrashNumBroad;

	@Override
	protected void onDestroy() {
		// The receiver is registered in onCreate; setting the field to null prevents a second
		// unregister.
		if (refrashNumBroad != null) {
			unregisterReceiver(refrashNumBroad);
			refrashNumBroad = null;
		}
		// Both ImageLoader caches are cleared each time this screen is destroyed.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before setContentView, or the call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onsale);
		mContext = new WeakReference<Context>(this);

		// Views must be found before initData toggles their visibility and before setlistener
		// attaches click handlers.
		initUI();
		initData();
		setlistener();
		setBroad();
	}

	private void setBroad() {
		IntentFilter refrashNumFilter = new IntentFilter(
				"com.example.sudu.Refresh_num");
		refrashNumBroad = new RefrashNumBroad();
		registerReceiver(refrashNumBroad, refrashNumFilter);
	}

	private void initUI() {
		animation_viewGroup = CommonFun.createAnimLayout(mContext.get());
		com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		TextView com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_title_text.setText(getString(R.string.f_sale));
		TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.GONE);
		ImageView com_home_img = (ImageView) findViewById(R.id.com_home_img);
		com_home_img.setVisibility(View.GONE);

		ao_progerss = (ProgressBar) findViewById(R.id.ao_progerss);
		ao_noData_btn = (Button) findViewById(R.id.ao_noData_btn);
		ao_scroll = (ScrollViewExtend) findViewById(R.id.ao_scroll);

		// 轮播数据
		ao_img_lin = (LinearLayout) findViewById(R.id.ao_img_lin);
		// The banner strip is one fifth of Mapplication.screen[1] high, e.g. 1920 gives 384 px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				Mapplication.screen[1] / 5);
		ao_img_lin.setLayoutParams(params);
		// Kept hidden until a successful load shows it.
		ao_img_lin.setVisibility(View.GONE);
		ao_viewpager = (ViewPager) findViewById(R.id.ao_viewpager);
		ao_dotmarks_lin = (LinearLayout) findViewById(R.id.ao_dotmarks_lin);

		// 具体数据
		ao_goods_lin = (LinearLayout) findViewById(R.id.ao_goods_lin);

		// 底部菜单
		fws_cart_lin = (LinearLayout) findViewById(R.id.fws_cart_lin);
		// The field named fws_bot_btn_lin refers to the ao_bot_lin view.
		fws_bot_btn_lin = (LinearLayout) findViewById(R.id.ao_bot_lin);
		fws_remark_text = (TextView) findViewById(R.id.fws_remark_text);
		fws_ok_btn = (Button) findViewById(R.id.fws_ok_btn);
		fws_trash_btn = (Button) findViewById(R.id.fws_trash_btn);
		// The badge is attached to the cart area and shows the count that CommonFun.setNum writes.
		buyNumView = new BadgeView(mContext.get(), fws_cart_lin);
		buyNumView.setTextColor(Color.WHITE);
		buyNumView.setBackgroundResource(R.drawable.area_select);
		buyNumView.setTextSize(12f);
	}

	private void initData() {
		ao_scroll.setVisibility(View.GONE);
		ao_noData_btn.setVisibility(View.GONE);
		// The spinner stays until the handler receives message 0.
		ao_progerss.setVisibility(View.VISIBLE);

		refresh();
	}

	private void refresh() {
		// The thread reports back only through the handler, so all view changes happen on the UI
		// thread.
		new Thread(new GetOnSaleGoodsListThread(mContext.get(), handler))
				.start();
	}

	/** 初始化广告轮播控件 **/
	private void setupViews(List<Banner> mBanners) {
		// A null or empty banner list hides the banner strip that the handler has just made
		// visible.
		if (mBanners != null && mBanners.size() != 0) {
			ao_viewpager.setVisibility(View.VISIBLE);
			// 实例化标识黑点
			dotMarks = new DotMarks(mContext.get(), mBanners.size());
			// 添加到布局中
			ao_dotmarks_lin.addView(dotMarks);

			// 当前需要显示的View集合
			mViewPagerAdapter = new ViewPagerAdapter(mContext.get(), mBanners);
			ao_viewpager.setAdapter(mViewPagerAdapter);
			// 设置切换页面监听
			ao_viewpager.setOnPageChangeListener(new ViewPagerOnchanger());
		} else {
			ao_img_lin.setVisibility(View.GONE);
		}
	}

	// 启动广告轮播计时器
	private void startAd() {
		// 以下是实现自动切换代码
		if (banners != null && banners.size() > 1) {
			// The timer is created lazily; cancleTimer nulls it so a later call makes a new one.
			if (timer == null) {
				timer = new Timer();
			}
			timer.schedule(new ScrollTimeTask(), SCROLL_TIME, SCROLL_TIME);
		}
	}

	/**
	 * Runs on the Timer's own thread, not the UI thread.
	 */
	class ScrollTimeTask extends TimerTask {
		@Override
		public void run() {
			// The timer thread only posts message 9; the index is advanced and the ViewPager
			// changed on the UI thread in the handler.
			synchronized (ao_viewpager) {
				handler.obtainMessage(9).sendToTarget();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Before data arrives the banner list is null, so this does nothing; after onStop has
		// cancelled the timer, returning to the screen restarts it.
		if (timer == null) {
			startAd();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops message 9 from being posted while the screen is not visible.
		cancleTimer();
	}

	private void cancleTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/** 设置监听 **/
	private void setlistener() {
		BtnOnclick btnOnclick = new BtnOnclick();
		com_back_lin.setOnClickListener(btnOnclick);
		fws_ok_btn.setOnClickListener(btnOnclick);
		ao_noData_btn.setOnClickListener(btnOnclick);
		fws_trash_btn.setOnClickListener(btnOnclick);
	}

	// 按钮点击
	class BtnOnclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The default branch covers both the back area and the no-data button, so each of them
			// closes the screen.
			switch (v.getId()) {
			case R.id.fws_ok_btn:
				// The dialog is dismissed later by the handler when the upload result arrives.
				loadingDialog = new LoadingDialog(mContext.get(),
						R.style.dialog, "提交数据...", false);
				loadingDialog.show();

				new Thread(new UploadCartThread(handler, mContext.get(), 1))
						.start();

				break;
			case R.id.fws_trash_btn:
				// This dialog is not shown here; it is handed to CleanCart together with the
				// handler.
				loadingDialog = new LoadingDialog(mContext.get(),
						R.style.dialog, "正在清空...", false);
				CommonFun.CleanCart(mContext.get(), loadingDialog, handler);
				break;

			default:
				finish();
				break;
			}

		}
	}

	// 头视图界面改变监听
	class ViewPagerOnchanger implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Manual swipes update currentItem, so the next timer step continues from the page the
			// user chose.
			currentItem = arg0;
			dotMarks.updateMark(currentItem);
		}
	}

	/** 内存低时候 **/
	@Override
	public void onLowMemory() {
		// The flag is set only for the duration of removeAllViews; an exception there is logged
		// and the flag is still reset.
		isClean = true;
		try {
			animation_viewGroup.removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		isClean = false;
		super.onLowMemory();
	}

	// 刷新购物车数量
	class RefrashNumBroad extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The bar is shown first, then hidden again if both Mapplication.cartBeans and
			// ls_cartBeans are null or empty.
			if (fws_bot_btn_lin.getVisibility() == View.GONE) {
				fws_bot_btn_lin.setVisibility(View.VISIBLE);
			}

			CommonFun.setNum(buyNumView, fws_remark_text);
			if ((Mapplication.cartBeans == null || Mapplication.cartBeans
					.size() == 0)
					&& (Mapplication.ls_cartBeans == null || Mapplication.ls_cartBeans
							.size() == 0)) {
				fws_bot_btn_lin.setVisibility(View.GONE);
			}
		}
	}
}
