/*
 * Shows a timed flash-sale screen with four fixed sale slots, a goods list and a cart bar with a
 * count badge. onCreate builds the views, reads the server time, countdown and goods lists from
 * the launching intent's extras, and registers two broadcast receivers. All UI updates go through
 * one main-thread Handler: message 1 animates an add-to-cart, message 4 handles a cart upload
 * reply, message 200 handles a cart-clear reply, and message 8 redraws the slot headers. Tapping a
 * slot lazily creates its fragment, caches it by tag, and shows it while hiding the others.
 */
package com.example.runtianlife.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.runtianlife.activity.frag.CartActifity;
import com.example.runtianlife.activity.frag.SeckillTimeFrag1;
import com.example.runtianlife.activity.frag.SeckillTimeFrag2;
import com.example.runtianlife.activity.frag.SeckillTimeFrag3;
import com.example.runtianlife.activity.frag.SeckillTimeFrag4;
import com.example.runtianlife.common.AddToCarts;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ShareUtil;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.WeightUtil;
import com.example.runtianlife.common.bean.GoodsGroupBean;
import com.example.runtianlife.common.bean.ShareBean;
import com.example.runtianlife.common.thread.UploadCartThread;
import com.example.runtianlife.common.weight.BadgeView;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SeckillActivity extends FragmentActivity {
	/**
	 * The four slot rows, as_time1_lin to as_time4_lin, are also collected in layouts so that
	 * setBackgroud can restyle them in a loop.
	 */
	private LinearLayout as_time1_lin, as_time2_lin, as_time3_lin,
			as_time4_lin, as_goods_lin;
	private TextView as_time1_text, as_time2_text, as_time3_text,
			as_time4_text, as_time1_start_text, as_time2_start_text,
			as_time3_start_text, as_time4_start_text;
	private ImageView as_time1_img, as_time2_img, as_time3_img, as_time4_img;
	private RefrashNumBroad refrashNumBroad;// 加入购物车之后刷新数量广播
	private RefreshTitleBroad refreshTitleBroad;// 刷新标题广播
	private LoadingDialog loadingDialog;// 对话框
	private FrameLayout animation_viewGroup;// 加入购物车动画层
	private WeakReference<Context> mContext;
	/**
	 * Is passed into AddToCarts on each add-to-cart. onLowMemory sets it to true and then back to
	 * false within the same call.
	 */
	private boolean isClean;
	private LinearLayout fws_cart_lin, fws_bot_btn_lin;
	private BadgeView buyNumView;// 购物车计数器
	private Button fws_ok_btn, fws_trash_btn;
	private TextView fws_remark_text;

	private ImageView as_img;
	private TextView com_title_text, com_set_text, as_share_text;
	private LinearLayout com_back_lin;
	private RelativeLayout as_img_rel;
	/**
	 * Read from the "time" extra. It is multiplied by 60 before it is handed to each slot
	 * fragment, so 30 becomes 1800.
	 */
	private int time;// 倒计时时间
	/**
	 * Comes from the "date" extra at first. getTime overwrites it from a background thread before
	 * each header redraw.
	 */
	private Date date;// 服务器时间
	/**
	 * Holds the rows in slot order 1 to 4. setBackgroud matches each row's view tag against the
	 * tapped tag.
	 */
	List<LinearLayout> layouts;
	@Override
	public void onDestroy() {
		// Each receiver is unregistered once and then set to null, so a second onDestroy pass
		// skips the unregister call instead of failing on an unknown receiver.
		if (refrashNumBroad != null) {
			unregisterReceiver(refrashNumBroad);
			refrashNumBroad = null;
		}

		if (refreshTitleBroad != null) {
			unregisterReceiver(refreshTitleBroad);
			refreshTitleBroad = null;
		}

		// This empties both the in-memory and on-disk image caches of the ImageLoader singleton,
		// not only the images this screen loaded.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();

		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除应用程序标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seckill);
		// Helpers receive the context through this weak reference, and every use calls get()
		// again.
		mContext = new WeakReference<Context>(this);
		initUI();
		initData();
		setListener();
		setBroad();
		// Simulates a tap on the first slot row so that the first slot is highlighted and selected
		// as soon as the screen opens.
		as_time1_lin.performClick();
		

	}

	private void setBroad() {
		// The "Refresh_num" broadcast keeps the cart badge in sync. This activity also sends it
		// itself after cart changes, so its own receiver picks it up.
		IntentFilter intentFilter = new IntentFilter(
				"com.example.sudu.Refresh_num");
		refrashNumBroad = new RefrashNumBroad();
		registerReceiver(refrashNumBroad, intentFilter);// 注册监听

		IntentFilter intentFilter2 = new IntentFilter(
				"com.example.sudu.Refresh_seck_title");
		refreshTitleBroad = new RefreshTitleBroad();
		registerReceiver(refreshTitleBroad, intentFilter2);// 注册监听

	}

	private void initUI() {
		layouts = new ArrayList<LinearLayout>();
		// Creates the overlay layer that AddToCarts draws the flying-item animation on.
		animation_viewGroup = CommonFun.createAnimLayout(mContext.get());
		com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setText("");
		com_set_text.setVisibility(View.VISIBLE);
		ImageView com_home_img = (ImageView) findViewById(R.id.com_home_img);
		com_home_img.setVisibility(View.GONE);

		com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_title_text.setText(getString(R.string.seckill));

		as_img_rel = (RelativeLayout) findViewById(R.id.as_img_rel);// 图片外层布局
		as_img = (ImageView) findViewById(R.id.as_img);// 标题图片
		as_share_text = (TextView) findViewById(R.id.as_share_text);// 分享按钮

		as_time1_lin = (LinearLayout) findViewById(R.id.as_time1_lin);// 第一场
		layouts.add(as_time1_lin);
		as_time2_lin = (LinearLayout) findViewById(R.id.as_time2_lin);// 第二场
		layouts.add(as_time2_lin);
		as_time3_lin = (LinearLayout) findViewById(R.id.as_time3_lin);
		layouts.add(as_time3_lin);
		as_time4_lin = (LinearLayout) findViewById(R.id.as_time4_lin);
		layouts.add(as_time4_lin);
		as_time1_text = (TextView) findViewById(R.id.as_time1_text);
		as_time1_text.setTypeface(Mapplication.typef);
		as_time2_text = (TextView) findViewById(R.id.as_time2_text);
		as_time2_text.setTypeface(Mapplication.typef);
		as_time3_text = (TextView) findViewById(R.id.as_time3_text);
		as_time3_text.setTypeface(Mapplication.typef);
		as_time4_text = (TextView) findViewById(R.id.as_time4_text);
		as_time4_text.setTypeface(Mapplication.typef);
		as_time1_start_text = (TextView) findViewById(R.id.as_time1_start_text);
		as_time1_start_text.setTypeface(Mapplication.typef);
		as_time2_start_text = (TextView) findViewById(R.id.as_time2_start_text);
		as_time2_start_text.setTypeface(Mapplication.typef);

		as_time3_start_text = (TextView) findViewById(R.id.as_time3_start_text);
		as_time3_start_text.setTypeface(Mapplication.typef);

		as_time4_start_text = (TextView) findViewById(R.id.as_time4_start_text);
		as_time4_start_text.setTypeface(Mapplication.typef);

		as_time1_img = (ImageView) findViewById(R.id.as_time1_img);
		as_time2_img = (ImageView) findViewById(R.id.as_time2_img);

		as_time3_img = (ImageView) findViewById(R.id.as_time3_img);
		as_time4_img = (ImageView) findViewById(R.id.as_time4_img);

		as_goods_lin = (LinearLayout) findViewById(R.id.as_goods_lin);

		fws_ok_btn = (Button) findViewById(R.id.fws_ok_btn);
		fws_trash_btn = (Button) findViewById(R.id.fws_trash_btn);

		fws_cart_lin = (LinearLayout) findViewById(R.id.fws_cart_lin);
		fws_bot_btn_lin = (LinearLayout) findViewById(R.id.fws_bot_btn_lin);
		fws_remark_text = (TextView) findViewById(R.id.fws_remark_text);

		// The badge is attached to the cart area. CommonFun.setNum fills in its number.
		buyNumView = new BadgeView(mContext.get(), fws_cart_lin);
		buyNumView.setTextColor(Color.WHITE);
		buyNumView.setBackgroundResource(R.drawable.area_select);
		buyNumView.setTextSize(12);
	}

	private void initData() {
		ImageLoader.getInstance().displayImage("assets://seckill_pic.png",
				as_img, CommonFun.getChatDisplayImageOptionsBuilder().build());
		// The banner height is set to a quarter of Mapplication.screen[1], so a value of 1920
		// gives a 480-pixel banner.
		as_img_rel.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				Mapplication.screen[1] / 4));// 重设标题图片布局

		// This only posts message 8, so the headers are drawn on a later loop pass, after initUI
		// and setListener have finished.
		setBtnStatus();
		Intent intent = getIntent();

		// getExtras() returns null for an intent without extras, so this screen must be started
		// with "beans", "hGoodsGroupBeans", "date" and "time" extras.
		ArrayList<GoodsGroupBean> beans = intent.getExtras()
				.getParcelableArrayList("beans");// 获取秒杀物品列表

		ArrayList<GoodsGroupBean> hGoodsGroupBeans = intent.getExtras()
				.getParcelableArrayList("hGoodsGroupBeans");// 获取热销物品列表

		WeightUtil.initGoodsGroup(as_goods_lin, beans, mContext.get(),
				hGoodsGroupBeans, handler, null, null, null, 1);// 初始化商品列表

		// The first call updates only the badge. The second also fills the remark text, and its
		// return value, when greater than zero, decides whether the bottom button bar is shown.
		CommonFun.setNum(buyNumView, null);// 设置购物车计数
		// 初始化购物车数量
		if (CommonFun.setNum(buyNumView, fws_remark_text) > 0) {
			fws_bot_btn_lin.setVisibility(View.VISIBLE);
		} else {
			fws_bot_btn_lin.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLowMemory() {

		isClean = true;
		try {
			// Removes any running fly-to-cart animation views to free memory. An exception here is
			// printed and not rethrown.
			animation_viewGroup.removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		isClean = false;
		super.onLowMemory();
	}

	/**
	 * 得到服务器时间和倒计时看是否有秒杀活动
	 */
	private void setBtnStatus() {
		Intent intent = getIntent();
		// The date and countdown are taken from the intent and are not fetched from the network
		// here. Later redraws triggered by the broadcast replace date with a fetched time.
		date = (Date) intent.getExtras().getSerializable("date");
		time = intent.getExtras().getInt("time");

		handler.obtainMessage(8).sendToTarget();
	}

	/**
	 * 从网络获取服务器时间
	 */
	private void getTime() {
		URLConnection uc = null;
		try {
			URL url = new URL("http://www.baidu.com");

			uc = url.openConnection();
			uc.connect();
			// The time comes from the HTTP Date header of the response. If an exception is thrown,
			// date keeps its previous value.
			long ld = uc.getDate();

			date = new Date(ld);
		} catch (MalformedURLException e) {

			e.printStackTrace();
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			// Only an HTTP connection can be disconnected. uc stays null if the URL constructor
			// throws, and the instanceof test is false for null.
			if (uc instanceof HttpURLConnection) {
				((HttpURLConnection) uc).disconnect();
			}
		}
	}

	/**
	 * Each slot has a fixed start time of 10:00, 12:00, 14:00 or 16:00. CommonFun.compare_date
	 * builds each header's text from that time, the current date and time.
	 */
	private void refreshTitleStatus() {// 重画秒杀标题
		as_time1_start_text.setText(CommonFun.compare_date(date, "10:00:00",
				time));// 标题显示提示时间
		as_time2_start_text.setText(CommonFun.compare_date(date, "12:00:00",
				time));// 标题显示提示时间

		as_time3_start_text.setText(CommonFun.compare_date(date, "14:00:00",
				time));// 标题显示提示时间

		as_time4_start_text.setText(CommonFun.compare_date(date, "16:00:00",
				time));// 标题显示提示时间

	}

	/**
	 * 刷新类
	 * 
	 */
	class RefrashNumBroad extends BroadcastReceiver {
		/**
		 * Shows the bar before recounting. It hides the bar again only when both cart lists are
		 * null or empty.
		 */
		public void onReceive(Context context, Intent intent) {

			if (fws_bot_btn_lin.getVisibility() == View.GONE) {
				fws_bot_btn_lin.setVisibility(View.VISIBLE);
			}
			CommonFun.setNum(buyNumView, fws_remark_text);// 修改购物车数量

			// 最后如果都为空// 隐藏
			if ((Mapplication.cartBeans == null || Mapplication.cartBeans
					.size() == 0)
					&& (Mapplication.ls_cartBeans == null || Mapplication.ls_cartBeans
							.size() == 0)) {
				fws_bot_btn_lin.setVisibility(View.GONE);
			}

		}
	}

	class RefreshTitleBroad extends BroadcastReceiver {// 重新画秒杀标题

		public void onReceive(final Context context, final Intent intent) {
			// The broadcast arrives on the main thread, so the network time fetch is moved onto a
			// new thread.
			new Thread(new RefreshTitleThread()).start();
		}
	}

	class RefreshTitleThread extends Thread {
		public void run() {
			getTime();// 从网络获取服务器时间
			// The header redraw is sent back to the main thread as message 8 even when getTime
			// failed. In that case the old date is used.
			handler.obtainMessage(8).sendToTarget();

		}
	}

	class PopOnclick implements View.OnClickListener {

		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			// Only the dialog is created here, not shown. It is handed with the handler to
			// CommonFun.CleanCart, whose reply is handled as message 200.
			case R.id.fws_trash_btn:// 清空按钮
				loadingDialog = new LoadingDialog(mContext.get(),
						R.style.dialog, "正在清空...", false);
				CommonFun.CleanCart(mContext.get(), loadingDialog, handler);

				break;

			case R.id.fws_ok_btn:// 确定按钮
				loadingDialog = new LoadingDialog(mContext.get(),
						R.style.dialog, "提交数据...", false);// 添加对话框
				loadingDialog.show();// 显示对话框
				// Uploads with flag 1. Message 4 then sees a nonzero flag and opens the cart
				// screen.
				new Thread(new UploadCartThread(handler, mContext.get(),
						1)).start();
				break;

			case R.id.com_back_lin:// 返回
				finish();
				break;

			case R.id.as_share_text:// 分享
				ShareBean shareBean = new ShareBean();
				shareBean.setTitle("全城秒杀狂欢到底");
				shareBean.setDesc("快来吧，全城秒杀，狂欢到底，你还在等什么？");
				shareBean
						.setImgUrl("http://shop.example/Public/Index/default/images/miaoshabanner.jpg");
				shareBean
						.setLink("http://shop.example/index.php/Index/Index/miaoshaindex");
				ShareUtil shareUtil = new ShareUtil(shareBean, mContext.get());
				shareUtil.Show();
				break;
			default:
				break;
			}
		}

	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			// msg.obj must be a map holding "drawable", "start_location" as an int array, and
			// "flag" as an Integer. A missing "flag" would throw on unboxing.
			case 1:// 加入购物车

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
				addToCarts.doAnim(drawable, start_location);// 启动动画

				// 更新购物车数量
				Intent CartIntent = new Intent("com.example.sudu.Refresh_num_s");
				sendBroadcast(CartIntent);
				Intent CartIntent2 = new Intent("com.example.sudu.Refresh_num");
				sendBroadcast(CartIntent2);

				int flag = (Integer) map.get("flag");
				// A flag of 0 means the cart is uploaded at once with flag 0. Message 4 then stays
				// on this screen instead of opening the cart.
				if (flag == 0) {
					loadingDialog = new LoadingDialog(mContext.get(),
							R.style.dialog, "提交数据...", false);
					loadingDialog.show();// 显示对话框
					new Thread(new UploadCartThread(handler, mContext.get(),
							flag)).start();
				}

				break;

			case 4:// 上传购物车返回
			{

				@SuppressWarnings("unchecked")
				Map<String, Object> responseMap = (Map<String, Object>) msg.obj;
				String code = (String) responseMap.get("code");
				String message = (String) responseMap.get("message");
				int flag_f = (Integer) responseMap.get("flag");
				// The cart count is refreshed only when the server code is "0". The dialog is
				// dismissed and the flag check runs whatever the code.
				if (code != null && code.equals("0")) {

					if (CommonFun.setNum(buyNumView, fws_remark_text) > 0) {
						fws_bot_btn_lin.setVisibility(View.VISIBLE);
					} else {
						fws_bot_btn_lin.setVisibility(View.GONE);
					}

				}
				if (flag_f != 0) {
					Intent intent = new Intent(mContext.get(),
							CartActifity.class);
					startActivity(intent);
				}
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
				break;

			// The message text is always shown as a toast. The badge is recounted and the refresh
			// broadcasts are sent only when the code is "0".
			case 200:// 购物车操作结果
				@SuppressWarnings("unchecked")
				Map<String, Object> responseMap = (Map<String, Object>) msg.obj;
				String code = (String) responseMap.get("code");

				String message = (String) responseMap.get("message");
				if (code != null && code.equals("0")) {

					if (CommonFun.setNum(buyNumView, fws_remark_text) > 0) {
						fws_bot_btn_lin.setVisibility(View.VISIBLE);
					} else {
						fws_bot_btn_lin.setVisibility(View.GONE);
					}
					Intent refreshIntent = new Intent(
							"com.example.sudu.Refresh_num_s");
					sendBroadcast(refreshIntent);
					Intent refreshIntent2 = new Intent(
							"com.example.sudu.Refresh_num");
					sendBroadcast(refreshIntent2);

				}
				ShowToast.showToast(message, mContext.get());
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}

				break;

			// Posted by setBtnStatus at start and by RefreshTitleThread after each time fetch.
			case 8:// 重新画 秒杀标题
				refreshTitleStatus();
				break;
			default:
				break;
			}
		}

	};
	/**
	 * Caches one fragment per slot tag, so revisiting a slot reuses its fragment instead of
	 * creating a new one.
	 */
	private Map<String, Fragment> FragMap = new HashMap<String, Fragment>();	//初始化fragment
	Map<String, Object> resMap = new HashMap<String, Object>();

	private Fragment initFragmentByTag(String tag) {
		Fragment fragment = null;
		// Any tag other than "time1", "time2" or "time3" falls through to the fourth slot's
		// fragment.
		if (tag.equals("time1")) {

			// Each fragment gets the countdown multiplied by 60, the current date and the shared
			// handler.
			fragment = new SeckillTimeFrag1(time * 60, date, handler);

		} else if (tag.equals("time2")) {
			fragment = new SeckillTimeFrag2(time * 60, date, handler);
		} else if (tag.equals("time3")) {
			fragment = new SeckillTimeFrag3(time * 60, date, handler);
		} else {
			fragment = new SeckillTimeFrag4(time * 60, date, handler);
		}
		return fragment;
	}

	/**
	 * Builds one transaction that hides every cached fragment except currTag that is still
	 * visible. commitAllowingStateLoss avoids an exception if it runs after the state has been
	 * saved.
	 */
	private void hideOtherFragment(String currTag) {
		FragmentTransaction ft = this.getSupportFragmentManager()
				.beginTransaction();

		Iterator<String> iter = FragMap.keySet().iterator();

		Fragment fragment = null;
		while (iter.hasNext()) {
			String tag = iter.next();
			if (!tag.equals(currTag)) {

				fragment = FragMap.get(tag);

				if (fragment != null && !fragment.isHidden()) {
					System.out.println("隐藏->" + tag);
					ft.hide(fragment);

				}

			}
		}

		
		ft.commitAllowingStateLoss();
	}
	private void setBackgroud(String tag) {
		for (int i = 0; i < layouts.size(); i++) {
			LinearLayout linearLayout=layouts.get(i);
			
			
			
			// Each slot row must hold two TextViews at child positions 0 and 1 and an ImageView at
			// position 2, or these casts fail.
			TextView textView1=(TextView) linearLayout.getChildAt(0);
			TextView textView2=(TextView) linearLayout.getChildAt(1);
			ImageView imageView=(ImageView) linearLayout.getChildAt(2);
	
			int colorid=getResources().getColor(R.color.black);
			int textColorid=getResources().getColor(R.color.white);
			int imgid=R.drawable.arrow_down_n;
			// A row counts as selected when its view tag equals the tapped tag. It gets a light
			// yellow background, black text and the pressed arrow, and all other rows keep black
			// with white text.
			if(tag.equals(linearLayout.getTag())){
				colorid=getResources().getColor(R.color.light_yellow);
				textColorid=getResources().getColor(R.color.black);
				imgid=R.drawable.arrow_down_p;
				
			}
			linearLayout.setBackgroundColor(colorid);
			textView1.setTextColor(textColorid);
			textView2.setTextColor(textColorid);
			imageView.setImageResource(imgid);
		}
	}
	/**
	 * The view's tag names the slot. On first use the fragment is created, cached, and added to
	 * as_frame after the others are hidden. Later it is only shown if it was hidden, and tapping
	 * the visible slot changes nothing but the highlight.
	 */
	public void mainLinOnclick(View view) {
		String tag=(String) view.getTag();
		setBackgroud(tag);
		Fragment currFrag = FragMap.get(tag);

		if (currFrag == null) {

			currFrag = initFragmentByTag(tag);
			FragMap.put(tag, currFrag);

			hideOtherFragment(tag);
			FragmentTransaction ft = this.getSupportFragmentManager()
					.beginTransaction();

			ft.add(R.id.as_frame, currFrag);
			ft.commitAllowingStateLoss();
		} else {

			if (currFrag.isHidden()) {

				hideOtherFragment(tag);
				FragmentTransaction ft = this.getSupportFragmentManager()
						.beginTransaction();

				ft.show(currFrag);
				ft.commitAllowingStateLoss();

			}

		}

	}


	/**
	 * The slot rows get no listener here. Only back, share, confirm and clear share the one
	 * PopOnclick instance.
	 */
	private void setListener() {
		PopOnclick popOnclick = new PopOnclick();
		com_back_lin.setOnClickListener(popOnclick);// 返回按钮点击事件
		
		as_share_text.setOnClickListener(popOnclick);//分享按钮点击事件
		
		fws_ok_btn.setOnClickListener(popOnclick);//确定按钮
		fws_trash_btn.setOnClickListener(popOnclick);//清空按钮

	}
}
