/*
 * Shows one product's detail page in a WebView and lets a logged-in user set its order quantity,
 * clear the cart, share the product or go on to checkout. Button taps and broadcasts start worker
 * threads, and each worker reports back through the single handler by message code. The handler
 * updates the cart-count badge, the bottom bar and the summary text, and opens the cart or
 * order-confirm screen. Cart changes are announced with the Refresh_num broadcasts, which this
 * activity also receives, so it re-fetches its own badge count after each one.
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
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.runtianlife.activity.frag.CartActifity;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.ShareUtil;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.ShareBean;
import com.example.runtianlife.common.bean.groupBean;
import com.example.runtianlife.common.thread.GetCartListThread;
import com.example.runtianlife.common.thread.RmAllCart;
import com.example.runtianlife.common.thread.UploadCartThread;
import com.example.runtianlife.common.thread.getCartNumThread;
import com.example.runtianlife.common.weight.BadgeView;
import com.example.runtianlife.common.weight.MyDialog;
import com.example.runtianlife.common.weight.ProgressBarWebview;
import com.example.sudu.R;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 */
public class GoodsDetailsAcitivity extends Activity {

	/** 标题返回标识 */
	private LinearLayout com_back_lin;

	/** 标题 */
	private TextView com_title_text;

	/** 内容界面 */
	private ProgressBarWebview gd_webview;

	/** 进度框 */
	private LoadingDialog loadingDialog;

	/**
	 * Opens the quantity dialog, which ends in an editGoodsNum request for this product.
	 */
	private Button gd_add_btn;
	/** 列表传过来的数据封装对象 */
	groupBean mgroupBean;


	/**
	 * Cart item count, last set from the "areas" value of a 258 message and echoed in the summary
	 * text.
	 */
	int cartnum;

	/**
	 * Holds whichever dialog is open (quantity or clear-cart), so its button listeners can dismiss
	 * it.
	 */
	MyDialog myDialog;

	/**
	 * Count badge drawn over fws_cart_lin; CommonFun.setNum refreshes it and returns the count the
	 * handler uses to show or hide the bottom bar.
	 */
	private BadgeView buyNumView;

	/**
	 * Weak reference to this activity, used by the handler, dialogs and workers for a Context; it
	 * must be set before initUI builds the badge.
	 */
	private WeakReference<Context> mContext;

	/** 底部购买按钮 */
	private Button fws_ok_btn;
	/** 底部清空按钮 */
	private Button fws_trash_btn;
	/** 底部购买按钮Lin */
	private LinearLayout fws_bot_btn_lin;
	/**
	 * Summary line that shows how many items are in the cart.
	 */
	private TextView fws_remark_text;

	/**
	 * Anchor view that the count badge is attached to.
	 */
	private LinearLayout fws_cart_lin;
	
	/**
	 * Listens for Refresh_num and re-fetches the badge count; unregistered in onDestroy.
	 */
	private BroadcastReceiver refrashNumBroad;
	/**
	 * Listens for Refresh_my_store and re-fetches the cart list.
	 */
	private RefreshMyBroad refreshMyBroad;
	


	/**
	 * When true, onDestroy sends a Refresh_num broadcast so other screens update their counts.
	 */
	boolean isAddCart;

	/** 分享按钮 */
	TextView com_set_text;

