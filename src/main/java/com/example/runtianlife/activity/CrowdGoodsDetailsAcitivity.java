/*
 * Shows one goods item as a web page, with an order button, a badge counting cart items, and a
 * bottom bar that appears only when the cart has items. Tapping order records a CartBean in the
 * local cart through CommonFun and plays a fly-to-cart animation. When flag is 0 it also uploads
 * the cart on a worker thread; for any other flag it only broadcasts refresh intents. Worker
 * threads report back through the handler with codes 200, 4 and 5. Two broadcast receivers refresh
 * the badge or reload the cart list; they are registered in onCreate and unregistered in
 * onDestroy.
 */
package com.example.runtianlife.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.runtianlife.activity.frag.CartActifity;
import com.example.runtianlife.common.AddToCart;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.CartBean;
import com.example.runtianlife.common.bean.CrowdGoodsBean;
import com.example.runtianlife.common.bean.GoodsBean;
import com.example.runtianlife.common.thread.GetCartListThread;
import com.example.runtianlife.common.thread.UploadCartThread;
import com.example.runtianlife.common.weight.BadgeView;
import com.example.runtianlife.common.weight.ProgressBarWebview;
import com.example.sudu.R;

import java.lang.ref.WeakReference;
import java.util.Map;

public class CrowdGoodsDetailsAcitivity extends Activity {
	private LinearLayout com_back_lin;
	private TextView com_title_text;
	private ProgressBarWebview gd_webview;
	private CrowdGoodsBean goodsBean;
	private Button gd_add_btn;
	/**
	 * Read from the incoming bundle. When it is 0, the caller also controls the order button's
	 * visibility and adding an item uploads the cart at once. Any other value only broadcasts
	 * refresh intents.
	 */
	private int flag;
	private BroadcastReceiver refrashNumBroad;
	private RefreshMyBroad refreshMyBroad;
	private Button fws_ok_btn;
	private Button fws_trash_btn;
	private LinearLayout fws_cart_lin;
	private BadgeView buyNumView;
	private LinearLayout fws_bot_btn_lin;
	private TextView fws_remark_text;
	private LoadingDialog loadingDialog;
	private WeakReference<Context> mContext;
	/**
	 * Set after the first successful local add, so onDestroy tells other screens to refresh their
	 * cart count.
	 */
	boolean isAddCart;

