/*
 * Shows a promotional activity screen built from the Banner parcelable in the launching intent: a
 * header image, a WebView page, a list of activity goods, and then a claim button, a phone
 * registration form or a cart bar. Background threads do the network work and report back through
 * the main handler, mostly as a map with "code" and "message", where "0" means success. Each
 * handler case then updates views or starts the next thread. Registration runs as a chain: check
 * the code, register with a random password, log in with that password, then claim the result.
 * Cart counts are kept in step through broadcasts that this screen both sends and receives.
 */
package com.example.runtianlife.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.runtianlife.activity.frag.CartActifity;
import com.example.runtianlife.common.AddToCarts;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.WeightUtil;
import com.example.runtianlife.common.bean.Banner;
import com.example.runtianlife.common.bean.GoodsGroupBean;
import com.example.runtianlife.common.thread.CheckAndSendCodeThread;
import com.example.runtianlife.common.thread.CheckCodeThread;
import com.example.runtianlife.common.thread.CountDownTask;
import com.example.runtianlife.common.thread.GetHDGoodsListThread;
import com.example.runtianlife.common.thread.GetResultThread;
import com.example.runtianlife.common.thread.LoginThread;
import com.example.runtianlife.common.thread.RegisterThread;
import com.example.runtianlife.common.thread.UploadCartThread;
import com.example.runtianlife.common.weight.BadgeView;
import com.example.runtianlife.common.weight.ProgressBarWebview;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.UUID;

/**
 * Views are looked up once in initUI, so onCreate must run initUI before initData, setListener and
 * setBroad, which all use them.
 */
public class HDActivity extends Activity {
	private FrameLayout animation_viewGroup;
	private LinearLayout com_back_lin;
	private TextView com_title_text;
	private ScrollView ah_scroll;
	private ProgressBar ah_progerss;
	private Button ah_noData_btn;
	private Button ah_bot_btn;
	private LinearLayout ah_new_fl_lin;
	private LinearLayout fws_bot_btn_lin;
	private Button ah_get_yzm_btn;
	private Button ah_get_btn;
	private Button fws_ok_btn;
	private EditText ah_phone_edit;
	private EditText ar_yzm_edit;
	private EditText ar_yqm_edit;
	private ImageView ah_phone_clear_img;// 清空
	private ImageView ah_yzm_clear_img;// 清空
	private ImageView ah_yqm_clear_img;// 清空
	private TextView fws_remark_text;
	private LinearLayout fws_cart_lin;
	private Button fws_trash_btn;
	private LinearLayout ah_img_lin;
	private ImageView ah_img;
	private ProgressBarWebview ah_webview;

	private List<GoodsGroupBean> goodsGroupBeans;
	private List<GoodsGroupBean> hGoodsGroupBeans;
	private Banner banner;
	private LoadingDialog loadingDialog;
	/**
	 * Passed to CommonFun.setNum together with fws_remark_text; the count it returns decides
	 * whether the cart bar is shown.
	 */
	private BadgeView buyNumView;
	/**
	 * Every helper, dialog and thread here takes mContext.get(), so this is set in onCreate before
	 * anything else uses it.
	 */
	private WeakReference<Context> mContext;// 弱引用
	/**
	 * Read when each AddToCarts is built in handler case 1.
	 */
	private boolean isClean;// true正在移除 false没有移除
	/**
	 * Generated in handler case 12 from the first 16 characters of a random UUID and read again in
	 * case 2 for LoginThread, so both steps must happen in the same activity instance.
	 */
	private String len;// 快速注册的随机密码，注册成功后用它登录

	private LinearLayout ah_main_lin;
	private int count;
	private ResetBroad resetBroad;
	private RefrashNumBroad refrashNumBroad;

	/**
	 * Created lazily on the first successful code request in case 18 and cancelled in onDestroy,
	 * so countdown ticks stop after the screen is gone.
	 */
	private Timer timer;

