/*
 * Shows one shop's detail screen: its header from intent extras, a goods list and a reviews tab, a
 * cart count, and buttons to clear the cart, submit it or start a chat. Two handlers carry the
 * flow. handler receives the goods data (what 0), cart results (257) and the cart count (258).
 * handler1 is given to the goods adapter and the cart workers, and handles the add-to-cart
 * animation (1), cart success (257), clear results (200) and submit results (4). The loadingDialog
 * and cartnum fields are shared: each action replaces the dialog, and a handler dismisses
 * whichever one is current.
 */
package com.example.runtianlife.activity.jxtc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.runtianlife.activity.frag.CartActifity;
import com.example.runtianlife.activity.LoginActivity;
import com.example.runtianlife.adapter.JxtcDetailGoodsAdapter;
import com.example.runtianlife.adapter.JxtcDetailpingAdapter;
import com.example.runtianlife.common.AddToCarts;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.JxtcDetailInfo;
import com.example.runtianlife.common.thread.JxtcDetailPingService;
import com.example.runtianlife.common.thread.JxtcDetailService;
import com.example.runtianlife.common.thread.UploadCartThread;
import com.example.runtianlife.common.thread.getCartNumThread;
import com.example.runtianlife.common.weight.BadgeView;
import com.example.runtianlife.common.weight.PullToRefreshView;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.List;
import java.util.Map;

/**
 * Gets clicks, header pulls and footer pulls through its own callbacks, which setOnClickListener
 * registers.
 */
public class JxtcDetailActivity extends Activity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {


	/*
	 * 接受数据
	 */
	private int shop_id = 0;
	/**
	 * Taken from the intent and used for both title views and as the peer name when a chat opens.
	 */
	private String shop_name;
	
	/*
	 * 获取详情数据异步加载类
	 */
	private JxtcDetailService jdService;
	//评价详细数据加载
	private JxtcDetailPingService jdpService;
	/**
	 * Null until handler gets message 0. The goods tab reuses it when rebuilding its adapter.
	 */
	private List<JxtcDetailInfo> jxtcList;


	private JxtcDetailpingAdapter jdpAdapter;
	/**
	 * Built again on each message 0 and on each return to the goods tab. It gets handler1, so it
	 * can report add-to-cart events.
	 */
	private JxtcDetailGoodsAdapter jdgAdapter;


	// 进度条
	private LoadingDialog loadingDialog;
	/**
	 * Overlay from CommonFun.createAnimLayout that AddToCarts draws the flying-item animation
	 * into.
	 */
	private FrameLayout animation_viewGroup;
	
	//加载图片工具类
	private ImageLoader imageLoader = null;
	/**
	 * Display options for the shop picture, built once in initBaseData.
	 */
	private DisplayImageOptions.Builder builder;


	/*
	 * view
	 */
	private LinearLayout jxtc_detail_back_icon;
	private TextView fws_remark_text;
	private Button fws_trash_btn, fws_ok_btn;
	private PullToRefreshView jxtc_ahs_pull;
	private RelativeLayout shop_detail_ll;
	private ImageView shop_detail_pic_iv;
	private TextView shop_detail_name_tv;
	private TextView shop_detail_price_tv;
	private Button shop_detail_talk_btn;
	private RelativeLayout shop_detail_goods_rl;
	private RelativeLayout shop_detail_pingjia_rl;
	private ListView listView;
	//当前选中的标签
	private boolean checked_goods = true;
	/**
	 * Kept opposite to checked_goods; onClick always sets both together, so clicking the tab that
	 * is already active does nothing.
	 */
	private boolean checked_pingjia = false;
	
	private LinearLayout shop_detail_pingjia_all_ll;
	
	
	private TextView shop_detail_title_tv;
	//点击之后提示的一二图片
	private ImageView r_iv1,r_iv2;
	
	//点击之后提示的tv
	private TextView r_tv1,r_tv2;
	

	/**
	 * Badge on fws_cart_lin; AddToCarts updates it after the animation.
	 */
	private BadgeView buyNumView;
	private LinearLayout fws_cart_lin;
	
	//云通讯账号
	private String _voipAccount;
	/**
	 * Relative path from the intent. The header image puts the host in front of it, but the chat
	 * gets it unchanged.
	 */
	private String pic_url;
	

