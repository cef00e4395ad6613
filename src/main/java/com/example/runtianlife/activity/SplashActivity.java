/*
 * Shows a full-screen splash and, after three seconds, routes the user. A first launch goes to
 * Activity_YinDao. A launch with no stored username or password goes to LoginActivity. Otherwise
 * LoginThread signs in and posts back to handler, which opens MainActivity on what 1 or
 * LoginActivity on what 0. onCreate also stores the screen size and SD-card path in Mapplication
 * and prepares directories and the database.
 */
package com.example.runtianlife.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.OperationSDCard;
import com.example.runtianlife.common.SharePreferenceUtil;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.StringData;
import com.example.runtianlife.common.database.DatabaseHelper2;
import com.example.runtianlife.common.thread.LoginThread;
import com.example.sudu.R;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {
	/**
	 * Set to true only when handler receives a successful login (what 1).
	 */
	public boolean islogin;
	private WeakReference<Context> mContext;
	private SharePreferenceUtil util;
	Timer timer = new Timer();// 计时器
	/**
	 * Receives LoginThread's result; on what 0, msg.obj is a map whose message entry is shown as a
	 * toast before going to login.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (0 == msg.what) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				ShowToast.showToast(message, mContext.get());
				Intent intents = new Intent(mContext.get(), LoginActivity.class);
				startActivity(intents);
				finish();
			} else if(1 == msg.what){
				
				islogin = true;
				Intent intent = new Intent(mContext.get(), MainActivity.class);
				startActivity(intent);
				finish();
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Cancelling discards a still-scheduled routing task, so leaving within the three seconds
		// opens no further screen.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏设置
		Mapplication.getInstance().addActivity(this);
		// Set before initUI, which reads this context for SharePreferenceUtil.
		mContext = new WeakReference<Context>(this);
		initUI();
		initData();
	}

	private void initUI() {
		util = new SharePreferenceUtil(mContext.get(), "life_share");
		boolean first = util.isFirst();
		if (first) {
			TimerTask tim = new TimerTask() {
				@Override
				public void run() {
					Intent in = new Intent(SplashActivity.this,
							Activity_YinDao.class);
					startActivity(in);
					util.setFirst(false);
					finish();
				}
			};
			timer.schedule(tim, 3000);
		} else {
			TimerTask tim = new TimerTask() {
				@Override
				public void run() {
					// Runs on the timer thread after the delay; an empty stored username or
					// password means there are no saved credentials.
					String username = util.getUsername();
					String password = util.getPassword();
					if("".equals(username) || "".equals(password)){
						Intent in = new Intent(SplashActivity.this, LoginActivity.class);
						startActivity(in);
						finish();
					} else{
						new Thread(new LoginThread(username, password, handler, mContext.get())).start();
					}
					
				}
			};
			timer.schedule(tim, 3000);
		}

	}

	private void initData() {
		WindowManager manager = getWindowManager();
		// Index 0 holds the display width and index 1 the height, in pixels.
		Mapplication.screen = new int[2];
		Mapplication.screen[0] = manager.getDefaultDisplay().getWidth();
		Mapplication.screen[1] = manager.getDefaultDisplay().getHeight();
		String sdPath = OperationSDCard.getSDPath();
		Mapplication.SDPATH = sdPath + "/";
		String[] filestr = { StringData.MyAvatarDir, StringData.MyImg,
				"runtian/database/", "/runtian/dynamic_img/", "/runtian/city/",
				"runtian/database/" };

		// Directories and the database are prepared only when an SD path was found; the exists
		// check skips folders already made, including the repeated database entry.
		if (null != sdPath && !sdPath.equals("")) {
			for (String string : filestr) {
				File file = new File(Mapplication.SDPATH + string);
				if (!file.exists()) {
					file.mkdirs();
				}
			}

			DatabaseHelper2 databaseHelper2 = new DatabaseHelper2(mContext.get());
			try {
				// An IOException is only printed; the routing task scheduled in initUI runs either
				// way.
				databaseHelper2.createDataBase();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