	/**
	 * Built on the thread that creates the activity, so workers post results here and every view
	 * change runs on the UI thread; msg.what picks the branch and msg.obj carries a map with
	 * "code" and "message" keys.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			// Result of a cart upload: always closes the progress dialog, then either broadcasts
			// refreshes (flag 0) or opens the cart screen (any other flag).
			if (msg.what == 4) {

				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");

				int flag = (Integer) map.get("flag");
				if (code != null && code.equals("0")) {
					CommonFun.setNum(buyNumView, null);

				}

				if (flag == 0) {
					Intent intent = new Intent("com.example.sudu.Refresh_num_s");
					sendBroadcast(intent);
					Intent intent1 = new Intent("com.example.sudu.Refresh_num");
					sendBroadcast(intent1);

				} else {
					Intent intent = new Intent(mContext.get(),
							CartActifity.class);
					startActivity(intent);
				}

			} else if (msg.what == 200) {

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

			} else if (msg.what == 5) {
				int num = CommonFun.setNum(buyNumView, fws_remark_text);
				if (num > 0) {
					fws_bot_btn_lin.setVisibility(View.VISIBLE);
				} else {
					fws_bot_btn_lin.setVisibility(View.GONE);
				}
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			} else if (msg.what == 263) {

				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				ToastUtil.showMessage(message);
				
				Intent intent = new Intent("com.example.sudu.Refresh_num");
				sendBroadcast(intent);

			} else if (msg.what == 258) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				cartnum = (Integer) map.get("areas");
				fws_remark_text.setText("您订购了" + cartnum
						+ "件商品");

			} else if (msg.what == 265) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				groupBean cartBean = (groupBean) map.get("cartBean");
				String num = (String) map.get("num");
				if (code != null && code.equals("0")) {
					Intent intent = new Intent(GoodsDetailsAcitivity.this,
							Activity_GroupOrderConfirm.class);
					intent.putExtra("mgroupBean", cartBean);
					intent.putExtra("num", num);

					startActivity(intent);
				}

			}

		}
	};

	@Override
	protected void onDestroy() {
		// Receivers are unregistered and nulled so they stop calling back into a destroyed
		// activity, and a second pass cannot unregister them twice.
		if (isAddCart) {
			Intent intent = new Intent("com.example.sudu.Refresh_num");
			sendBroadcast(intent);
		}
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
		// Must run before setContentView, or the window feature can no longer be changed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.goods_detail_pager);
		// Order matters: mContext feeds the badge in initUI, setListener needs the views from
		// initUI, and initData needs both the web view and the badge.
		mContext = new WeakReference<Context>(this);
		initUI();
		setListener();
		initData();
		setBroad();
		super.onCreate(savedInstanceState);
	}
	/**
	 * Registered last, after the views exist, because both receivers start workers that report to
	 * the handler.
	 */
	private void setBroad() {
		// 监听刷新购物车数量广播
		IntentFilter refrashNumFilter = new IntentFilter(
				"com.example.sudu.Refresh_num");
		refrashNumBroad = new RefrashNumBroad();
		registerReceiver(refrashNumBroad, refrashNumFilter);
		// 监听刷新my购物车
		IntentFilter refreshMyFilter = new IntentFilter(
				"com.example.sudu.Refresh_my_store");
		refreshMyBroad = new RefreshMyBroad();
		registerReceiver(refreshMyBroad, refreshMyFilter);
	}
	

	private void initUI() {

		com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.VISIBLE);
		com_set_text.setText("分享");
		ImageView com_home_img = (ImageView) findViewById(R.id.com_home_img);
		com_home_img.setVisibility(View.GONE);

		gd_webview = (ProgressBarWebview) findViewById(R.id.gd_webview);

		// Detail pages are loaded with JavaScript enabled.
		gd_webview.getSettings().setJavaScriptEnabled(true);
		gd_add_btn = (Button)findViewById(R.id.gd_add_btn);
		
		fws_ok_btn = (Button) findViewById(R.id.fws_ok_btn);
		fws_trash_btn = (Button) findViewById(R.id.fws_trash_btn);
		fws_cart_lin = (LinearLayout) findViewById(R.id.fws_cart_lin);
		// Bound to the ah_cart_lin id, not an fws_ id; this bar is shown or hidden by the cart
		// count.
		fws_bot_btn_lin = (LinearLayout) findViewById(R.id.ah_cart_lin);
		fws_remark_text = (TextView) findViewById(R.id.fws_remark_text);

		buyNumView = new BadgeView(mContext.get(), fws_cart_lin);
		buyNumView.setTextColor(Color.WHITE);
		buyNumView.setBackgroundResource(R.drawable.area_select);
		buyNumView.setTextSize(12);