	/**
	 * Runs on the main thread, so the service and the worker threads hand their results here to
	 * update views.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Map<String, Object> map;
			String code;
			String message;
			switch (msg.what) {
			case 0:
				if (jdService != null) {
					// 获取数据
					jxtcList = jdService.getData();
					// 绑定数据
					jdgAdapter = new JxtcDetailGoodsAdapter(imageLoader,
							JxtcDetailActivity.this, jxtcList,handler1,
							shop_id);
					listView.setAdapter(jdgAdapter);
					
				}
				break;
			case 257:
				// Shows the message as a toast, and on code "0" adds one to the local count
				// without asking the server again.
				Map<String, Object> maps = (Map<String, Object>) msg.obj;
				String codes = (String) maps.get("code");
				String messages = (String) maps.get("message");
				ToastUtil.showMessage(messages);
				/* 如果购物车成功 cartnum+1 */
				if(codes!=null && codes.equals("0")){
					cartnum++;
					fws_remark_text.setText("您订购了" + cartnum + "件商品");
				}
				break;
			case 258:
				map = (Map<String, Object>) msg.obj;
				code = (String) map.get("code");
				message = (String) map.get("message");
				// Replaces the count with the server value stored under "areas"; it must be an
				// Integer, because a null would fail on unboxing.
				cartnum = (Integer) map.get("areas");
				fws_remark_text.setText("您订购了" + cartnum + "件商品");
				break;
			}
			// The cart count reply does not end the loading dialog and the pull-down refresh animation.
			if (msg.what == 258) {
				return;
			}
			// Reached for messages 0 and 257 and any other what. It closes the dialog shown by
			// initBaseData or onHeaderRefresh and stops the pull animation.
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			if (jxtc_ahs_pull != null) {
				jxtc_ahs_pull.onHeaderRefreshComplete();
			}
		}
	};
	/**
	 * Count shown in fws_remark_text; it stays 0 until the first 258 reply arrives.
	 */
	int cartnum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jxtcdetail);
		// Must run before initBaseData, which writes to views that initUI looks up.
		initUI();
		initBaseData();

	}
	private void initBaseData() {
		//获取加载图片实例
		imageLoader = ImageLoader.getInstance();
		builder = CommonFun.getChatDisplayImageOptionsBuilder();
				
		Intent intent = getIntent();
		if (intent != null) {
			// Defaults to 0 when the extra is missing, and is then sent to the services as the
			// string "0".
			shop_id = intent.getIntExtra("shop_id", 0);
			shop_name = intent.getStringExtra("shop_name");
			String free_deliver_money = intent.getStringExtra("free_deliver_money");
			String deliver_money = intent.getStringExtra("deliver_money");
			
			_voipAccount = intent.getStringExtra("_voipAccount");

			
			loadingDialog = new LoadingDialog(JxtcDetailActivity.this, R.style.dialog,
					"正在加载...", false);
			// Stays up until handler gets its next message other than 258.
			loadingDialog.show();
			
			// No further call is made on jdService; handler reads its data when message 0 arrives.
			jdService = new JxtcDetailService(
					JxtcDetailActivity.this, handler, shop_id + "");
			
			shop_detail_title_tv.setText(shop_name);
			shop_detail_name_tv.setText(shop_name);
			// With extras "20" and "5" this shows "起售 20  |  配送5". A missing extra shows as
			// "null".
			shop_detail_price_tv.setText("起售 "+free_deliver_money+"  |  配送"+deliver_money);
			
			pic_url = intent.getStringExtra("pic_url");
			if(pic_url!=null && !pic_url.contains("null")){
				imageLoader.displayImage("http://shop.example"+pic_url, shop_detail_pic_iv,
						builder.build());
			}else{
				shop_detail_pic_iv.setImageResource(R.drawable.no_img);
			}
		}
	}
	@Override
	protected void onResume(){
		super.onResume();
		/*
		 * 开启购物车数量查询线程
		 */
		
		new Thread(new getCartNumThread(this, handler)).start();
	}
	private void initUI() {
		// 购物车动画层
		animation_viewGroup = CommonFun.createAnimLayout(this);
		// 返回按钮
		jxtc_detail_back_icon = (LinearLayout) findViewById(R.id.jxtc_detail_back_icon);
		fws_remark_text = (TextView) findViewById(R.id.fws_remark_text);
		fws_trash_btn = (Button) findViewById(R.id.fws_trash_btn);
		fws_ok_btn = (Button) findViewById(R.id.fws_ok_btn);
		
		// 下拉
		jxtc_ahs_pull = (PullToRefreshView) findViewById(R.id.jxtc_ahs_pull);
		// Made visible up front so pull-to-refresh works before any data loads.
		jxtc_ahs_pull.setVisibility(View.VISIBLE);// 初始
		shop_detail_ll = (RelativeLayout) findViewById(R.id.shop_detail_ll);
		shop_detail_pic_iv = (ImageView) findViewById(R.id.shop_detail_pic_iv);
		shop_detail_name_tv = (TextView) findViewById(R.id.shop_detail_name_tv);
		shop_detail_price_tv = (TextView) findViewById(R.id.shop_detail_price_tv);
		shop_detail_talk_btn = (Button) findViewById(R.id.shop_detail_talk_btn);
		shop_detail_goods_rl = (RelativeLayout) findViewById(R.id.shop_detail_goods_rl);
		shop_detail_pingjia_rl = (RelativeLayout) findViewById(R.id.shop_detail_pingjia_rl);	
		listView = (ListView) findViewById(R.id.shop_detail_lv);
		shop_detail_pingjia_all_ll = (LinearLayout) findViewById(R.id.shop_detail_pingjia_all_ll);
		shop_detail_title_tv = (TextView) findViewById(R.id.shop_detail_title_tv);
		r_iv1 = (ImageView) findViewById(R.id.r_iv1);
		r_iv2 = (ImageView) findViewById(R.id.r_iv2);
		r_tv1 = (TextView) findViewById(R.id.r_tv1);
		r_tv2 = (TextView) findViewById(R.id.r_tv2);
		
		setOnClickListener();
		/*
		 * 设置购物车显示
		 */
		fws_cart_lin = (LinearLayout) findViewById(R.id.fws_cart_lin);
		// Must exist before any add-to-cart animation, because handler1 passes it to AddToCarts.
		buyNumView = new BadgeView(this, fws_cart_lin);
		
		// First cart count query; its reply comes back as message 258.
		new Thread(new getCartNumThread(this, handler)).start();
		
	}

	/**
	 * All clicks go to onClick, which switches on the view id.
	 */
	private void setOnClickListener() {
		jxtc_detail_back_icon.setOnClickListener(this);
		fws_trash_btn.setOnClickListener(this);
		fws_ok_btn.setOnClickListener(this);
		shop_detail_goods_rl.setOnClickListener(this);
		shop_detail_pingjia_rl.setOnClickListener(this);
		shop_detail_talk_btn.setOnClickListener(this);
		jxtc_ahs_pull.setOnFooterRefreshListener(this);
		jxtc_ahs_pull.setOnHeaderRefreshListener(this);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jxtc_detail_back_icon:
			finish();
			break;
		case R.id.shop_detail_talk_btn:
			// Chat needs the shop's non-empty voip account. The sender's id, nickname and avatar
			// come from the logged-in user in Mapplication; without one the login screen opens.
			if (Mapplication.userBean == null) {
				ShowToast.showToast("请登录", this);
				Intent loginIntent = new Intent(this, LoginActivity.class);
				// The extras tell LoginActivity where the request came from. It is started with
				// startActivity, so no result returns to this screen.
				loginIntent.putExtra("position", "1");
				loginIntent.putExtra("result_code", 10003);
				startActivity(loginIntent);
				break;
			}
			if(this._voipAccount!=null && !_voipAccount.equals("")){
				String sendId = Mapplication.userBean.get_voipaccount();
                String sendName = Mapplication.userBean.getNick_name();
                String sendPicurl= Mapplication.userBean.getUserheadurl();
				ECDeviceKit.getIMKitManager().startConversationActivity(this._voipAccount,shop_name,pic_url,sendId,sendName,sendPicurl);
			}else{
				ShowToast.showToast("该店铺暂未开放此功能",this);
			}	
			
			break;
		case R.id.shop_detail_goods_rl:
			// 如果是点击切换货物，就直接加载商品，隐藏评价
			if (checked_goods == false) {
				shop_detail_ll.setVisibility(View.VISIBLE);
				listView.setVisibility(View.VISIBLE);
				
				r_iv1.setBackgroundColor(getResources().getColor(R.color.main_color));
				r_tv1.setTextColor(getResources().getColor(R.color.main_color));
				r_iv2.setBackgroundColor(getResources().getColor(R.color.white));
				r_tv2.setTextColor(getResources().getColor(R.color.gray));
				shop_detail_pingjia_all_ll.setVisibility(View.GONE);
				jdgAdapter = new JxtcDetailGoodsAdapter(imageLoader,
						JxtcDetailActivity.this, jxtcList,handler1,
						shop_id);
				listView.setAdapter(jdgAdapter);
				checked_goods = true;
				checked_pingjia = false;
			}
			break;
		case R.id.shop_detail_pingjia_rl:
			// 如果是点击切换评价，就显示评价，隐藏商品
			if (checked_pingjia == false) {
				// The reviews tab hides the header and the goods list and only shows the reviews
				// container; this branch loads nothing.
				shop_detail_ll.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				shop_detail_pingjia_all_ll.setVisibility(View.VISIBLE);
				
				
				r_iv2.setBackgroundColor(getResources().getColor(R.color.main_color));
				r_tv2.setTextColor(getResources().getColor(R.color.main_color));
				r_iv1.setBackgroundColor(getResources().getColor(R.color.white));
				r_tv1.setTextColor(getResources().getColor(R.color.gray));
				
				
				checked_goods = false;
				checked_pingjia = true;
			}
			break;
		case R.id.fws_trash_btn:   // 清空
			
			// The dialog is created here but handed to CleanCart unshown. handler1's what 200
			// branch dismisses it if it is showing.
			loadingDialog = new LoadingDialog(JxtcDetailActivity.this, R.style.dialog,
					"正在清空...", false);
				
			CommonFun.CleanCart(this, loadingDialog, handler1, shop_id+"");
			break;
		case R.id.fws_ok_btn:// 提交数据
			loadingDialog = new LoadingDialog(JxtcDetailActivity.this, R.style.dialog,
					"提交数据...", false);
			loadingDialog.show();
			// Mode 1 with the shop id. handler1's what 4 branch closes the dialog and either opens
			// the cart or shows the error.
			new Thread(new UploadCartThread(handler1, JxtcDetailActivity.this, 1,shop_id+"")).start();
			break;
		default:
			break;

		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Footer pulls load no further pages; they only stop the animation.
		jxtc_ahs_pull.onFooterRefreshComplete();
		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Repeats the first load. The new service replaces jdService, so message 0 reads from the
		// newest request.
		loadingDialog = new LoadingDialog(JxtcDetailActivity.this, R.style.dialog,
				"正在加载...", false);
		loadingDialog.show();
		jdService = new JxtcDetailService(
				JxtcDetailActivity.this, handler, shop_id + "");
		
	}
	
	//动画+购物车提交
		public Handler handler1 = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				
				// Separate ifs rather than a switch, but each what value matches only one branch.
				int flage = msg.what;
				Map<String,Object> map;
				if(flage==1){
					 map = (Map<String, Object>) msg.obj;
					 
        			// The adapter supplies the item image and its start_location on screen, the
        			// point the animation flies from.
        			Drawable drawable = (Drawable)map.get("drawable");
        			int[ ]start_location = (int[])map.get("start_location");
        			AddToCarts addToCarts = new AddToCarts(JxtcDetailActivity.this,
        					true, animation_viewGroup, fws_cart_lin, buyNumView,fws_remark_text);// 创建动画视图
        			addToCarts.doAnim(drawable,start_location);// 动画
        			// 获取购物车条数
        			new Thread(new getCartNumThread(JxtcDetailActivity.this,handler)).start();
        			Log.e("sx", "ss");
				}if(flage == 257){
					/*
					 * 接受数据
					 */
					map = (Map<String, Object>) msg.obj;
					String code = (String) map.get("code");
					String message = (String) map.get("message");
					
					//判断是否有数据和错误
					if(code!=null && code.equals("0")){
						Log.e("cg", "cg");
						//如果购物车成功，重新从新计算购物车中的数量
						new Thread(new getCartNumThread(JxtcDetailActivity.this,handler)).start();
					}	
				}if(flage == 200){
					/*
					 * 接受数据
					 */
					map = (Map<String, Object>) msg.obj;
					String code = (String) map.get("code");
					String message = (String) map.get("message");
					
					//判断是否有数据和错误
					if(code!=null && code.equals("0")){
						//发送刷新广播
						Intent refresh= new Intent("com.example.sudu.Refresh_num_s");
		                JxtcDetailActivity.this.sendBroadcast(refresh);
					}
					// Shown for both success and failure, unlike the what 4 branch, which only
					// toasts on failure.
					ShowToast.showToast(message, JxtcDetailActivity.this);
					
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}
				if(flage == 4){
					/*
					 * 接受数据
					 */
					map = (Map<String, Object>) msg.obj;
					String code = (String) map.get("code");
					String message = (String) map.get("message");
					
					//判断是否有数据和错误
					if(code!=null && code.equals("0")){
						// A successful submit moves on to the cart screen. The dialog below is
						// closed in both cases.
						Intent intent = new Intent(JxtcDetailActivity.this, CartActifity.class);
						startActivity(intent);	
					}else{
						ShowToast.showToast(message, JxtcDetailActivity.this);
					}
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}
			};
		};

}
