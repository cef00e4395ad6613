/*
 * Shows a pull-to-refresh list of shops for the signed-in user's area, with a bottom cart bar and
 * a badge count. onResume asks JxtcGoodListService for shops, and `handler` merges the result into
 * `list`, which the adapter displays. The adapter in turn posts add-to-cart events to `handler1`.
 * The clear and submit buttons start cart work whose results also arrive on `handler1`, which
 * updates the badge, the bottom bar, the shared cart fields in Mapplication and the loading
 * dialog.
 */
package com.example.runtianlife.activity.jxtc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.runtianlife.activity.frag.CartActifity;
import com.example.runtianlife.adapter.JxtcListAdapter;
import com.example.runtianlife.common.AddToCarts;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.CartBean;
import com.example.runtianlife.common.bean.JxtcShopInfo;
import com.example.runtianlife.common.bean.StaticBean;
import com.example.runtianlife.common.bean.StoreBean;
import com.example.runtianlife.common.thread.GxdzPublishService;
import com.example.runtianlife.common.thread.JxtcGoodListService;
import com.example.runtianlife.common.thread.UploadCartThread;
import com.example.runtianlife.common.weight.BadgeView;
import com.example.runtianlife.common.weight.PullToRefreshView;
import com.example.sudu.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JxtcMainActivity extends Activity implements View.OnClickListener {

	private Button fws_trash_btn, fws_ok_btn;
	private TextView fws_remark_text;
	private List<JxtcShopInfo> list, old_list;
	private PullToRefreshView jxtc_ahs_pull;
	private LinearLayout jxtc_back_icon;// 返回按钮
	private JxtcListAdapter adapter;
	private ListView jxtc_good_lv;// 加载列表
	private JxtcGoodListService jgls;
	private FrameLayout animation_viewGroup;// 动画层
	private LinearLayout fws_cart_lin;// 购物车布局
	private BadgeView buyNumView;// 购物车小圆点
	private LoadingDialog loadingDialog;// 进度框
	private LinearLayout jxtc_bot_lin;// 底部控制版
	private GxdzPublishService cps;
	private WeakReference<Context> mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before setContentView adds content, otherwise the
		// framework throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jxtcmain);
		// initUI must run first because initBaseData attaches the adapter to the list view that
		// initUI looks up.
		initUI();
		initBaseData();
		mContext = new WeakReference<Context>(this);
	}

	private void initBaseData() {
		list = new ArrayList<JxtcShopInfo>();
		// The adapter shares the same list instance that handler later appends to, and it gets
		// handler1 so it can post add-to-cart messages.
		adapter = new JxtcListAdapter(JxtcMainActivity.this, list, handler1);
		jxtc_good_lv.setAdapter(adapter);
	}

	private void initUI() {
		animation_viewGroup = CommonFun.createAnimLayout(JxtcMainActivity.this);
		fws_trash_btn = (Button) findViewById(R.id.fws_trash_btn);
		fws_ok_btn = (Button) findViewById(R.id.fws_ok_btn);
		fws_remark_text = (TextView) findViewById(R.id.fws_remark_text);
		jxtc_back_icon = (LinearLayout) findViewById(R.id.jxtc_back_icon);
		jxtc_bot_lin = (LinearLayout) findViewById(R.id.jxtc_bot_lin);
		jxtc_ahs_pull = (PullToRefreshView) findViewById(R.id.jxtc_ahs_pull);
		jxtc_good_lv = (ListView) findViewById(R.id.jxtc_good_lv);
		setOnClickListener();
		fws_cart_lin=(LinearLayout) findViewById(R.id.fws_cart_lin);
		// The badge is attached to the cart layout, so it can only be created after that view is
		// found.
		buyNumView = new BadgeView(JxtcMainActivity.this, fws_cart_lin);
	}

	private void setOnClickListener() {
		fws_trash_btn.setOnClickListener(this);
		jxtc_back_icon.setOnClickListener(this);
		fws_ok_btn.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// A fresh dialog is shown on every resume that loads the list. The list handler dismisses it
		// whatever result code arrives.
		loadingDialog = new LoadingDialog(JxtcMainActivity.this,
				R.style.dialog, "正在加载...", false);
		// With no signed-in user nothing is requested and the dialog is never shown.
		if (Mapplication.userBean != null) {
			loadingDialog.show();
			// The request uses the user's province, city and area. handler reads the results back
			// through jgls.getData(), so jgls must still hold this service when they arrive.
			jgls = new JxtcGoodListService(JxtcMainActivity.this, handler,
					Mapplication.userBean.getProvince(),
					Mapplication.userBean.getCity(),
					Mapplication.userBean.getArea(), 10, 1);
		}

		super.onResume();
	}

	// 保存门店列表
	private Handler listHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2:
				List<StoreBean> storeBeans = (List<StoreBean>) ((Map<String, Object>) msg.obj).get("storeBeans");
				StaticBean sb = StaticBean.getInstance();
				sb.setStoreBeanList(storeBeans);
				break;
			default:
				break;
			}
		};
	};

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Code 0 carries a successful load, while codes 1 and 2 only show a toast.
			switch (msg.what) {
			case 1:
				ShowToast.showToast("服务器异常", JxtcMainActivity.this);
				break;
			case 2:
				ShowToast.showToast("无数据", JxtcMainActivity.this);
				break;
			case 0:
				if (jgls != null && list != null) {
					old_list = new ArrayList<JxtcShopInfo>();
					old_list = jgls.getData();
					if (list != null) {
						List<JxtcShopInfo> numList=new ArrayList<JxtcShopInfo>();
						if (list!=null) {
							// 去掉已在列表中的店铺
							for (int i = 0; i < old_list.size(); i++) {
								 for (int j = 0; j < list.size(); j++) {
									 if (old_list.get(i).getShop_id()==list.get(j).getShop_id()) {
										numList.add(old_list.get(i));
									}
								}
							}
							
							old_list.removeAll(numList);
							// Nothing clears list, so it only grows, and each resume adds just the
							// shops not yet shown.
							list.addAll(old_list);
						}

					}
					// A new adapter is set only when there is something to show; with an empty
					// list the pull view keeps its layout visibility.
					if (list.size() > 0) {
						jxtc_ahs_pull.setVisibility(View.VISIBLE);
						adapter = new JxtcListAdapter(JxtcMainActivity.this,
								list, handler1);
						jxtc_good_lv.setAdapter(adapter);
					}
				}
				break;
			default:
				break;
			}
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		};
	};

	@SuppressWarnings("unchecked")
	public Handler handler1 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Code 1 is an add-to-cart event, 4 the cart-upload result and 200 the cart-clear
			// result; any other code is ignored.
			switch (msg.what) {
			case 1:
				if (jxtc_bot_lin.getVisibility() == View.GONE) {
					jxtc_bot_lin.setVisibility(View.VISIBLE);
				}
				// The message map must carry the item's drawable and its on-screen start position
				// under these keys.
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				Drawable drawable = (Drawable) map.get("drawable");
				int[] start_location = (int[]) map.get("start_location");
				AddToCarts addToCarts = new AddToCarts(JxtcMainActivity.this,
						true, animation_viewGroup, fws_cart_lin,buyNumView,
						fws_remark_text);
				addToCarts.doAnim(drawable, start_location);
				 // Broadcast that other screens can listen for to refresh their cart count.
				 Intent intent=new Intent("com.example.sudu.Refresh_num_s");
				  sendBroadcast(intent);
				break;
			case 4:
				Map<String, Object> map1 = (Map<String, Object>) msg.obj;
				String code1 = (String) map1.get("code");
				String message1 = (String) map1.get("message");
				CartBean cartBean = (CartBean) map1.get("cartBean");
				// Only code "0" counts as success. On success the cart screen opens; otherwise the
				// server's message is toasted.
				if (code1 != null && code1.equals("0")) {
					int cartNum = 0;
					// setNum updates the badge and remark text and returns the cart count, which
					// decides whether the bottom bar is shown.
					cartNum += CommonFun.setNum(buyNumView,
							fws_remark_text);
					if (cartNum > 0) {
						jxtc_bot_lin.setVisibility(View.VISIBLE);
					} else {
						jxtc_bot_lin.setVisibility(View.GONE);
					}
					Intent cartIntent=new Intent(JxtcMainActivity.this, CartActifity.class);
					startActivity(cartIntent);
				} else {
					ShowToast.showToast(message1, JxtcMainActivity.this);
				}
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				break;
			case 200:
				Map<String, Object> map2 = (Map<String, Object>) msg.obj;
				// The cached cart lists are dropped whatever code comes back, and the message is
				// toasted on success and failure alike.
				Mapplication.ls_cartBeans = null;
				Mapplication.cartBeans = null;
				String code2 = (String) map2.get("code");
				String message2 = (String) map2.get("message");
				if (code2 != null && code2.equals("0")) {
					int cartNum = 0;
					cartNum += CommonFun.setNum(buyNumView,
							fws_remark_text);
					if (cartNum > 0) {
						jxtc_bot_lin.setVisibility(View.VISIBLE);
					} else {
						jxtc_bot_lin.setVisibility(View.GONE);
					}
					Intent refreshIntent=new Intent("com.example.sudu.Refresh_num_s");
					 sendBroadcast(refreshIntent);
				}
				ShowToast.showToast(message2, JxtcMainActivity.this);
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				break;

			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jxtc_back_icon:
			finish();
			break;
		case R.id.fws_trash_btn:// 清空
			// This dialog is not shown here. It is handed to CommonFun.CleanCart together with
			// handler1, whose case 200 dismisses it if it is showing.
			loadingDialog = new LoadingDialog(JxtcMainActivity.this,
					R.style.dialog, "正在清空...", false);
			Mapplication.ls_cartBeans = null;
			Mapplication.cartBeans = null;
			CommonFun.CleanCart(JxtcMainActivity.this, loadingDialog, handler1);
			break;
		case R.id.fws_ok_btn:
			loadingDialog = new LoadingDialog(JxtcMainActivity.this,
					R.style.dialog, "提交数据...", false);
			loadingDialog.show();
			// The upload runs off the main thread, and its result comes back as code 4 on
			// handler1, which dismisses this dialog.
			new Thread(new UploadCartThread(handler1, mContext.get(), 1)).start();
			break;
		default:
			break;
		}
	}

}
