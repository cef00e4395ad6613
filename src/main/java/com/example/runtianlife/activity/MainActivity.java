/*
 * Hosts the app's bottom-tab screen: each tab tag maps to one lazily created fragment that is
 * shown while the others are hidden inside the am_frame container. A shared Handler acts as a
 * small state machine on the main thread. It receives results from worker threads, reads the saved
 * delivery address, looks up a store for it and broadcasts refreshes. Four broadcast receivers
 * registered in onCreate and unregistered in onDestroy let other screens switch tabs, reload the
 * cart or re-select the store. onCreate also starts the update check, binds CheckNetService,
 * registers push and, for a logged-in user, initialises and logs in to the messaging SDK.
 */
package com.example.runtianlife.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.runtianlife.activity.frag.DiscoveryFrag;
import com.example.runtianlife.activity.frag.FragShare;
import com.example.runtianlife.activity.frag.PersonalFrag;
import com.example.runtianlife.activity.frag.StoreFrag;
import com.example.runtianlife.activity.frag.WeStoreFrag;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.LocationBean;
import com.example.runtianlife.common.MD5;
import com.example.runtianlife.common.MainDoUpdate;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.SharePreferenceUtil;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.AppVersionsRest;
import com.example.runtianlife.common.bean.StoreBean;
import com.example.runtianlife.common.thread.CheckUpdateThread;
import com.example.runtianlife.common.thread.GetCartListThread;
import com.example.runtianlife.common.thread.GetShopByxyThread;
import com.example.runtianlife.service.CheckNetService;
import com.example.sudu.R;
import com.example.xg.XGPushServices;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.beans.ECAuthParameters;
import com.yuntongxun.kitsdk.fragment.ConversationListFragment;
import com.yuntongxun.kitsdk.listener.OnConnectSDKListener;
import com.yuntongxun.kitsdk.listener.OnInitSDKListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MainActivity extends FragmentActivity implements ConversationListFragment.OnUpdateMsgUnreadCountsListener,
		ConversationListFragment.OnInitFragment {

	private LinearLayout am_bot_lin, am_order_message, am_person_lin,
			am_weStore_lin, am_order_lin;
	private TextView am_order_text;
	/**
	 * Static, so the values outlive this activity instance for the whole process; flags stays -1
	 * only until the first mainLinOnclick call.
	 */
	public static int flag = -1;
	public static int flags = -1;
	FragmentManager fragements;
	/**
	 * Caches one fragment per tab tag, so each fragment is added to the container once and is
	 * later only shown or hidden.
	 */
	private Map<String, Fragment> FragMap = new HashMap<String, Fragment>();
	private RefreshCartsBroad refreshCartsBroad;
	private RefreshBorad refreshBorad;
	private RefreshToStoreBorad toStoreBorad;
	private RefreshTitleBroad refreshtitleBroad;
	/**
	 * Holds the activity weakly; get() returns null once the activity has been collected, and
	 * every mContext.get() below assumes it has not.
	 */
	private WeakReference<Context> mContext;
	private LoadingDialog loadingDialog;
	private Handler handler1 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			}
		}
	};

	/**
	 * Maps each tab tag to a pair of drawables: key 0 is the unselected icon and key 1 is the
	 * selected icon. initData fills it and setBtnBackground reads it.
	 */
	Map<String, Object> resMap = new HashMap<String, Object>();
	/**
	 * Runs on the main thread and is handed to CheckUpdateThread, GetCartListThread and
	 * GetShopByxyThread, so UI work triggered by their results happens here. Codes 3, 203 and 204
	 * form the chain saved address, then store lookup, then store applied.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 加载购物车列表
				// The refresh broadcast is sent only when the cart holds at least one item; for a
				// null or empty cart nothing is sent.
				if (Mapplication.cartBeans != null
						&& Mapplication.cartBeans.size() > 0) {
					Intent intent = new Intent(
							"com.example.sudu.Refresh_carts");
					MainActivity.this.sendBroadcast(intent);
				}
				break;
			case 1:
				break;
			case 2:// 检查更新
				AppVersionsRest appVerBean = (AppVersionsRest) msg.obj;
				if (appVerBean != null) {
					MainDoUpdate update = new MainDoUpdate(mContext.get(),
							appVerBean);
					update.ShowWindow();
				}
				// Code 3 is posted whether or not an update was found, so loading the address
				// always follows the update check. Together with the post at the end of onCreate,
				// code 3 can run twice.
				handler.obtainMessage(3).sendToTarget();
				break;
			case 3:// 获取地址
				SharePreferenceUtil spu = new SharePreferenceUtil(
						mContext.get(), "life_share");
				addr = spu.getAddr();
				if (addr != null && !addr.isEmpty()) {
					// The saved address is one "@"-separated string. Index 0 is the user id, 1 the
					// address id, 2 the shop id, 3 the address, 5 the city, 6 the district, 9 the
					// longitude and 10 the latitude. A record with exactly 11 fields passes the
					// length check (11 > 10); one with 10 fields is ignored. A non-numeric field 9
					// or 10 makes Double.parseDouble throw.
					String []addAr=addr.split("@");
					if(addAr.length>10){
						if(addAr.length>2){
							if (Mapplication.userBean != null) {
								// The saved address is applied only when it belongs to the
								// logged-in user; with no user, or a different id, nothing
								// changes.
								if(Mapplication.userBean.getUser_id().equals(addAr[0])){
									Mapplication.locationBean=new LocationBean();
									String shopid=addAr[2];
									Mapplication.sAddid=addAr[1];
									Mapplication.locationBean.setAddr(addAr[3]);
									Mapplication.locationBean.setLontitude(Double.parseDouble(addAr[9]));
									Mapplication.locationBean.setAddr(addAr[3]);
									Mapplication.locationBean.setLatitude(Double.parseDouble(addAr[10]));
									Mapplication.locationBean.setDistrict(addAr[6]);
									Mapplication.locationBean.setCity(addAr[5]);
									handler.obtainMessage(203,shopid).sendToTarget();
								}
							}
						}
						
					}
					
				}
				break;
			case 203:// 根据经纬度获取门店
				String shopid=(String)msg.obj;
				// Any dialog still open is dismissed first, so at most one loading dialog is
				// visible. Case 204 dismisses the one shown here.
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				loadingDialog = new LoadingDialog(mContext.get(), R.style.dialog,
						"正在加载...", false);
				loadingDialog.show();
				Mapplication.registerAnsysPool.submit(new GetShopByxyThread(
						mContext.get(), handler, null));
				break;
			case 204://获取门店
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				// The map must carry "result" as an Integer; a missing or null value makes this
				// unboxing throw.
				int result = (Integer) map.get("result");
				// Both cart lists are cleared before the new store id is set, because the old cart
				// belonged to the previous store.
				Mapplication.ls_cartBeans = null;
				Mapplication.cartBeans = null;
				Mapplication.storeBean = new StoreBean();
				Mapplication.storeBean.setId(result);
				Intent intent1 = new Intent("com.example.sudu.Refresh_first_goods");
				Mapplication.getContext().sendBroadcast(intent1);
				Intent intent = new Intent("com.example.sudu.Refresh_my_store");
				Mapplication.getContext().sendBroadcast(intent);
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				break;
			}
		}
	};
	private String addr;
	/**
	 * Time of the last back press that showed the exit toast. It starts at 0, so the first press
	 * always shows the toast.
	 */
	private long backTime;

	@Override
	protected void onDestroy() {
		// The binding made in onCreate is released here whenever bindService succeeded.
		if(mBound) {
		    unbindService(mConnection);
		}
		// Each receiver is nulled after unregistering, so a second pass skips it instead of
		// unregistering twice.
		if (refreshCartsBroad != null) {
			unregisterReceiver(refreshCartsBroad);
			refreshCartsBroad = null;
		}
		if (refreshBorad != null) {
			unregisterReceiver(refreshBorad);
			refreshBorad = null;
		}
		if (refreshtitleBroad != null) {
			unregisterReceiver(refreshtitleBroad);
			refreshtitleBroad = null;
		}
		if (toStoreBorad != null) {
			unregisterReceiver(toStoreBorad);
			toStoreBorad = null;
		}
		super.onDestroy();
	}

	/**
	 * Exits the app only on a second back press within 2000 ms. Example: a press at t=10000 shows
	 * the toast and stores 10000. A press at 11500 (diff 1500) exits, while a press at 12500 (diff
	 * 2500) shows the toast again.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == event.KEYCODE_BACK ){
			if (System.currentTimeMillis() - backTime > 2000) {
				ShowToast.showToast(
						mContext.get().getString(R.string.angain_to_exit),mContext.get());
				backTime = System.currentTimeMillis();
			} else {
				Mapplication.getInstance().exit();
			}
			// Returning true consumes the back key, so the default finish of the activity never
			// runs here.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	private CheckNetService mService;
	private boolean mBound;
	/**
	 * requestWindowFeature must come before setContentView. initUI and initData must run before
	 * the first tab click, because setBtnBackground needs the views and resMap.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Mapplication.getInstance().addActivity(this);
		mContext = new WeakReference<Context>(this);
		fragements = getSupportFragmentManager();
		initUI();
		initData();
		// performClick fires whatever click handler the weStore tab has, so a tab is selected when
		// the screen first appears.
		am_weStore_lin.performClick();
		setBroad();
		new Thread(new CheckUpdateThread(mContext.get(), handler)).start();
		// 绑定网络检测服务
        Intent intent = new Intent(mContext.get(), CheckNetService.class);
        // bindService returns false when the bind fails; mBound keeps that result so onDestroy
        // unbinds only a real binding.
        mBound = bindService(intent,mConnection,Context.BIND_AUTO_CREATE);
		// 注册信鸽
		final Context mContext = this.getApplicationContext();
		XGPushManager.registerPush(mContext, new XGIOperateCallback() {
			@Override
			public void onSuccess(Object data, int flag) {
				// On successful registration the device is registered again under the user's phone
				// number, which happens only if a user is logged in.
				if (Mapplication.userBean != null) {
					XGPushManager.registerPush(MainActivity.this,Mapplication.userBean.getPhone_num());
				}
			}

			@Override
			public void onFail(Object data, int errCode, String msg) {
			}
		});
		Intent service = new Intent(mContext, XGPushServices.class);
		mContext.startService(service);
		// 初始化云通讯SDK
		if (Mapplication.userBean != null) {
			ECDeviceKit.init(Mapplication.userBean.get_subaccountsid(),
					getApplicationContext(), new OnInitSDKListener() {
						@Override
						public void onError(Exception e) {
						}

						@Override
						public void onInitialized() {
							ECAuthParameters authParameters = new ECAuthParameters();
							authParameters.setAppKey("YOUR_APP_KEY");
							authParameters.setUserId(Mapplication.userBean
									.get_voipaccount());
							authParameters
									.setAppToken("YOUR_APP_TOKEN");
							authParameters.setLoginMode(ECInitParams.LoginMode.AUTO);
							authParameters.setLoginType(ECInitParams.LoginAuthType.NORMAL_AUTH);
							ECDeviceKit.login(authParameters, new OnConnectSDKListener() {

								@Override
								public void onDisconnect(ECError arg0) {
								}

								@Override
								public void onConnectState(ECDevice.ECConnectState arg0,
										ECError arg1) {
								}

								@Override
								public void onConnect() {
								}
							});

						}
					});
		}
		flag = 2;
		handler.obtainMessage(3).sendToTarget();
	}

	/**
	 * mService is set only after the system delivers the binder; the cast assumes CheckNetService
	 * returns its LocalBinder from the same process. It goes back to null if the service process
	 * is lost.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            CheckNetService.LocalBinder binder = (CheckNetService.LocalBinder) service;
            mService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
			Log.e("", "onServiceDisconnected");
            mService = null;
        }

    };

	/**
	 * Registers the four receivers. Each field set here is what onDestroy checks before
	 * unregistering.
	 */
	private void setBroad() {
		IntentFilter filter = new IntentFilter("com.example.runtianlife.main_refresh_carts");
		refreshCartsBroad = new RefreshCartsBroad();
		registerReceiver(refreshCartsBroad, filter);

		IntentFilter filter1 = new IntentFilter("com.example.sudu.Refresh_menu");
		refreshBorad = new RefreshBorad();
		registerReceiver(refreshBorad, filter1);

		IntentFilter filter2 = new IntentFilter("com.example.sudu.Refresh_store");
		refreshtitleBroad = new RefreshTitleBroad();
		registerReceiver(refreshtitleBroad, filter2);

		IntentFilter filter3 = new IntentFilter("com.example.sudu.Refresh_to_store");
		toStoreBorad = new RefreshToStoreBorad();
		registerReceiver(toStoreBorad, filter3);
	}

	/**
	 * The order text view starts hidden.
	 */
	private void initUI() {
		// 底部按钮区域
		am_bot_lin = (LinearLayout) findViewById(R.id.am_bot_lin);
		am_weStore_lin = (LinearLayout) findViewById(R.id.am_weStore_lin);
		am_order_message = (LinearLayout) findViewById(R.id.am_order_message);
		am_order_text = (TextView) findViewById(R.id.am_order_text);
		am_order_text.setVisibility(View.GONE);
		am_order_lin = (LinearLayout) findViewById(R.id.am_order_lin);
		am_person_lin = (LinearLayout) findViewById(R.id.am_person_lin1);
	}

	private void initData() {
		// 初始化底部背景
		for (int i = 0; i < am_bot_lin.getChildCount(); i++) {
			LinearLayout child = (LinearLayout) (am_bot_lin.getChildAt(i));
			TextView text = (TextView) child.getChildAt(1);
			text.setTypeface(Mapplication.typef);
		}
		Map<Integer, Integer> childres1 = new HashMap<Integer, Integer>();
		childres1.put(0, R.drawable.pindao_off);
		childres1.put(1, R.drawable.pindao_on);
		resMap.put("weStore", childres1);// 商城

		Map<Integer, Integer> childres2 = new HashMap<Integer, Integer>();
		childres2.put(0, R.drawable.order_n);
		childres2.put(1, R.drawable.order_p);
		resMap.put("order", childres2);// 订单

		Map<Integer, Integer> childres3 = new HashMap<Integer, Integer>();
		childres3.put(0, R.drawable.message_n);
		childres3.put(1, R.drawable.message_p);
		resMap.put("mes", childres3);// 消息

		Map<Integer, Integer> childres5 = new HashMap<Integer, Integer>();
		childres5.put(0, R.drawable.personal_n);
		childres5.put(1, R.drawable.personal_p);
		resMap.put("person", childres5);// 我
	}

	/**
	 * Any tag other than the four checked falls back to PersonalFrag. "person" and unknown tags
	 * therefore get the same fragment type.
	 */
	private Fragment initFragmentByTag(String tag) {
		Fragment frag;
		if (tag.equals("weStore")) {
			frag = new WeStoreFrag();
		} else if (tag.equals("order")) {
			frag = new DiscoveryFrag();
		} else if (tag.equals("mes")) {
			frag = new FragShare();
		} else if (tag.equals("store")) {
			frag = new StoreFrag();
		} else {
			frag = new PersonalFrag();
		}
		return frag;
	}

	/**
	 * Hides every cached fragment except the one for tag, all in one transaction.
	 * commitAllowingStateLoss avoids an exception when this runs after the activity state has been
	 * saved.
	 */
	private void hideOtherFragment(String tag) {
		// 隐藏其他的frag
		FragmentTransaction ft = fragements.beginTransaction();
		Iterator<String> iterator = FragMap.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			if (!key.equals(tag)) {
				Fragment frag = FragMap.get(key);
				if (frag != null && !frag.isHidden()) {
					System.out.println("隐藏->" + key);
					ft.hide(frag);
				}
			}
		}

		ft.commitAllowingStateLoss();
	}

	/**
	 * Each child of am_bot_lin must be a LinearLayout whose child 0 is a RelativeLayout holding
	 * the icon ImageView, and whose child 1 is the label. Its tag must be a key of resMap, or the
	 * lookup returns null and unboxing throws.
	 */
	private void setBtnBackground(String tagkey) {
		for (int i = 0; i < am_bot_lin.getChildCount(); i++) {
			LinearLayout child = (LinearLayout) (am_bot_lin.getChildAt(i));
			TextView text = (TextView) child.getChildAt(1);
			RelativeLayout ralsUnread = (RelativeLayout) child.getChildAt(0);
			ImageView img = (ImageView) ralsUnread.getChildAt(0);
			String tag = (String) child.getTag();
			int drawableid = 0;
			Map<Integer, Integer> childres = (Map<Integer, Integer>) resMap
					.get(tag);

			drawableid = childres.get(0);
			int textColor = getResources().getColor(R.color.first_bot_text);
			// Only the tab whose tag equals tagkey gets the selected icon and main_color. With
			// tagkey "store", no tab is highlighted unless one carries that tag.
			if (tagkey.equals(tag)) {
				drawableid = childres.get(1);
				textColor = getResources().getColor(R.color.main_color);
			}
			text.setTextColor(textColor);
			img.setImageResource(drawableid);
		}
	}

	/**
	 * Only the view's tag is read, so callers can pass a synthetic View. The very first call in
	 * the process ignores that tag and opens "mes", then sets flags so later calls use the tag.
	 */
	public void mainLinOnclick(View v) {
		String tag = (String) v.getTag();
		String tagkey;
		if (flags == -1) {
			tagkey = "mes";
			flags = 1;
		} else {
			tagkey = (String) v.getTag();
		}
		setBtnBackground(tagkey);

		Fragment currFrag = FragMap.get(tagkey);
		// The first visit creates, caches and adds the fragment after hiding the others. A later
		// visit only shows it again if it is hidden, so clicking the current tab does nothing.
		if (currFrag == null) {
			currFrag = initFragmentByTag(tagkey);
			FragMap.put(tagkey, currFrag);
			hideOtherFragment(tagkey);
			FragmentTransaction ft = fragements.beginTransaction();
			// 添加
			ft.add(R.id.am_frame, currFrag, tagkey);
			ft.commitAllowingStateLoss();
		} else {
			// 判断是否隐藏,隐藏就显示
			if (currFrag.isHidden()) {
				hideOtherFragment(tagkey);
				FragmentTransaction ft = fragements.beginTransaction();
				ft.show(currFrag);
				ft.commitAllowingStateLoss();
			}
		}
	}

	/**
	 * Selects the tab named by the "tag" extra of the activity's intent, with the same add-or-show
	 * logic as mainLinOnclick. Without that extra, the current tab is kept.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = getIntent();
		if (intent == null)
			return;
		if (intent.getStringExtra("tag") == null)
			return;

		String tagkey = intent.getStringExtra("tag");
		setBtnBackground(tagkey);

		Fragment currFrag = FragMap.get(tagkey);
		if (currFrag == null) {
			currFrag = initFragmentByTag(tagkey);
			FragMap.put(tagkey, currFrag);
			hideOtherFragment(tagkey);
			FragmentTransaction ft = fragements.beginTransaction();
			// 添加
			ft.add(R.id.am_frame, currFrag, tagkey);
			ft.commitAllowingStateLoss();
		} else {
			// 判断是否隐藏,隐藏就显示
			if (currFrag.isHidden()) {
				hideOtherFragment(tagkey);
				FragmentTransaction ft = fragements.beginTransaction();
				ft.show(currFrag);
				ft.commitAllowingStateLoss();
			}
		}
	}

	/**
	 * 获取聊天消息未读数接口回调
	 */
	@Override
	public void OnUpdateMsgUnreadCounts() {
	}

	/**
	 * Returns the sender details in fixed positions: 0 voip account, 1 nickname, 2 head picture, 3
	 * phone and 4 the MD5 digest of the saved password. It requires a logged-in user and a saved
	 * password, or it throws NullPointerException.
	 */
	@Override
	public ArrayList<String> onGetSender() {

		// 获取当前发送者id 昵称 头像
		// 当前用户ID
		SharePreferenceUtil spu = new SharePreferenceUtil(mContext.get(),
				"life_share");
		String sSender = Mapplication.userBean.get_voipaccount();
		String sSenderNickName = Mapplication.userBean.getNick_name();
		String sPhon = Mapplication.userBean.getPhone_num();
		String sPassword = spu.getPassword();
		String sSenderPic = Mapplication.userBean.getUserheadurl();
		ArrayList<String> params = new ArrayList<String>();
		params.add(sSender);
		params.add(sSenderNickName);
		params.add(sSenderPic);
		params.add(sPhon);
		params.add(MD5.getMessageDigest(sPassword.toString().getBytes()));
		return params;
	}

	/**
	 * Adds a header to the conversation list with three entries, each opening its own activity.
	 */
	@Override
	public void initFragment(ListView lv) {
		View v = View.inflate(this, R.layout.conver_headview, null);
		lv.addHeaderView(v);
		LinearLayout linpinlun = (LinearLayout) v.findViewById(R.id.linpinlun);
		LinearLayout linxymsg = (LinearLayout) v.findViewById(R.id.linxtmsg);
		LinearLayout linzang = (LinearLayout) v.findViewById(R.id.linzang);
		linpinlun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,
						Activity_MsgPinlun.class);
				startActivity(intent);
			}
		});
		linxymsg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,
						Activity_Msgxt.class);
				startActivity(intent);
			}
		});
		linzang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,
						Activity_MsgZang.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Reloads the cart on a new thread; the result reaches the handler.
	 */
	class RefreshCartsBroad extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			new Thread(new GetCartListThread(mContext.get(),
					handler)).start();
		}
	}

	/**
	 * Maps the "flag" extra to a tab: 0 clicks the weStore tab, 2 the message tab and 3 the order
	 * tab. Any other value does nothing. Bundle.getInt returns 0 when the key is absent, so an
	 * intent without "flag" selects weStore. An intent with no extras at all throws here.
	 */
	class RefreshBorad extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bu = intent.getExtras();
			int flag = bu.getInt("flag");
			switch (flag) {
			case 0:
				am_weStore_lin.performClick();
				break;
			case 1:

				break;
			case 2:
				am_order_message.performClick();
				break;
			case 3:
				am_order_lin.performClick();
				break;
			case 4:

				break;
			}
		}
	}

	/**
	 * A non-empty "add" extra clears the saved address id and goes straight to the store lookup
	 * (203). Otherwise the address is re-read from preferences (code 3).
	 */
	class RefreshTitleBroad extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bu = intent.getExtras();
			String add = bu.getString("add");
			if(add!=null&&!add.isEmpty()){
				Mapplication.sAddid="";
				handler.obtainMessage(203,add).sendToTarget();
			}else{
				handler.obtainMessage(3).sendToTarget();
			}
		}
	}

	class RefreshToStoreBorad extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Brings up the store tab, which scrolls to the group named by Mapplication.typeName.
			View storeTab = new View(context);
			// The synthetic view only carries the tag that mainLinOnclick reads. If mainLinOnclick
			// has never run yet, the "mes" tab opens instead.
			storeTab.setTag("store");
			mainLinOnclick(storeTab);
			// REORDER_TO_FRONT brings the existing MainActivity forward instead of stacking a new
			// instance.
			startActivity(new Intent(MainActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
		}
	}
}