	@Override
	protected void onDestroy() {
		// Paired with setBroad; unregistering a receiver that isn't registered throws
		// IllegalArgumentException, so each receiver is checked and then nulled.
		if (refrashNumBroad != null) {
			unregisterReceiver(refrashNumBroad);
			refrashNumBroad = null;
		}
		if (resetBroad != null) {
			unregisterReceiver(resetBroad);
			resetBroad = null;
		}

		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		// ImageLoader is a process-wide singleton, so this empties the image memory and disk
		// caches for every screen, not only this one.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();

		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 不显示系统的标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// requestWindowFeature above must run before setContentView, because window features can't
		// be requested once content has been added.
		setContentView(R.layout.activity_hd);
		// Created before initUI because initUI already calls mContext.get() to build the animation
		// layer and the badge.
		mContext = new WeakReference<Context>(this);
		initUI();
		// setListener runs after initData and re-disables the claim button, which stays
		// unclickable until the web page finishes loading.
		initData();
		setListener();
		setBroad();
	}

	/**
	 * Listens for two app-wide actions: Refresh_num recounts the cart badge and bar, and
	 * REFRESH_IMG resizes the header image area.
	 */
	private void setBroad() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.example.sudu.Refresh_num");
		refrashNumBroad = new RefrashNumBroad();
		registerReceiver(refrashNumBroad, filter);
		IntentFilter filter_img = new IntentFilter();
		filter_img.addAction("com.example.sudu.REFRESH_IMG");
		resetBroad = new ResetBroad();
		registerReceiver(resetBroad, filter_img);
	}

	private void initUI() {
		// The animation layer is handed to each AddToCarts in case 1 and emptied in onLowMemory.
		animation_viewGroup = CommonFun.createAnimLayout(mContext
				.get());
		com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		com_title_text = (TextView) findViewById(R.id.com_title_text);
		TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.GONE);
		ImageView com_home_img = (ImageView) findViewById(R.id.com_home_img);
		com_home_img.setVisibility(View.GONE);
		ah_scroll = (ScrollView) findViewById(R.id.ah_scroll);
		ah_progerss = (ProgressBar) findViewById(R.id.ah_progerss);
		ah_noData_btn = (Button) findViewById(R.id.ah_noData_btn);
		ah_img_lin = (LinearLayout) findViewById(R.id.ah_img_lin);
		ah_img = (ImageView) findViewById(R.id.ah_img);
		ah_bot_btn = (Button) findViewById(R.id.ah_bot_btn);
		// The claim button starts unclickable; only onPageFinished of the WebView enables it.
		ah_bot_btn.setClickable(false);
		ah_new_fl_lin = (LinearLayout) findViewById(R.id.ah_new_fl_lin);
		ah_phone_edit = (EditText) findViewById(R.id.ah_phone_edit);
		ah_phone_clear_img = (ImageView) findViewById(R.id.ah_phone_clear_img);
		ah_get_yzm_btn = (Button) findViewById(R.id.ah_get_yzm_btn);
		ar_yzm_edit = (EditText) findViewById(R.id.ar_yzm_edit);
		ah_yzm_clear_img = (ImageView) findViewById(R.id.ah_yzm_clear_img);
		ar_yqm_edit = (EditText) findViewById(R.id.ar_yqm_edit);
		ah_yqm_clear_img = (ImageView) findViewById(R.id.ah_yqm_clear_img);
		ah_get_btn = (Button) findViewById(R.id.ah_get_btn);
		fws_ok_btn = (Button) findViewById(R.id.fws_ok_btn);
		fws_trash_btn = (Button) findViewById(R.id.fws_trash_btn);
		fws_cart_lin = (LinearLayout) findViewById(R.id.fws_cart_lin);
		fws_bot_btn_lin = (LinearLayout) findViewById(R.id.ah_cart_lin);
		fws_remark_text = (TextView) findViewById(R.id.fws_remark_text);
		buyNumView = new BadgeView(mContext.get(), fws_cart_lin);
		buyNumView.setTextColor(Color.WHITE);
		buyNumView.setBackgroundResource(R.drawable.area_select);
		buyNumView.setTextSize(12);
		ah_main_lin = (LinearLayout) findViewById(R.id.ah_main_lin);
		ah_webview = (ProgressBarWebview) findViewById(R.id.ah_webview);
		// 支持javascript脚本
		ah_webview.getSettings().setJavaScriptEnabled(true);
	}

	/**
	 * Can run again from the no-data button, so it resets to the loading state first. The goods
	 * list is handled in case 10, reached either through GetHDGoodsListThread or through a locally
	 * posted message when the banner lists no product ids.
	 */
	private void initData() {
		ah_scroll.setVisibility(View.GONE);
		ah_noData_btn.setVisibility(View.GONE);
		ah_progerss.setVisibility(View.VISIBLE);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The launching intent must carry a Banner under "banner"; every later step reads its
		// title, links and ids from it.
		banner = bundle.getParcelable("banner");
		com_title_text.setText(banner.getTitle());
		String adproductids = banner.getAdproductids();
		if (adproductids != null && !adproductids.isEmpty()) {
			new Thread(new GetHDGoodsListThread(mContext.get(),
					handler, banner.getAdproductids())).start();
		} else {
			// With no product ids, this success map with an empty list still reaches case 10, so
			// the header image and web page load and the goods area is built empty;
			// hGoodsGroupBeans stays null in this map.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("code", "0");
			map.put("message", "");
			map.put("goodsGroupBeans", new ArrayList<GoodsGroupBean>());
			handler.obtainMessage(10, map).sendToTarget();
		}

		String result_link = banner.getResult_link();
		String regneed = banner.getRegneed();// 1需要注册
		int bot_btn = View.GONE;
		int new_btn = View.GONE;
		// 显示布局
		// 如果存在result_link：regneed为1显示注册布局，否则显示提交按钮
		if (result_link != null && !result_link.isEmpty()) {
			// Example: a result_link with regneed "1" shows only the registration form; a
			// result_link with regneed "0" or null shows only the bottom button; no result_link
			// hides both, and only the cart bar may appear.
			if (regneed != null && regneed.equals("1")) {
				new_btn = View.VISIBLE;
			} else {
				bot_btn = View.VISIBLE;
			}
		} else {
			// 如果不存在显示购物车
			if (adproductids != null && !adproductids.isEmpty()) {
				// fws_bot_btn_lin is only set in this branch; when a result_link exists its
				// visibility stays as the layout left it.
				int buyCount = CommonFun.setNum(buyNumView, fws_remark_text);
				if (buyCount > 0) {
					fws_bot_btn_lin.setVisibility(View.VISIBLE);
				} else {
					fws_bot_btn_lin.setVisibility(View.GONE);
				}
			}
		}

		ah_bot_btn.setVisibility(bot_btn);
		ah_new_fl_lin.setVisibility(new_btn);

	}

	private void setListener() {
		BtnOnclick btnOnclick = new BtnOnclick();
		com_back_lin.setOnClickListener(btnOnclick);
		ah_noData_btn.setOnClickListener(btnOnclick);
		ah_bot_btn.setOnClickListener(btnOnclick);
		// setOnClickListener makes a view clickable again, so this call must come after it to keep
		// the button disabled until the page loads.
		ah_bot_btn.setClickable(false);
		fws_ok_btn.setOnClickListener(btnOnclick);
		ah_get_yzm_btn.setOnClickListener(btnOnclick);
		ah_get_btn.setOnClickListener(btnOnclick);
		ah_phone_clear_img.setOnClickListener(btnOnclick);
		ah_yzm_clear_img.setOnClickListener(btnOnclick);
		ah_yqm_clear_img.setOnClickListener(btnOnclick);
		fws_trash_btn.setOnClickListener(btnOnclick);
		ah_webview.setWebViewClient(new WebViewClient() {
			// 在当前WebView中打开链接
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading each followed link here and returning true keeps navigation inside this
				// WebView instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Fires for every finished page, so later navigations in the WebView also leave
				// the claim button clickable.
				ah_bot_btn.setClickable(true);
			}

		});

	}

	/**
	 * Main-thread handler for the worker threads; most cases cast msg.obj to a map with "code" and
	 * "message", case 1 instead expects "drawable" and "start_location", and a null code counts as
	 * failure.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// 获取活动
				Map<String, Object> map_r = (Map<String, Object>) msg.obj;
				String code_r = (String) map_r.get("code");
				String message_r = (String) map_r.get("message");
				// On success the loading dialog stays open while GetResultThread runs; only the
				// failure path dismisses it here.
				if (code_r != null && code_r.equals("0")) {
					new Thread(new GetResultThread(banner.getResult_link(),
							handler, mContext.get())).start();
				} else {
					ShowToast.showToast(message_r, mContext.get());
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}
				break;
			case 1:

				// The cart bar is made visible before AddToCarts is built, since fws_cart_lin
				// inside it is handed to the animation.
				if (fws_bot_btn_lin.getVisibility() == View.GONE) {
					fws_bot_btn_lin.setVisibility(View.VISIBLE);
				}
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				Drawable drawable = (Drawable) map.get("drawable");
				int[] start_location = (int[]) map.get("start_location");

				AddToCarts addToCarts = new AddToCarts(mContext.get(),
						isClean, animation_viewGroup, fws_cart_lin,
						buyNumView, fws_remark_text);
				addToCarts.doAnim(drawable, start_location);

				// Refresh_num also reaches this activity's own RefrashNumBroad, which recounts the
				// badge; Refresh_num_s has no receiver in this class.
				Intent intent_r = new Intent(
						"com.example.sudu.Refresh_num_s");
				HDActivity.this.sendBroadcast(intent_r);
				Intent intent_res = new Intent("com.example.sudu.Refresh_num");
				HDActivity.this.sendBroadcast(intent_res);
				break;
			case 2:
				// 登陆
				Map<String, Object> map_d = (Map<String, Object>) msg.obj;
				String code_d = (String) map_d.get("code");
				String message_d = (String) map_d.get("message");
				// Success means registration went through: log in with the typed phone number and
				// the password stored in len by case 12.
				if (code_d != null && code_d.equals("0")) {
					String phoneNum = ah_phone_edit.getText().toString();
					// 登陆
					new Thread(new LoginThread(phoneNum, len, loginHandler,
							mContext.get())).start();
				} else {
					ShowToast.showToast(message_d, mContext.get());
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}
				break;
			case 8:
				// 清空购物车
				Map<String, Object> map_clear = (Map<String, Object>) msg.obj;
				String code_clear = (String) map_clear.get("code");
				String message_c = (String) map_clear.get("message");
				// The toast and dialog dismissal run on both outcomes; finish happens only on
				// success.
				if (code_clear != null && code_clear.equals("0")) {
					finish();
				}
				ShowToast.showToast(message_c, mContext.get());
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				break;
			case 4:
				// 提交数据
				Map<String, Object> map_u = (Map<String, Object>) msg.obj;
				String code_u = (String) map_u.get("code");
				String message_u = (String) map_u.get("message");
				// Only the badge refresh depends on success; the cart screen opens whatever code
				// the upload returned.
				if (code_u != null && code_u.equals("0")) {
					int buy_newCount = CommonFun.setNum(buyNumView,
							fws_remark_text);
					if (buy_newCount > 0) {
						fws_bot_btn_lin.setVisibility(View.VISIBLE);
					} else {
						fws_bot_btn_lin.setVisibility(View.GONE);
					}
				}
				Intent intent4 = new Intent(mContext.get(),
						CartActifity.class);
				startActivity(intent4);
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				break;
			case 18:
				// 验证码
				Map<String, Object> map_code = (Map<String, Object>) msg.obj;
				String code_code = (String) map_code.get("code");
				String message_code = (String) map_code.get("message");
				if (code_code != null && code_code.equals("0")) {
					// Locks the button and shows 120 as the starting count; CountDownTask is
					// scheduled at once and then every 1000 ms, reporting through mHandler.
					ah_get_yzm_btn.setText("120");
					ah_get_yzm_btn.setClickable(false);
					ah_get_yzm_btn
							.setBackgroundResource(R.drawable.unclick_btn_background_corners);
					// The same timer is reused for later requests and is cancelled only in
					// onDestroy.
					if (timer == null) {
						timer = new Timer();
					}
					timer.schedule(
							new CountDownTask(ah_get_yzm_btn, mHandler), 0,
							1000);

				}
				ShowToast.showToast(message_code, mContext.get());
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				break;
			case 200:
				// 最终结果
				Map<String, Object> map_resul = (Map<String, Object>) msg.obj;
				String code_resul = (String) map_resul.get("code");
				String message_resul = (String) map_resul.get("message");
				// On success the badge and cart bar are recounted and both refresh broadcasts go
				// out, so other screens and this screen's receiver update too.
				if (code_resul != null && code_resul.equals("0")) {
					int buyCount = CommonFun.setNum(buyNumView,
							fws_remark_text);
					if (buyCount > 0) {
						fws_bot_btn_lin.setVisibility(View.VISIBLE);
					} else {
						fws_bot_btn_lin.setVisibility(View.GONE);
					}
					Intent intent_s = new Intent(
							"com.example.sudu.Refresh_num_s");
					HDActivity.this.sendBroadcast(intent_s);
					Intent intent_rn = new Intent(
							"com.example.sudu.Refresh_num");
					HDActivity.this.sendBroadcast(intent_rn);
				}
				ShowToast.showToast(message_resul, mContext.get());
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				break;
			case 10:
				// 活动商品列表
				Map<String, Object> map2 = (Map<String, Object>) msg.obj;
				String code = (String) map2.get("code");
				String message = (String) map2.get("message");
				// Both lists are stored in fields; a null goods list with code "0" still ends in
				// the no-data button.
				goodsGroupBeans = (List<GoodsGroupBean>) map2
						.get("goodsGroupBeans");
				hGoodsGroupBeans = (List<GoodsGroupBean>) map2
						.get("hGoodsGroupBeans");

				if (code != null && code.equals("0")) {
					if (goodsGroupBeans != null) {
						ah_scroll.setVisibility(View.VISIBLE);
						ah_noData_btn.setVisibility(View.GONE);
						ah_progerss.setVisibility(View.GONE);
						// The page loaded is the banner's detail URL with "/uid/1" appended.
						ah_webview.loadUrl(banner.getDetail_url() + "/uid/"
								+ 1);
						System.out.println("url----"+(banner.getDetail_url() + "/uid/"
								+ 1));
						if (banner.getAdhead_img() != null
								&& !banner.getAdhead_img().isEmpty()) {
							ah_img.setVisibility(View.VISIBLE);
							ImageLoader.getInstance().displayImage(
									"http://shop.example"
											+ banner.getAdhead_img(),
									ah_img, CommonFun
											.getChatDisplayImageOptionsBuilder()
											.build(),
									new SimpleImageLoadingListener() {
										@Override
										public void onLoadingComplete(
												String imageUri, View view,
												android.graphics.Bitmap loadedImage) {
											// Scales the header area to the screen width while
											// keeping the image's aspect ratio: a 600x300 image on
											// a 1080-pixel screen gives 1080*300/600 = 540.
											// Multiplying before dividing keeps the integer result
											// precise.
											int layout_height = loadedImage
													.getHeight();
											int layout_width = loadedImage
													.getWidth();
											int width = Mapplication.screen[0];
											int img_height = width
													* layout_height
													/ layout_width;
											ah_img_lin
													.setLayoutParams(new LinearLayout.LayoutParams(
															LinearLayout.LayoutParams.MATCH_PARENT,
															img_height));
										}
									});
						} else {
							ah_img.setVisibility(View.GONE);
						}
						// Builds the goods rows into ah_main_lin and passes this same handler
						// along with both lists.
						WeightUtil.initGoodsGroup2(ah_main_lin, goodsGroupBeans,
								mContext.get(),
								hGoodsGroupBeans,handler);
					} else {
						ah_scroll.setVisibility(View.GONE);
						ah_noData_btn.setVisibility(View.VISIBLE);
						ah_progerss.setVisibility(View.GONE);
					}
				} else {
					ah_scroll.setVisibility(View.GONE);
					ah_noData_btn.setVisibility(View.VISIBLE);
					ah_progerss.setVisibility(View.GONE);
				}
				break;
			case 12:
				// 注册
				Map<String, Object> map3 = (Map<String, Object>) msg.obj;
				String code_1 = (String) map3.get("code");
				String message_1 = (String) map3.get("message");
				// The random password is the first 16 characters of a UUID string, digits, hex
				// letters and dashes; it is stored in len so case 2 can log in with it. The stored
				// province, city and area are sent as well.
				if (code_1 != null && code_1.equals("0")) {
					String phoneNum = ah_phone_edit.getText().toString();
					len = UUID.randomUUID().toString().substring(0, 16);
					new Thread(new RegisterThread(mContext.get(), handler, phoneNum, len,
							ar_yqm_edit.getText().toString(), Mapplication.shouprovince,
							Mapplication.shoucity, Mapplication.shouarea)).start();
				} else {
					ShowToast.showToast(message_1, mContext.get());
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}
				break;

			default:
				break;
			}
		}
	};

	// LoginThread answers 1 (logged in) or 0 (refused): both go to case 0, which takes part once logged in
	private Handler loginHandler = new Handler() {
		// Every login reply is reposted unchanged as what 0, whatever its own what value, so case
		// 0 judges success only from the map's code.
		public void handleMessage(Message msg) {
			handler.obtainMessage(0, msg.obj).sendToTarget();
		}
	};

	/**
	 * Countdown display: msg.what is the remaining count; above zero it is shown on the button, at
	 * zero or below the button becomes clickable again with the resend text and the blue
	 * background.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int i = msg.what;
			if (i > 0) {
				ah_get_yzm_btn.setText(i + "");
			} else {
				ah_get_yzm_btn.setText("重发验证码");
				ah_get_yzm_btn.setClickable(true);
				ah_get_yzm_btn
						.setBackgroundResource(R.drawable.blue_btn_background_corners);
			}
		};
	};

	/**
	 * One listener for every clickable view here, dispatching on the view id.
	 */
	class BtnOnclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int i = v.getId();
			if (i == R.id.com_back_lin) {
				finish();
			} else if (i == R.id.ah_noData_btn) {
				// Retries loading by running initData again with the same intent.
				initData();
			} else if (i == R.id.ah_bot_btn) {
				// 首先判断是否登录 //提交数据 底部按钮
				if (Mapplication.userBean == null) {
					ShowToast.showToast("请登录", mContext.get());
					Intent intent = new Intent(mContext.get(),
							LoginActivity.class);
					intent.putExtra("position", "1");
					intent.putExtra("result_code", 10003);
					startActivity(intent);
					return;
				}
				loadingDialog = new LoadingDialog(mContext.get(),
						R.style.dialog, "正在领取...", false);
				loadingDialog.show();
				// Logged-in users skip registration and go straight to GetResultThread.
				new Thread(new GetResultThread(banner.getResult_link(), handler,
						mContext.get())).start();

			} else if (i == R.id.fws_ok_btn) {
				// 提交购物车数据 底部按钮
				loadingDialog = new LoadingDialog(mContext.get(),
						R.style.dialog, "提交数据...", false);
				loadingDialog.show();
				new Thread(new UploadCartThread(handler, mContext.get(),
						1)).start();
			} else if (i == R.id.ah_get_yzm_btn) {
				// 发送验证码
				String ah_phone = ah_phone_edit.getText().toString();
				// Empty and malformed numbers are rejected locally, so no request is sent for
				// them.
				if (ah_phone.isEmpty()) {

					ShowToast.showToast(getString(R.string.phone_hint),
							mContext.get());
				} else if (!CommonFun.patternMobilNum(ah_phone)) {

					ShowToast.showToast(getString(R.string.un_law_phone),
							mContext.get());
				} else {
					loadingDialog = new LoadingDialog(mContext.get(),
							R.style.dialog, "正在提交...", false);
					loadingDialog.show();
					new Thread(new CheckAndSendCodeThread(
							mContext.get(), handler, ah_phone,
							"getMobileCode")).start();
				}
			} else if (i == R.id.ah_get_btn) {
				String yan_zheng = ar_yzm_edit.getText().toString();
				if (yan_zheng.isEmpty()) {
					ShowToast.showToast(getString(R.string.yzm_hint),
							mContext.get());

				} else {
					// 提交
					loadingDialog = new LoadingDialog(mContext.get(),
							R.style.dialog, "正在验证...", false);
					loadingDialog.show();
					// Only the code field is checked here; the phone field is sent as it currently
					// reads, without the format check used for requesting a code.
					new Thread(new CheckCodeThread(mContext.get(),
							handler, yan_zheng, ah_phone_edit.getText()
									.toString(), "validateMobileCode"))
							.start();

				}
			} else if (i == R.id.ah_phone_clear_img) {
				ah_phone_edit.setText("");

			} else if (i == R.id.ah_yzm_clear_img) {
				ar_yzm_edit.setText("");

			} else if (i == R.id.ah_yqm_clear_img) {
				ar_yqm_edit.setText("");

			} else if (i == R.id.fws_trash_btn) {
				// The dialog isn't shown here; CommonFun.CleanCart receives it with the handler,
				// and case 8 dismisses it if it is showing.
				loadingDialog = new LoadingDialog(mContext.get(),
						R.style.dialog, "正在清空...", false);// 清空购物车
				CommonFun.CleanCart(mContext.get(),
						loadingDialog, handler);
			}
		}
	}

	class RefrashNumBroad extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Shows the bar and recounts the badge, then hides the bar again when both cartBeans
			// and ls_cartBeans are null or empty.
			if (fws_bot_btn_lin.getVisibility() == View.GONE) {
				fws_bot_btn_lin.setVisibility(View.VISIBLE);
			}
			CommonFun.setNum(buyNumView, fws_remark_text);
			if ((Mapplication.cartBeans == null || Mapplication.cartBeans.size() == 0)
					&& (Mapplication.ls_cartBeans == null || Mapplication.ls_cartBeans
							.size() == 0)) {
				fws_bot_btn_lin.setVisibility(View.GONE);
			}
		}
	}

	class ResetBroad extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Sizes the header area from the stored image size at screen width: iHight 400, iwidth
			// 800 and a 720-pixel screen give 400*720/800 = 360.
			int heigt = Mapplication.iHight * Mapplication.screen[0]
					/ Mapplication.iwidth;
			ah_img_lin.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, heigt));
		}
	}

	@Override
	public void onLowMemory() {
		// isClean is true only while removeAllViews runs; any exception is printed and the flag is
		// still reset to false.
		isClean = true;
		try {
			animation_viewGroup.removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		isClean = false;
		super.onLowMemory();
	}
}