	/**
	 * Created on the UI thread, so results posted by cart worker threads update views safely here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// On code "0", recounts the badge, shows or hides the bottom bar, and broadcasts both
			// refresh actions. The toast shows the server message whether or not the call
			// succeeded.
			case 200:
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				if (code != null && code.equals("0")) {
					int num = CommonFun.setNum(buyNumView, fws_remark_text);
					if (num > 0) {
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
				break;
			// The map must contain an Integer under "flag", because unboxing a missing value
			// throws. This local flag hides the field. When it is 0, other screens are told to
			// refresh; otherwise the cart screen opens.
			case 4:
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				Map<String, Object> maps = (Map<String, Object>) msg.obj;
				String codes = (String) maps.get("code");
				String message1 = (String) maps.get("message");
				int flag = (Integer) maps.get("flag");
				if (codes != null && codes.equals("0")) {
					CommonFun.setNum(buyNumView, null);
				}
				if (flag == 0) {

					Intent intent = new Intent("com.example.sudu.Refresh_num_s");
					sendBroadcast(intent);
					Intent intent1 = new Intent("com.example.sudu.Refresh_num");
					sendBroadcast(intent1);
				} else {
					Intent intent = new Intent(mContext.get(), CartActifity.class);
					startActivity(intent);

				}
				break;

			// Carries no payload; it only recounts the badge and bar from the current cart state.
			case 5:
				int num = CommonFun.setNum(buyNumView, fws_remark_text);
				if (num > 0) {
					fws_bot_btn_lin.setVisibility(View.VISIBLE);
				} else {
					fws_bot_btn_lin.setVisibility(View.GONE);
				}
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				break;

			default:
				break;
			}
		}

	};

	@Override
	protected void onDestroy() {
		if (isAddCart) {
			Intent intent = new Intent("com.example.sudu.Refresh_num");
			sendBroadcast(intent);
		}
		// Each receiver is nulled after unregistering so it is not unregistered a second time.
		if (refrashNumBroad != null) {
			unregisterReceiver(refrashNumBroad);
			refrashNumBroad = null;
		}
		if (refreshMyBroad != null) {
			unregisterReceiver(refreshMyBroad);
			refreshMyBroad = null;
		}

		super.onDestroy();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.goods_detail_pager);
		// Must be set before initUI, because the BadgeView constructor reads mContext.get().
		mContext = new WeakReference<Context>(this);
		initUI(); // 初始化控件対象
		// Listeners are set before initData so that the WebViewClient is in place before loadUrl,
		// and the first onPageFinished recounts the badge.
		setListener();
		initData();
		setBroad();
		super.onCreate(savedInstanceState);
	}

	private void setBroad() {
		IntentFilter mFilter = new IntentFilter(
				"com.example.sudu.Refresh_num");
		refrashNumBroad = new RefrashNumBroad();
		registerReceiver(refrashNumBroad, mFilter);
		IntentFilter mFilter2 = new IntentFilter(
				"com.example.sudu.Refresh_my_store");
		refreshMyBroad = new RefreshMyBroad();
		registerReceiver(refreshMyBroad, mFilter2);
	}

	// 初始化界面对象
	private void initUI() {
		com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		com_title_text = (TextView) findViewById(R.id.com_title_text);
		TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.GONE);
		ImageView com_home_img=(ImageView) findViewById(R.id.com_home_img);
		com_home_img.setVisibility(View.GONE);
		gd_webview = (ProgressBarWebview) findViewById(R.id.gd_webview);
		gd_webview.getSettings().setJavaScriptEnabled(true);
		gd_add_btn = (Button) findViewById(R.id.gd_add_btn);
		fws_ok_btn = (Button) findViewById(R.id.fws_ok_btn);
		fws_trash_btn = (Button) findViewById(R.id.fws_trash_btn);
		fws_cart_lin = (LinearLayout) findViewById(R.id.fws_cart_lin);
		fws_bot_btn_lin = (LinearLayout) findViewById(R.id.ah_cart_lin);
		fws_remark_text = (TextView) findViewById(R.id.fws_remark_text);
		// The badge is anchored to the cart area, which is also the animation's target in the add
		// handler.
		buyNumView = new BadgeView(mContext.get(), fws_cart_lin);
		buyNumView.setTextColor(Color.WHITE);
		buyNumView.setBackgroundResource(R.drawable.area_select);
		buyNumView.setTextSize(12);

	}

	private void setListener() {
		// Returning true after loading the link keeps navigation inside this WebView instead of
		// handing it to another app.
		gd_webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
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
				// The cart count is recomputed after every page load, including links followed
				// inside the page.
				int num = CommonFun.setNum(buyNumView, fws_remark_text);
				if (num > 0) {
					fws_bot_btn_lin.setVisibility(View.VISIBLE);
				} else {
					fws_bot_btn_lin.setVisibility(View.GONE);
				}

			}
		});
		BtnOnclick btnOnclick = new BtnOnclick();
		com_back_lin.setOnClickListener(btnOnclick);
		gd_add_btn.setOnClickListener(btnOnclick);
		fws_ok_btn.setOnClickListener(btnOnclick);
		fws_trash_btn.setOnClickListener(btnOnclick);
	}

	private void initData() {
		Intent intent = getIntent();
		// The intent must carry a Bundle under "bundle" holding "goodsBean" and "flag"; without
		// them this throws.
		Bundle bundle = intent.getExtras().getBundle("bundle");
		Parcelable bean = bundle.getParcelable("goodsBean");
		if (bean instanceof GoodsBean) {
			// The goods lists send a GoodsBean; its id, stock flag and page are all this screen reads.
			GoodsBean goods = (GoodsBean) bean;
			goodsBean = new CrowdGoodsBean();
			goodsBean.setId(goods.getId());
			goodsBean.setIsempty(goods.getIsempty());
			goodsBean.setDetail_url(goods.getDetail_url());
		} else {
			// Any other Parcelable type fails this cast.
			goodsBean = (CrowdGoodsBean) bean;
		}
		flag = bundle.getInt("flag");
		com_title_text.setText("商品详情");
		String isEY = goodsBean.getIsempty();
		boolean aclick = false;
		int rsid = this.getResources().getColor(R.color.white);
		// When isempty is "1", the button reads "restocking" in light red and is not clickable.
		// Any other value, including null, shows "order" in white and is clickable.
		if (isEY != null && isEY.equals("1")) {
			isEY = "补货中";
			rsid = this.getResources().getColor(R.color.light_red);
		} else {
			isEY = "订购";
			aclick = true;
		}
		gd_add_btn.setClickable(aclick);
		gd_add_btn.setText(isEY);
		gd_add_btn.setTextColor(rsid);
		String url = goodsBean.getDetail_url();
		// For example, ".../uid//id/5" becomes ".../uid/20/id/5".
		if (url.contains("uid//")) {
			url = url.replace("uid//", "uid/20/");
			System.out.println(url);
		}
		gd_webview.loadUrl(url);
		CommonFun.setNum(buyNumView, null);
		if (flag == 0) {
			// bV is applied directly as a View visibility constant such as VISIBLE or GONE.
			int bV = bundle.getInt("bV");
			gd_add_btn.setVisibility(bV);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}

	class BtnOnclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.com_back_lin) {
				finish();
			} else if (id == R.id.gd_add_btn) {
				// If the user is not logged in, nothing is added; the login screen opens with
				// position and result_code extras.
				if (Mapplication.userBean == null) {
					ShowToast.showToast("请登录", mContext.get());
					Intent intent = new Intent(mContext.get(), LoginActivity.class);
					intent.putExtra("position", "1");
					intent.putExtra("result_code", 10003);
					startActivity(intent);
				} else {

					CartBean cartBean = new CartBean();
					cartBean.setGoods_id(goodsBean.getId());
					cartBean.setNum(1);
					// An item already in the local cart is not added again, and its quantity is
					// not raised.
					if (CommonFun.checkLsCarts(cartBean)) {
						ShowToast.showToast("该商品已经添加到购物车", mContext.get());
					} else {
						if (!isAddCart) {
							isAddCart = true;
						}
						CommonFun.addToLSCarts(cartBean);
						final ImageView ball = new ImageView(mContext.get());
						ball.setImageResource(R.drawable.sign);
						// The ball starts at half of each screen dimension; for example, 1080 by
						// 1920 gives (540, 960).
						int[] startLocation = {
								Mapplication.screen[0] / 2,
								Mapplication.screen[1] / 2
						};
						
						AddToCart addToCart = new AddToCart(mContext.get(), fws_cart_lin,
								new android.view.animation.Animation.AnimationListener() {

									@Override
									public void onAnimationStart(
											android.view.animation.Animation animation) {
										ball.setVisibility(View.VISIBLE);
									}

									@Override
									public void onAnimationRepeat(
											android.view.animation.Animation animation) {

									}

									@Override
									public void onAnimationEnd(
											android.view.animation.Animation animation) {
										// The badge is refreshed only once the animation ends, so
										// the count changes when the ball lands.
										ball.setVisibility(View.GONE);
										CommonFun.setNum(buyNumView,
												null);
									}
								});
						addToCart.setAnim(ball,startLocation);
						if (flag != 0) {
							Intent intent = new Intent("com.example.sudu.Refresh_num_s");
							sendBroadcast(intent);

							// 刷新角标
							Intent intent1 = new Intent("com.example.sudu.Refresh_num");
							sendBroadcast(intent1);
						}

						if (flag == 0) {
							loadingDialog = new LoadingDialog(mContext.get(),
									R.style.dialog, "提交数据...", false);
							loadingDialog.show();
							// The upload runs on a worker thread, and the loading dialog is
							// dismissed by the handler when the result arrives.
							new Thread(new UploadCartThread(handler, mContext.get(), flag)).start();
						}
					}
				}
			} else if (id == R.id.fws_ok_btn) {
				loadingDialog = new LoadingDialog(mContext.get(), R.style.dialog,
						"提交数据...", false);
				loadingDialog.show();
				// The confirm button always uploads with flag 1.
				new Thread(new UploadCartThread(handler, mContext.get(), 1)).start();
			} else if (id == R.id.fws_trash_btn) {
				// The dialog is not shown here; CleanCart receives it together with the handler.
				loadingDialog = new LoadingDialog(mContext.get(), R.style.dialog,
						"正在清空...", false);
				CommonFun.CleanCart(mContext.get(), loadingDialog, handler);
			} else {
				loadingDialog = new LoadingDialog(mContext.get(), R.style.dialog,
						"提交数据...", false);
				loadingDialog.show();
				new Thread(new UploadCartThread(handler, mContext.get(), 1)).start();
			}

		}
	}

	/**
	 * Shows the bar first, then recounts. It hides the bar again only when both the server cart
	 * list and the local cart list are null or empty.
	 */
	class RefrashNumBroad extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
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

	class RefreshMyBroad extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Reloads the cart on a worker thread; the result comes back through the handler.
			new Thread(new GetCartListThread(mContext.get(), handler)).start();

		}

	}

}
