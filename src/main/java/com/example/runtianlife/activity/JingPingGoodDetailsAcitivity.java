/*
 * Shows one featured item's detail page in a WebView and lets the user add it to the cart, open
 * the cart, empty the cart or chat with the shop. The item arrives as a serialized BiQiangBean in
 * the launching intent, and initData reads its detail URL, name, logo and voip account once. Cart
 * work runs on background threads (count, add, clear, list) that are handed the shared handler.
 * That handler updates the order label, badge, bottom row and loading dialog on the main thread.
 * Two broadcast receivers are registered in onCreate and unregistered in onDestroy; they restart
 * those threads when refresh actions arrive, and onResume sends one such action itself.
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
import android.view.Gravity;
import android.view.View;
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
import com.example.runtianlife.common.bean.BiQiangBean;
import com.example.runtianlife.common.thread.AddCartsThread;
import com.example.runtianlife.common.thread.GetCartListThread;
import com.example.runtianlife.common.thread.RmAllCart;
import com.example.runtianlife.common.thread.UploadCartThread;
import com.example.runtianlife.common.thread.getCartNumThread;
import com.example.runtianlife.common.weight.BadgeView;
import com.example.runtianlife.common.weight.MyDialog;
import com.example.runtianlife.common.weight.ProgressBarWebview;
import com.example.sudu.R;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

public class JingPingGoodDetailsAcitivity extends Activity {

	private TextView fws_remark_text, com_title_text;
	private LinearLayout fws_bot_btn_lin, fws_cart_lin, com_back_lin;
	private Button fws_ok_btn, fws_trash_btn, gd_add_btn;
	private ProgressBarWebview gd_webview;
	/**
	 * Held weakly. Most dialogs, toasts and threads that need a context read it through get(),
	 * which returns this activity while it is alive.
	 */
	private WeakReference<Context> mContext;
	
	Button gd_chat_btn;
	
	private BadgeView buyNumView;
	MyDialog myDialog;
	private LoadingDialog loadingDialog;
	
	/**
	 * Shop side of the chat, copied from the bean in initData; a null or empty value turns the
	 * chat button into a notice toast.
	 */
	private String voipAccount;
	private String shopName;
	private String picUrl;
	

	BiQiangBean mBiqiangBean;
	
	private BroadcastReceiver refrashNumBroad;
	private RefreshMyBroad refreshMyBroad;

	boolean isAddCart;
	
	/**
	 * Count shown in fws_remark_text. It is replaced by each count reply and raised by one on each
	 * successful add.
	 */
	int cartnum;
	
	@Override
	protected void onDestroy()
	{
		if (isAddCart)
		{
			Intent intent = new Intent ("com.example.sudu.Refresh_num");
            sendBroadcast(intent);
		}
		
		// Both receivers registered in setBroad are unregistered and nulled here; leaving them
		// registered would keep this destroyed activity reachable.
		if (refrashNumBroad!=null)
		{
			unregisterReceiver(refrashNumBroad);
			refrashNumBroad = null;
		}
		
		if(refreshMyBroad!=null)
		{
			unregisterReceiver(refreshMyBroad);
			refreshMyBroad=null;
		}
		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(1);
		setContentView(R.layout.jingping_gooddetail);
		// Must be set before initUI, because the BadgeView constructor there reads mContext.get().
		mContext = new WeakReference<Context>(this);
		// The order matters: setListener needs the views bound by initUI, and initData loads into
		// gd_webview and starts a thread that reports to handler.
		initUI();
		setListener();
		initData();
		setBroad();
		super.onCreate(savedInstanceState);
	}

	private void setBroad()
	{
		
		// This action is also sent by onResume and by the clear-cart reply, so each of those ends
		// in a fresh cart count request.
		IntentFilter refrashNumFilter= new IntentFilter("com.example.sudu.Refresh_num");
		
		refrashNumBroad =new RefrashNumBroad();
		
		registerReceiver(refrashNumBroad, refrashNumFilter);
		
		
		
		
		// Refresh_my_store triggers a cart list request rather than a count.
		IntentFilter refreshMyFilter= new IntentFilter("com.example.sudu.Refresh_my_store");
		refreshMyBroad=new RefreshMyBroad();
		registerReceiver(refreshMyBroad, refreshMyFilter);
		
		
	}
	
	private void initUI()
	{
		com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		com_title_text = (TextView) findViewById(R.id.com_title_text);
		TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.GONE);
		ImageView com_home_img = (ImageView) findViewById(R.id.com_home_img);
		com_home_img.setVisibility(View.GONE);
		gd_webview = (ProgressBarWebview) findViewById(R.id.gd_webview);
		gd_webview.getSettings().setJavaScriptEnabled(true);
		gd_add_btn = (Button) findViewById(R.id.gd_add_btn);
		fws_ok_btn = (Button) findViewById(R.id.fws_ok_btn);
		fws_trash_btn = (Button) findViewById(R.id.fws_trash_btn);

		fws_cart_lin = (LinearLayout) findViewById(R.id.fws_cart_lin);
		// The field named for the bottom button row is bound to the ah_cart_lin view; the
		// message-5 branch shows or hides it.
		fws_bot_btn_lin = (LinearLayout) findViewById(R.id.ah_cart_lin);
		fws_remark_text = (TextView) findViewById(R.id.fws_remark_text);
		// The badge sits on fws_cart_lin, the same view the add-to-cart ball flies towards.
		buyNumView = new BadgeView(mContext.get(), fws_cart_lin);
        buyNumView.setTextColor(Color.WHITE);
        buyNumView.setBackgroundResource(R.drawable.area_select);
        buyNumView.setTextSize(12);
        
        gd_chat_btn=(Button) findViewById(R.id.gd_chat_btn);

	}

	private void setListener()
	{
		gd_webview.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading every followed link in this same WebView and returning true keeps
				// navigation inside the page instead of handing it to another app.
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
		gd_chat_btn.setOnClickListener(btnOnclick);

	}

	private void initData()
	{
		com_title_text.setText("商品详情");
		// Needs a non-null BiQiangBean extra with a non-null detail URL; if either is missing, a
		// NullPointerException is thrown here or on the next line.
		mBiqiangBean = (BiQiangBean) getIntent().getSerializableExtra("BiQiangBean");
		String url = mBiqiangBean.getDetail_url();
		shopName=mBiqiangBean.getGoods_name();
		picUrl=mBiqiangBean.getLogo_img();
		voipAccount=mBiqiangBean.get_voipAccount();
		// fill in the empty uid segment of the detail url
		if(url.contains("uid//"))
		{
			url =url.replace("uid//", "uid/20/");
			System.out.println(url);
		}
		gd_webview.loadUrl(url);
		
		// First cart count request; the reply comes back through handler.
		new Thread(new getCartNumThread(JingPingGoodDetailsAcitivity.this, handler)).start();
		
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Caught by this activity's own RefrashNumBroad, so each return to the foreground requests
		// the cart count again.
		Intent intent = new Intent ("com.example.sudu.Refresh_num"); 
         
		sendBroadcast(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Created during field initialisation on the main thread, so its messages run there and may
	 * touch views. The 257 test opens an if/else-if chain: 263 and 5 are checked only when the
	 * message is not 257, while 258 is tested on its own.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			
			
			if(msg.what == 258)
			{
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				// Unboxes an Integer stored under "areas"; the map must hold one there, or the
				// cast or unboxing throws.
				cartnum=(Integer)map.get("areas");
				fws_remark_text.setText("您订购了"+cartnum+"件商品");
			}
			
			if (msg.what == 257)
			{

				@SuppressWarnings("unchecked")

				Map<String, Object> map = (Map<String, Object>) msg.obj;

				String code = (String) map.get("code");

				String message = (String) map.get("message");

				// The reply text is always shown. Only a code of "0" counts as a successful add:
				// for example cartnum 3 becomes 4, and the label reads 您订购了4件商品.
				ToastUtil.showMessage(message);
				
				if(code!=null &&code.equals("0"))
				{
					cartnum++;
					
					fws_remark_text.setText("您订购了"+cartnum+"件商品");
				}

			}
			
			
			else if (msg.what == 263)
			{

				@SuppressWarnings("unchecked")

				Map<String, Object> map = (Map<String, Object>) msg.obj;

				String code = (String) map.get("code");
				String message = (String) map.get("message");
				if(code != null && code.equals("0"))
				{
					// On success both refresh actions go out; Refresh_num comes back to
					// RefrashNumBroad and requests the count again.
					Intent intent = new Intent ("com.example.sudu.Refresh_num_s");
	                sendBroadcast(intent);
	                Intent intent1 = new Intent ("com.example.sudu.Refresh_num");
	        		sendBroadcast(intent1);
				}
				ShowToast.showToast(message, mContext.get());
				// loadingDialog is opened by the clear-cart confirm; the null and isShowing checks
				// here and in branch 5 cover replies that arrive when no dialog is open.
				if (loadingDialog != null && loadingDialog.isShowing() == true)
				{

					loadingDialog.dismiss();

				}

			}

			else if (msg.what == 5)
			{
				
				
				
				// The value returned by CommonFun.setNum decides the bottom row: above zero shows
				// it, zero or less hides it.
				int num = CommonFun.setNum(buyNumView, fws_remark_text);
				if (num > 0)
				{
					fws_bot_btn_lin.setVisibility(LinearLayout.VISIBLE);
				}
				else
				{
					fws_bot_btn_lin.setVisibility(LinearLayout.GONE);
				}

				if (loadingDialog != null && loadingDialog.isShowing() == true)
				{

					loadingDialog.dismiss();

				}

			}

			
		}
	};

	class BtnOnclick implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.com_back_lin:

					JingPingGoodDetailsAcitivity.this.finish();
					break;
					
				case R.id.gd_add_btn:
					// Without a logged-in user the login screen opens and nothing is added.
					if (Mapplication.userBean==null)
					{
						ShowToast.showToast("请登录", mContext.get());
						Intent intent = new Intent(mContext.get(), LoginActivity.class);
						intent.putExtra("position", "1");
						intent.putExtra("result_code", 10003);
						startActivity(intent);
					}
					else
					{
					
					
						// The add request starts at once; the ball animation below does not wait
						// for its reply.
						new Thread(new AddCartsThread(JingPingGoodDetailsAcitivity.this, handler,mBiqiangBean.getGoods_id()+"")).start();
						
						final ImageView ball = new ImageView(mContext.get());
						ball.setImageResource(R.drawable.sign);
						int[] startLocation = new int[2];
						
						// The ball starts at half of each Mapplication.screen entry; if screen
						// holds {1080, 1920}, it starts at (540, 960).
						startLocation[0] = Mapplication.screen[0] / 2;
		                startLocation[1] = Mapplication.screen[1] / 2;

						AddToCart addToCart = new AddToCart(mContext.get(), fws_cart_lin,new Animation.AnimationListener()
						{
							
							 @Override  

				                public void onAnimationStart(Animation animation)
				                {
				                    ball.setVisibility(View.VISIBLE);  
				                } 

				                @Override  
				                public void onAnimationRepeat(Animation animation)
				                {
				                    
				                }  

				                @Override  
				                public void onAnimationEnd(Animation animation)
				                { 
				                    ball.setVisibility(View.GONE);   
				                    // After the flight, the badge count is refreshed through
				                    // CommonFun.setNum.
				                    CommonFun.setNum(buyNumView, null);

				                }
						});
						addToCart.setAnim(ball, startLocation);
					
					}
				
					
					
					break;
				case R.id.fws_ok_btn:
					Intent intent = new Intent(JingPingGoodDetailsAcitivity.this, CartActifity.class);
					startActivity(intent);
					break;
				case R.id.fws_trash_btn:
					// The dialog body is built in code: a centred, padded row holding the warning
					// text.
					LinearLayout view = new LinearLayout(JingPingGoodDetailsAcitivity.this);
					view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					view.setGravity(Gravity.CENTER);
					view.setPadding(10, 10, 10, 10);
					TextView text = new TextView(JingPingGoodDetailsAcitivity.this);
					text.setTypeface(Mapplication.typef);
					text.setText("购物车清空后无法恢复,确定清空？");
					text.setGravity(Gravity.CENTER);
					view.addView(text);
					myDialog = new MyDialog(JingPingGoodDetailsAcitivity.this, R.style.AlertDialogStyle,
							"清空购物车", view, "确定", new View.OnClickListener()
							{

								@Override
								public void onClick(View v)
								{
									// Kept in the field so the handler can dismiss it when a reply
									// arrives; the confirm dialog closes right after the clear
									// thread starts.
									loadingDialog = new LoadingDialog(mContext.get(), R.style.dialog,
											"正在清空...", false);
									loadingDialog.show();
									new Thread(new RmAllCart(handler, JingPingGoodDetailsAcitivity.this)).start();
									myDialog.dismiss();
								}
							}, "取消", new View.OnClickListener()
							{

								@Override
								public void onClick(View v)
								{
									myDialog.dismiss();
								}
							});
					myDialog.show();
					break;
				
				case R.id.gd_chat_btn:
					// Without a logged-in user the login screen opens. Chat opens only for a
					// non-empty voipAccount; otherwise the user is told the shop does not offer it.
					if (Mapplication.userBean==null)
					{
						ShowToast.showToast("请登录", mContext.get());
						Intent loginIntent = new Intent(mContext.get(), LoginActivity.class);
						loginIntent.putExtra("position", "1");
						loginIntent.putExtra("result_code", 10003);
						startActivity(loginIntent);
					}
					else if(voipAccount!=null && !voipAccount.equals(""))
					{
						// The sender side of the conversation comes from the logged-in user, and
						// the receiver side from the bean values saved in initData.
						String sendId=Mapplication.userBean.get_voipaccount();
						String sendName=Mapplication.userBean.getNick_name();
						String sendPicurl=Mapplication.userBean.getUserheadurl();
						ECDeviceKit.getIMKitManager().
						startConversationActivity(voipAccount, shopName,picUrl,sendId,sendName,sendPicurl);
					}					
					else
					{
						ShowToast.showToast("该店铺暂未开放此功能", JingPingGoodDetailsAcitivity.this);
					}
					break;
				default:
					loadingDialog = new LoadingDialog(mContext.get(), R.style.dialog,
							"提交数据...", false);
					loadingDialog.show();
					new Thread(new UploadCartThread(handler, mContext.get(),1)).start();
					
					break;
			}
		}
	}
	
	
	class RefrashNumBroad extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Each refresh action starts a new count thread, so several actions in a row start
			// several threads.
			new Thread(new getCartNumThread(JingPingGoodDetailsAcitivity.this, handler)).start();
		}
		
	}

	class RefreshMyBroad extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Unlike the count receiver, this one requests the cart list, reporting to the same
			// handler.
			new Thread(new GetCartListThread(mContext.get(), handler)).start();
		}
	}
}
