/*
 * Shows the signed-in user's personal page: nickname, avatar, phone, balance and the count of
 * unused cash tickets, plus rows that open other screens. Profile values are read from the shared
 * Mapplication.userBean. Ticket and balance data come back from background runnables as messages
 * to the fragment's handler, which updates the text views and dismisses any loading dialog.
 * onActivityCreated wires everything once the view exists, three broadcast receivers trigger
 * re-reads while the fragment lives, and onDestroy unregisters them. Tapping the ticket row opens
 * the ticket list, or, if none is loaded yet, fetches it and clicks the row again when the answer
 * arrives.
 */
package com.example.runtianlife.activity.frag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.runtianlife.activity.ActivityCanYu;
import com.example.runtianlife.activity.Activity_MySheQun;
import com.example.runtianlife.activity.Activity_QuZhuanQian;
import com.example.runtianlife.activity.business.MyBusinessActivity;
import com.example.runtianlife.activity.person.Activity_MyMsg;
import com.example.runtianlife.activity.person.BackupActivity;
import com.example.runtianlife.activity.person.CashTicketActivity;
import com.example.runtianlife.activity.person.MyOrderActivity;
import com.example.runtianlife.activity.person.PersonAccountActivity;
import com.example.runtianlife.activity.person.PersonAddressActivity;
import com.example.runtianlife.activity.person.PersonSetActivity;
import com.example.runtianlife.activity.person.ShareActivity;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.CashTicket;
import com.example.runtianlife.common.bean.ShareBean;
import com.example.runtianlife.common.thread.GetDjqThread;
import com.example.runtianlife.common.thread.GetMoneyThread;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class PersonalFrag extends Fragment {
	private LinearLayout fp_my_order_lin; // 我的订单
	private LinearLayout fp_un_pay_lin; // 待支付
	private LinearLayout fp_un_reciver_lin; // 待收货
	private LinearLayout fp_tikets_lin; // 优惠券
	private LinearLayout fp_money_lin; // 我的余额
	private LinearLayout fp_all_lin; // 全部订单
	private LinearLayout fp_my_address_lin; // 我的地址
	private LinearLayout fp_draw_lin; // 提现
	private LinearLayout fp_cash_lin, fp_phonenumber_lin;// 代金券, 客服电话
	private LinearLayout fp_backup_lin, fp_quzhuangqian_lin;
	ImageView personimghead;
	DisplayImageOptions options;
	LinearLayout myzhu, myshou, mycan, mybusiness, personset;
	private TextView fp_person_nickname; // 昵称
	private TextView fp_money_text; // 余额数目
	private TextView fp_cash_text; // 未使用的代金券数量
	private TextView personphone;

	private LoadingDialog loadingDialog; // 刷新用

	/**
	 * Stays null until the first case-0 message stores a list. onClick treats null differently
	 * from an empty list: null starts a fetch, while a non-null list, even an empty one, is passed
	 * to the ticket screen.
	 */
	private ArrayList<CashTicket> cashTickets; // 代金券列表

	/**
	 * Filled by initUI. initData then sets the app typeface on child index 1 of each layout in it.
	 */
	List<LinearLayout> linearLayouts; // 需要设置字体的布局

	private RefreshHeadBroad refreshHeadBroad;
	private RefreshInfoBroad refreshInfoBroad;
	private lRefreshInfoBroad lrBroad;

	/**
	 * Receives the results posted by the background runnables that are given this handler. After
	 * every message, including unknown what values, it falls through to dismiss the loading dialog
	 * if one is showing.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 5: // 获取分享数据

				@SuppressWarnings("unchecked")
				Map<String, Object> shareMap = (Map<String, Object>) msg.obj;
				String code = (String) shareMap.get("code");
				String message = (String) shareMap.get("message");
				ShareBean shareBean = (ShareBean) shareMap.get("shareBean");
				// Success needs code "0" and a non-null ShareBean. Any other result, including a
				// null code, only shows the failure toast.
				if (code != null && code.equals("0") && shareBean != null) {
					Intent shareIntent = new Intent(getActivity(),
							ShareActivity.class);
					shareIntent.putExtra("shareBean", shareBean);
					shareIntent.putExtra("title", getString(R.string.share_friend));
					getActivity().startActivity(shareIntent);
				} else {
					ShowToast.showToast( "获取数据失败，请重试",
							getActivity());

				}

				break;
			case 0: // 获取代金券
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code2 = (String) map.get("code");
				String message2 = (String) map.get("message");
				// The map must carry flag as an Integer, because the cast unboxes it.
				int flag = (int) map.get("flag");
				cashTickets = (ArrayList<CashTicket>) map.get("cashTickets");

				int tSize = 0;
				// Only tickets with status below 2 are counted. For example, statuses 0, 1 and 2
				// give a count of 2. A null or empty list shows 0.
				if (cashTickets != null && cashTickets.size() > 0) { // 计算未使用的代金券
					for (CashTicket cashTicket : cashTickets) {
						if (cashTicket.getStatus() < 2) { // 未使用数
							tSize++;
						}
					}
				}
				fp_cash_text.setText("" + tSize);

				// flag 1 means the fetch came from a tap on the ticket row through getDJQ(1). flag
				// 0 is a silent refresh that only updates the count.
				if (flag == 1) { // 用户点击时
					if (code2 != null && code2.equals("0")) {
						if (cashTickets != null && cashTickets.size() > 0) {
							// Re-enters LinOnclick. cashTickets is now non-null, so the click
							// opens CashTicketActivity with the list instead of fetching again.
							fp_cash_lin.performClick();
						} else {
							ShowToast.showToast( "抱歉,您还未领取代金券",
									getActivity());
						}
					} else {
						ShowToast.showToast( message2,
								getActivity());
					}

				}

				break;
			case 207:	//刷新余额
				// Reads the balance from the shared user bean, not from msg.obj. The text
				// therefore shows whatever the bean holds when the message is handled.
				fp_money_text.setText(Mapplication.userBean.getBalance());
				
				
				break;
			default:
				break;
			}
			// The dialog exists only after a getDJQ(1) call, so silent refreshes skip this.
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		};
	};

	//碎片的关闭时
	@Override
	public void onDestroy() {
		if (refreshHeadBroad != null) {
			getActivity().unregisterReceiver(refreshHeadBroad);		//注销广播
			refreshHeadBroad = null;
		}
		if (refreshInfoBroad != null) {
			getActivity().unregisterReceiver(refreshInfoBroad);
			refreshInfoBroad = null;
		}
		if(lrBroad!=null){
			getActivity().unregisterReceiver(lrBroad);
			lrBroad = null;
		}
		super.onDestroy();

	}

	// 创建fragment,创建view 时
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Shared by onResume and refreshHead. The default avatar is shown for an empty URI, while
		// loading and on failure, and images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.person_defaut)
				.showImageOnLoading(R.drawable.person_defaut)
				.showImageOnFail(R.drawable.person_defaut).cacheInMemory(true)
				.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(20))
				.displayer(new FadeInBitmapDisplayer(300)).build();
		Log.e("ponCreateView", "ponCreateView");
		return inflater.inflate(R.layout.frag_personal, null);
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume follows onActivityCreated, so the views are already found. An empty nickname
		// shows blank here, while refreshHead shows the phone number instead.
		String picUrl = Mapplication.userBean.getUserheadurl();
		String nick = Mapplication.userBean.getNick_name();
		if (nick == null || nick.isEmpty()) {
			nick = "";
		}
		fp_person_nickname.setText(nick);
		if (picUrl != null && !(picUrl.isEmpty())) {
			ImageLoader.getInstance().displayImage(
					"http://img.server.example" + picUrl, personimghead, options);
		} else {
			personimghead.setImageResource(R.drawable.person_defaut);
		}
	}

	// 注册广播
	private void setBroad() {
		IntentFilter intentFilter = new IntentFilter(
				"com.example.sudu.Refresh_head");
		refreshHeadBroad = new RefreshHeadBroad();
		getActivity().registerReceiver(refreshHeadBroad, intentFilter);

		intentFilter = new IntentFilter("com.example.sudu.Refresh_info");
		refreshInfoBroad = new RefreshInfoBroad();
		getActivity().registerReceiver(refreshInfoBroad, intentFilter);

		intentFilter = new IntentFilter("com.example.sudu.Refresh_info2");
		lrBroad = new lRefreshInfoBroad();
		getActivity().registerReceiver(lrBroad, intentFilter);
		
		// 同一个接收器再监听账户刷新, 注销时一并注销
		intentFilter = new IntentFilter("com.example.sudu.Refresh_account");
		getActivity().registerReceiver(refreshInfoBroad, intentFilter);
	}

	// 刷新头像,名称
	private void refreshHead() {
		String picUrl = Mapplication.userBean.getUserheadurl();
		String nick = Mapplication.userBean.getNick_name();
		if (nick == null || nick.isEmpty()) {
			// Unlike onResume, a missing nickname falls back to the phone number.
			nick = Mapplication.userBean.getPhone_num();
		}
		fp_person_nickname.setText(nick);
		if (picUrl != null && !(picUrl.isEmpty())) {
			ImageLoader.getInstance().displayImage(
					"http://img.server.example" + picUrl, personimghead, options);
		} else {
			personimghead.setImageResource(R.drawable.person_defaut);
		}
	}

	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// Order matters. initUI must find the views before initData writes to them and before the
		// handler's case 0 sets fp_cash_text. Receivers are registered last, so a broadcast never
		// reaches views that are not bound yet.
		initUI();

		initData();
		
		getDJQ(0);
		
		setListener();

		// 注册广播
		setBroad();

	}

	// 获取代金券, flag 为 1 时显示加载框
	private void getDJQ(int flag) {
		// Only user-started fetches show a dialog. The handler dismisses it after the reply.
		if(flag==1){
			loadingDialog = new LoadingDialog(getActivity(),
					R.style.dialog, "正在加载...", false);
			loadingDialog.show();
		}
		// The same flag goes to the runnable, and the handler's case 0 reads it back from the map
		// to decide whether to open the ticket list.
		new Thread(new GetDjqThread(handler, getActivity(), flag)).start();
		
	}

	private void initUI() {
		LinearLayout com_back_lin = (LinearLayout) getView().findViewById(
				R.id.com_back_lin);
		com_back_lin.setVisibility(View.GONE);

		TextView com_title_text = (TextView) getView().findViewById(
				R.id.com_title_text);
		
		com_title_text.setText(getString(R.string.sudulife));

		TextView com_set_text = (TextView) getView().findViewById(
				R.id.com_set_text);
		com_set_text.setVisibility(View.GONE);
		ImageView com_home_img = (ImageView) getView().findViewById(
				R.id.com_home_img);
		// These views are looked up in the activity's hierarchy, not in getView(), so they must
		// exist there by the time onActivityCreated runs.
		personphone = (TextView) getActivity().findViewById(R.id.personphone);
		myzhu = (LinearLayout) getActivity().findViewById(R.id.myzhu);
		myshou = (LinearLayout) getActivity().findViewById(R.id.myshou);
		mycan = (LinearLayout) getActivity().findViewById(R.id.mycan);
		mybusiness = (LinearLayout) getActivity().findViewById(R.id.mybusiness);
		personset = (LinearLayout) getActivity().findViewById(R.id.personset);

		com_home_img.setVisibility(View.GONE);

		linearLayouts = new ArrayList<LinearLayout>();

		fp_my_order_lin = (LinearLayout) getView().findViewById(
				R.id.fp_my_order_lin);
		linearLayouts.add(fp_my_order_lin);

		fp_my_address_lin = (LinearLayout) getView().findViewById(
				R.id.fp_my_address_lin);
		linearLayouts.add(fp_my_address_lin);

		fp_money_lin = (LinearLayout) getView().findViewById(R.id.fp_money_lin);
		linearLayouts.add(fp_money_lin);

		fp_cash_lin = (LinearLayout) getView().findViewById(R.id.fp_cash_lin);
		linearLayouts.add(fp_cash_lin);

		fp_cash_text = (TextView) getView().findViewById(R.id.fp_cash_text);

		fp_draw_lin = (LinearLayout) getView().findViewById(R.id.fp_draw_lin);
		linearLayouts.add(fp_draw_lin);

		fp_phonenumber_lin = (LinearLayout) getView().findViewById(
				R.id.fp_phonenumber_lin);
		linearLayouts.add(fp_phonenumber_lin);

		fp_person_nickname = (TextView) getView().findViewById(
				R.id.fp_person_nickname);

		fp_money_text = (TextView) getView().findViewById(R.id.fp_money_text);

		fp_backup_lin = (LinearLayout) getView()
				.findViewById(R.id.fp_backup_lin);

		fp_quzhuangqian_lin = (LinearLayout) getView().findViewById(
				R.id.fp_quzhuangqian_lin);

		linearLayouts.add(fp_backup_lin);
		linearLayouts.add(fp_quzhuangqian_lin);

		personimghead = (ImageView) getActivity().findViewById(
				R.id.personimghead);
	}

	private void initData() {
		for (int i = 0; i < linearLayouts.size(); i++) {
			// Each layout in the list must have a TextView as its second child, otherwise the cast
			// fails or getChildAt returns null.
			TextView textView = (TextView) linearLayouts.get(i).getChildAt(1);
			textView.setTypeface(Mapplication.typef);
		}

		fp_person_nickname.setText(Mapplication.userBean.getNick_name()); // 昵称
		fp_money_text.setText(Mapplication.userBean.getBalance()); // 余额
		personphone.setText(Mapplication.userBean.getPhone_num()); // 电话
		// Binds the avatar through xUtils. onResume later loads the same ImageView again through
		// ImageLoader with the rounded, fading options.
		x.image().bind(personimghead,"http://img.server.example"+Mapplication.userBean.getUserheadurl());

	}

	private void setListener() {
		// A single listener serves every row and dispatches on the view id.
		LinOnclick linOnclick = new LinOnclick();

		fp_my_address_lin.setOnClickListener(linOnclick);
		fp_money_lin.setOnClickListener(linOnclick);
		fp_cash_lin.setOnClickListener(linOnclick);
		fp_draw_lin.setOnClickListener(linOnclick);
		fp_phonenumber_lin.setOnClickListener(linOnclick);
		fp_backup_lin.setOnClickListener(linOnclick);
		fp_my_order_lin.setOnClickListener(linOnclick);
		fp_quzhuangqian_lin.setOnClickListener(linOnclick);
		myzhu.setOnClickListener(linOnclick);
		personset.setOnClickListener(linOnclick);
		mycan.setOnClickListener(linOnclick);
		mybusiness.setOnClickListener(linOnclick);
		myshou.setOnClickListener(linOnclick);

	}
	
	//碎片隐藏和显示时
	
	public void onHiddenChanged(boolean hidden) {
		// Each time the fragment is shown again, the ticket count and the balance are refetched
		// silently. Hiding it triggers nothing.
		if(!hidden){

			getDJQ(0);
			new Thread(new GetMoneyThread(getActivity(),handler)).start();			//获取余额
			
		}
		super.onHiddenChanged(hidden);
	}

	class LinOnclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Branches only pick a target class and extras. The launch happens once, after the
			// switch.
			Intent intent = new Intent();
			Class<?> cls = null;
			switch (id) {

			case R.id.personset:
				cls = PersonSetActivity.class;

				break;
			case R.id.myzhu:
				cls = Activity_MyMsg.class;
				break;
			case R.id.myshou:
				cls = ActivityCanYu.class;
				break;
			case R.id.mycan:
				cls = Activity_MySheQun.class;
				break;
			case R.id.mybusiness:
				cls = Activity_QuZhuanQian.class;
				break;
			case R.id.fp_my_order_lin: // 我的订单
				cls = MyOrderActivity.class;
				break;

			case R.id.fp_my_address_lin: // 我的地址
				cls = PersonAddressActivity.class;
				// PersonAddressActivity receives an empty address_id and from set to 0.
				intent.putExtra("address_id", "");
				intent.putExtra("from", 0);
				break;

			case R.id.fp_money_lin: // 我的余额
				cls = PersonAccountActivity.class;
				break;

			case R.id.fp_cash_lin: // 代金券
				// With no list loaded yet, cls stays null, so nothing opens now. The handler's
				// flag-1 path clicks this row again once the data arrives.
				if (cashTickets == null) {
					getDJQ(1);
					break;
				} else {
					intent.putParcelableArrayListExtra("cashTickets",
							cashTickets);
					cls = CashTicketActivity.class;
					break;
				}
			case R.id.fp_quzhuangqian_lin: // 去赚钱
				cls = MyBusinessActivity.class;
				break;

			case R.id.fp_backup_lin:
				cls = BackupActivity.class;
				break;
			case R.id.fp_phonenumber_lin: // 拨打客服电话
				// ACTION_CALL places the call directly instead of opening the dialer, which needs
				// the CALL_PHONE permission. cls stays null, so the shared launch below is
				// skipped.
				Intent intent2 = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:4000000000"));
				startActivity(intent2);
				break;

			}
			// Skipped for the phone row and for a ticket fetch still in progress.
			if (cls != null) {
				intent.setClass(getActivity(), cls);
				startActivity(intent);
			}
		}
	}

	// 修改头像广播
	class RefreshHeadBroad extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Re-reads the avatar and the nickname from the shared bean.
			refreshHead();

		}
	}

	// 刷新余额,代金券 广播
	class RefreshInfoBroad extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Also registered for the Refresh_account action. It refetches tickets silently and
			// reruns initData, which reapplies the typeface and reloads the nickname, balance,
			// phone and avatar.
			getDJQ(0);
			initData();

		}
	}
	
	class lRefreshInfoBroad extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Does the same work as RefreshInfoBroad, but for the Refresh_info2 action.
			getDJQ(0);
			initData();

		}
	}

}
