/*
 * Runs the login screen. It prefills the phone number, password and lock flag from the
 * "life_share" preferences and checks the input when the login button is pressed. It then runs
 * LoginThread on a new thread, which reports back through handler on the UI thread. On success,
 * handler saves the credentials according to the lock toggle, sends refresh broadcasts, sets the
 * result for the caller and finishes. A receiver for "com.example.runtianlife.Change_user" is
 * registered at the end of onCreate and unregistered in onDestroy; it clears both input fields.
 */
package com.example.runtianlife.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.SharePreferenceUtil;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.Utils;
import com.example.runtianlife.common.thread.LoginThread;
import com.example.sudu.R;

import java.lang.ref.WeakReference;
import java.util.Map;

public class LoginActivity extends Activity{
	private LinearLayout com_back_lin;
	private ScrollView al_scroll;
	private EditText al_username_edit,al_password_edit;
	private Button al_login_btn,al_register_btn;
	private ImageView al_big_logo_img;
	private LinearLayout al_big_logo_lin;
	private RelativeLayout al_top_rela;
	private String username,password;
	/**
	 * Held weakly and read with get() wherever a Context is needed, including inside handler and
	 * the click listeners.
	 */
	private WeakReference<Context> mContext;
	private SharePreferenceUtil util;
	private ChangeUserBroad changeUserBroad;
	private LoadingDialog loadingDialog;
	private long backTime=0;
	String position;
	/**
	 * Taken from the "result_code" extra, and stays 0 when the intent has no extras. Case 5 of
	 * handler returns it through setResult, except that 10004 sends an auto_click broadcast
	 * instead.
	 */
	int result_code;
	private ImageView al_lock_img;
	/**
	 * When true, a successful login stores the password as well as the username. The lock image
	 * shows it: lock_close when true, lock_open when false.
	 */
	private boolean isLocked;
	private TextView al_forget_text;
	LinearLayout qqlogin;
	LinearLayout wxlogin;
	@Override
	protected void onDestroy() {
		// The null check and the reset keep a second call from unregistering the same receiver
		// again, which would throw IllegalArgumentException.
		if(changeUserBroad!=null){
			unregisterReceiver(changeUserBroad);
			changeUserBroad = null;
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent(mContext.get(),MainActivity.class);
			// Result code 100 goes back to the caller before finish; the key is then still passed
			// on to the superclass.
			setResult(100);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//去标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		Mapplication.LoginStarted = true;
		Mapplication.getInstance().addActivity(this);
		// initData reads mContext, so it is set before the init calls; setBroad runs last, after
		// super.onCreate.
		mContext = new WeakReference<Context>(this);
		initUI();
		initData();
		setListener();
		super.onCreate(savedInstanceState);
		setBroad();
	}

	/**
	 * 初始化布局
	 */
	private void initUI() {
		com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		TextView com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_title_text.setText(getString(R.string.login));
		TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.GONE);
		ImageView com_home_img = (ImageView) findViewById(R.id.com_home_img);
		com_home_img.setVisibility(View.GONE);
		al_scroll = (ScrollView) findViewById(R.id.al_scroll);
		al_username_edit = (EditText) findViewById(R.id.al_username_edit);
		al_password_edit = (EditText) findViewById(R.id.al_password_edit);
		al_login_btn = (Button) findViewById(R.id.al_login_btn);
		al_register_btn = (Button) findViewById(R.id.al_register_btn);
		al_big_logo_lin = (LinearLayout) findViewById(R.id.al_big_logo_lin);
		al_top_rela = (RelativeLayout) findViewById(R.id.al_top_rela);
		al_big_logo_img = (ImageView) findViewById(R.id.al_big_logo_img);
		al_lock_img = (ImageView) findViewById(R.id.al_lock_img);
		al_forget_text = (TextView) findViewById(R.id.al_forget_text);
		al_forget_text.setText(Html.fromHtml("<u>"+getString(R.string.forget_password)+"<u>"));
		al_forget_text.setTextColor(Color.BLUE);
	}
	/**
	 * 数据
	 */
	private void initData() {
		Intent intent = getIntent();
		if(intent.getExtras()!=null){
			result_code = intent.getExtras().getInt("result_code");
			position = intent.getExtras().getString("position");
		}
		// The saved credentials and the lock flag read here are the ones handler writes after a
		// successful login.
		util = new SharePreferenceUtil(mContext.get(),"life_share");
		String username = util.getUsername();
		String password = util.getPassword();
		isLocked = util.getLocked();
		initLocked();
		al_username_edit.setText(username);
		al_password_edit.setText(password);
		// Reads the height declared in the layout, since nothing is measured yet. For example,
		// with Mapplication.screen[1] = 1920 and tH = 96, logo_lin_h = (1920 - 96)/2 = 912, and
		// the logo image becomes a 456 x 456 square.
		int tH = al_top_rela.getLayoutParams().height;
		int logo_lin_h = (Mapplication.screen[1] - tH)/2;
		al_big_logo_lin.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, logo_lin_h));
		al_big_logo_img.setLayoutParams(new LinearLayout.LayoutParams(logo_lin_h/2, logo_lin_h/2));
	}
	/**
	 * 设置监听
	 */
	private void setListener() {
		ButtonOnclick buttonOnclick = new ButtonOnclick();
		com_back_lin.setOnClickListener(buttonOnclick);
		al_username_edit.setOnClickListener(buttonOnclick);
		al_password_edit.setOnClickListener(buttonOnclick);
		al_login_btn.setOnClickListener(buttonOnclick);
		al_register_btn.setOnClickListener(buttonOnclick);
		al_forget_text.setOnClickListener(buttonOnclick);
		al_lock_img.setOnClickListener(new LockOnclick());
	}
	/**
	 * 设置广播
	 */
	private void setBroad() {
		IntentFilter intentFilter = new IntentFilter("com.example.runtianlife.Change_user");
		changeUserBroad = new ChangeUserBroad();
		registerReceiver(changeUserBroad, intentFilter);
	}
	/**
	 * 内部类监听
	 */
	class ButtonOnclick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The back-row check is a separate if, so after finish() that click still reaches the
			// final else, the same as taps on the two input fields.
			int id = v.getId();
			if(id==R.id.com_back_lin){
				finish();
			}
			if(id==R.id.al_login_btn){
				username = al_username_edit.getText().toString();
				password = al_password_edit.getText().toString();
				// Checks run in order and stop at the first failure, each showing one toast: empty
				// phone, phone rejected by CommonFun.isMobile, empty password, then a password
				// under 6 characters ("12345" fails, "123456" passes).
				if(username.equals("")){
					ShowToast.showToast(mContext.get().getString(R.string.phone_hint),mContext.get());
				}else if(!CommonFun.isMobile(username)){
					ShowToast.showToast(getString(R.string.un_law_phone),mContext.get());
				}else if(password.equals("")){
					ShowToast.showToast(mContext.get().getString(R.string.password_hint),mContext.get());
				}else if(password.length()<6){
					ShowToast.showToast(mContext.get().getString(R.string.un_law_password),mContext.get());
				}else{
					// The dialog is dismissed by handler when LoginThread replies; the thread gets
					// the handler so that the reply is processed on the UI thread.
					loadingDialog = new LoadingDialog(mContext.get(), R.style.dialog, "正在登录...", false);
					loadingDialog.show();
					new Thread(new LoginThread(username, password, handler, mContext.get())).start();
				}
			}else if(id==R.id.al_register_btn){
				Intent intent = new Intent(mContext.get(), RegisterActivity.class);
				startActivity(intent);
			}else if(id==R.id.al_forget_text){
				Intent intent = new Intent(mContext.get(), FindPasswordActivity.class);
				startActivity(intent);
			}else{
				handler.postDelayed(new Runnable() {
					public void run() {
						//滚动到底部，避免输入框被软键盘遮挡
						al_scroll.fullScroll(ScrollView.FOCUS_DOWN);
					}
				}, 50);
			}
		}
	}
	/**
	 * Created on the UI thread along with the activity, so replies from LoginThread are handled
	 * there. msg.obj is a map with String "code" and "message" entries, where "0" means success.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				System.out.println("code---"+code);
				// On success the username is always stored, and the password only if the lock is
				// closed; otherwise the stored password is cleared. Any other code, including a
				// missing one, shows the message as a toast and leaves the screen open.
				if(code!=null&&code.equals("0")){
					util.setUsername(al_username_edit.getText().toString());
					util.setLocked(isLocked);
					if(isLocked){
						util.setPassword(al_password_edit.getText().toString());
					}else{
						util.setPassword("");
					}
					//隐藏软键盘
					Utils.hintKeyBroad(mContext.get());
					Intent intent = new Intent("com.example.sudu.Refresh_store");
					intent.putExtra("add", "");
					sendBroadcast(intent);
					if(loadingDialog!=null&&loadingDialog.isShowing()){
						loadingDialog.dismiss();
					}
					finish();
				}else{
					ShowToast.showToast(message, mContext.get());
					if(loadingDialog!=null&&loadingDialog.isShowing()){
						loadingDialog.dismiss();
					}
				}
				break;
			case 1:
				// Starts MainActivity first, then queues 5 and then 0 with the same map; the queue
				// delivers them in the order they were sent.
				Intent intent = new Intent(mContext.get(), MainActivity.class);
				startActivity(intent);
				if(loadingDialog!=null&&loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
				// LoginThread posts 1 on success (0 only on failure, never 5): run the success branches of 5 and 0 too,
				// 5 first, as its setResult must come before the finish() that either one calls
				sendMessage(obtainMessage(5, msg.obj));
				sendMessage(obtainMessage(0, msg.obj));
				break;
			case 5:
				map = (Map<String, Object>) msg.obj;
				code = (String) map.get("code");
				message = (String) map.get("message");
				if(code!=null&&code.equals("0")){
					Intent intent_1 = new Intent("com.example.sudu.Refresh_num");
					sendBroadcast(intent_1);
					Intent intent_2 = new Intent("com.example.sudu.Refresh_num_s");
					sendBroadcast(intent_2);
					Intent intent_3 = new Intent("com.example.sudu.Refresh_info2");
					sendBroadcast(intent_3);
					Intent intent_4 = new Intent("com.example.sudu.Refresh_order");
					sendBroadcast(intent_4);
					// A caller value of 10004 triggers an auto_click broadcast in place of a
					// result; any other value, including the default 0, is set as the result.
					if(result_code==10004){
						Intent intent_5 = new Intent("com.example.runtianlife.auto_click");
						sendBroadcast(intent_5);
					}else{
						Intent intent_5 = new Intent(mContext.get(), MainActivity.class);
						setResult(result_code);
					}
				}else{
					ShowToast.showToast(message, mContext.get());
				}
				// Unlike case 0, this case finishes the screen even when the code is not "0".
				if(loadingDialog!=null&&loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 * 更换用户广播
	 */
	class ChangeUserBroad extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Fires on the Change_user action only while registered, between setBroad and
			// onDestroy; the saved preferences are left unchanged.
			al_username_edit.setText("");
			al_password_edit.setText("");
		}
	}
	/**
	 * Sets the lock image from the stored flag; LockOnclick then flips the flag and the image
	 * together.
	 */
	private void initLocked() {
		int lockRes = R.drawable.lock_open;
		if(isLocked){
			lockRes = R.drawable.lock_close;
		}
		al_lock_img.setImageResource(lockRes);
	}
	/**
	 * 监听
	 */
	class LockOnclick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			int lockRes ;
			// Toggling changes only the in-memory flag; it reaches the preferences only in handler
			// case 0, after a successful login.
			if(!isLocked){
				isLocked = true;
				lockRes = R.drawable.lock_close;
			}else{
				isLocked = false;
				lockRes = R.drawable.lock_open;
			}
			al_lock_img.setImageResource(lockRes);
		}
	}
	/**
	 * Matches exactly 11 digits starting with 1, then 3, 5 or 8: "13812345678" passes, while
	 * "12812345678" and "1381234567" fail. Null or empty input returns false before any matching.
	 */
	public static boolean isMobileNO(String mobiles) {
		String telRegex = "[1][358]\\d{9}";// "[1]"代表第1位为数字1，"[358]"代表第二位可以为3、5、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}
}