		// Fetches the starting cart count in the background; its result reaches the handler, which
		// redraws the badge.
		new Thread(new getCartNumThread(this, handler)).start();

	}

	private void setListener() {

		gd_webview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Loads each link in this same view and returns true, so navigation stays inside
				// the activity.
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

			}

		});

		BtnOnclick btnOnclick = new BtnOnclick();
		com_back_lin.setOnClickListener(btnOnclick);
		gd_add_btn.setOnClickListener(btnOnclick);
		fws_ok_btn.setOnClickListener(btnOnclick);
		fws_trash_btn.setOnClickListener(btnOnclick);
		com_set_text.setOnClickListener(btnOnclick);

	}

	class BtnOnclick implements OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.com_back_lin:
				finish();
				break;

			case R.id.gd_add_btn:
				
				// A null userBean means no one is logged in, so the user is sent to the login
				// screen with position and result_code extras.
				if (Mapplication.userBean == null) {
					ShowToast.showToast("请登录", mContext.get());
					Intent intent = new Intent(mContext.get(), LoginActivity.class);
					intent.putExtra("position", "1");
					intent.putExtra("result_code", 10003);
					startActivity(intent);
				} else {
					final EditText editText = new EditText(GoodsDetailsAcitivity.this);
					// Digits only, with no sign and no decimal point, so the text is either empty
					// or all digits when parseInt reads it.
					DigitsKeyListener numericOnlyListener = new DigitsKeyListener(
							false, false);
					editText.setKeyListener(numericOnlyListener);
					myDialog = new MyDialog(
							GoodsDetailsAcitivity.this,
							R.style.AlertDialogStyle,
							"请输入订购数量",
							editText,
							getString(R.string.sure),
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									if (editText.getText().toString() == null
											|| editText.getText().toString().equals("")) {
										ToastUtil.showMessage("请输入订购数量",
												0);
										return;
									}
									int num = Integer.parseInt(editText
											.getText().toString());
									// Zero is refused with a toast; for example, entering "3"
									// starts UpDateCart with the string "3" and closes the dialog.
									if (num <= 0) {
										ToastUtil.showMessage("订购数量必选大于0",
												0);
									} else {
										new Thread(new UpDateCart(
												mgroupBean,
												num+"",
												handler))
												.start();
										myDialog.dismiss();
									}
								}
							}, getString(R.string.cancel), new OnClickListener() {

								@Override
								public void onClick(View v) {
									myDialog.dismiss();
								}
							});
					myDialog.show();

				}
				break;
			case R.id.com_set_text:
				ShareBean shareBean = new ShareBean();
				// Share data comes from the bean passed in through the intent; the image URL is a
				// fixed host prefix followed by the bean's pic_url.
				shareBean.setTitle(mgroupBean.getGoods_name());
				shareBean.setDesc(mgroupBean.getGoods_brief());
				shareBean.setLink(mgroupBean.getShare_url());
				shareBean.setImgUrl("http://img.example"
						+ mgroupBean.getPic_url());
				ShareUtil shareUtil = new ShareUtil(shareBean,
						GoodsDetailsAcitivity.this);
				shareUtil.Show();
				break;
			case R.id.fws_ok_btn:
				loadingDialog = new LoadingDialog(mContext.get(),
						 R.style.dialog, "提交数据...", false);
				loadingDialog.show();
				// Uploads the cart with flag 1; the progress dialog stays open until the handler
				// gets the result.
				new Thread(new UploadCartThread(handler, mContext.get(), 1))
						.start();
				break;
			case R.id.fws_trash_btn:

				LinearLayout layout = new LinearLayout(
						GoodsDetailsAcitivity.this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				layout.setLayoutParams(params);
				layout.setGravity(Gravity.CENTER);
				layout.setPadding(10, 10, 10, 10);

				TextView textView = new TextView(GoodsDetailsAcitivity.this);
				textView.setTypeface(Mapplication.typef);
				textView.setText("购物车清空后无法恢复,确定清空？");
				textView.setGravity(Gravity.CENTER);
				layout.addView(textView);

				myDialog = new MyDialog(GoodsDetailsAcitivity.this,
						R.style.AlertDialogStyle, "清空购物车", layout, "确定",
						new OnClickListener() {

							@Override
							public void onClick(View v) {

								loadingDialog = new LoadingDialog(mContext
										.get(), R.style.dialog, "正在清空...",
										false);
								loadingDialog.show();
								// Clearing starts only after the user confirms; its progress
								// dialog is dismissed by the handler.
								new Thread(new RmAllCart(handler,
										GoodsDetailsAcitivity.this)).start();

								myDialog.dismiss();

							}
						}, "取消", new OnClickListener() {

							@Override
							public void onClick(View v) {
								myDialog.dismiss();
							}
						});
				myDialog.show();

				break;

			// Same upload as the purchase button, for any other view that reaches this listener.
			default:
				loadingDialog = new LoadingDialog(mContext.get(),
						 R.style.dialog, "提交数据...", false);
				loadingDialog.show();
				new Thread(new UploadCartThread(handler, mContext.get(), 1))
						.start();
				break;
			}
		}

	}

	/**
	 * Sends the chosen quantity for one product to the server and always answers with a 265
	 * message.
	 */
	class UpDateCart extends Thread {
		Handler handler;
		private groupBean cartBean;
		private String num;

		public UpDateCart(groupBean cartBean, String num,
				Handler handler) {
			this.cartBean = cartBean;
			this.num = num;
			this.handler = handler;

		}

		@Override
		public void run() {

			String code = null;
			String message = null;
			String nums = null;

			List<NameValuePair> params = new ArrayList<NameValuePair>();

			params.add(new BasicNameValuePair("goodsId", cartBean
					.getGoods_id() + ""));
			params.add(new BasicNameValuePair("goodsNum", num));
			// Blocks this worker thread until the server replies; a null result means the request
			// failed.
			String result = CommonFun.connectPhpPost(params, "editGoodsNum");

			if (result != null) {
				ParseJson pj = new ParseJson(result);
				code = pj.getString("errorCode");
				message = pj.getString("msg");
				String data = pj.getString("info");
				try {
					JSONObject jsonobj = new JSONObject(data);
					// Failure to parse "info" as JSON is only logged, leaving nums null.
					nums = jsonobj.optString("goodsNum");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// No errorCode, from no reply or a reply without one, is shown as a connection
			// failure.
			if (code == null) {
				message = getString(R.string.conect_fail);
			}

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("code", code);
			map.put("message", message);
			map.put("cartBean", cartBean);
			map.put("num", nums);
			handler.obtainMessage(265, map).sendToTarget();

		}
	}

	class RefrashNumBroad extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each Refresh_num broadcast, including those this activity sends, starts a fresh
			// count fetch.
			new Thread(new getCartNumThread(
					GoodsDetailsAcitivity.this, handler)).start();

		}
	}

	class RefreshMyBroad extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			new Thread(new GetCartListThread(mContext.get(),
					handler)).start();

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initData() {
		com_title_text.setText("商品详情");
		// The caller must supply the groupBean extra, since its detail URL is read at once.
		mgroupBean = (groupBean) getIntent().getSerializableExtra("groupBean");
		String url = mgroupBean.getDetail_url();
		// An empty uid path segment is filled in, e.g. ".../uid//p" becomes ".../uid/20/p"; other
		// URLs load unchanged.
		if (url.contains("uid//")) {
			url = url.replace("uid//", "uid/20/");
			System.out.println(url);
		}
		gd_webview.loadUrl(url);
		// Draws the badge at once from the value CommonFun already holds, before the fetch started
		// in initUI returns.
		CommonFun.setNum(buyNumView, null);
	}
}
