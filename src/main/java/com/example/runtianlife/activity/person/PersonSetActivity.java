/*
 * Shows the logged-in user's data from Mapplication.userBean and leads to the screens that change
 * it. Picking an avatar from the album resolves the picture to a file path, uploads it on
 * UploadAvatarThread and waits for its reply on the handler, which on success redraws the page and
 * broadcasts Refresh_head. A Refresh_info broadcast from the nickname and phone screens redraws
 * the page, and the receiver lives from onCreate to onDestroy.
 */
package com.example.runtianlife.activity.person;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.runtianlife.activity.LoginActivity;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.SharePreferenceUtil;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.thread.UploadAvatarThread;
import com.example.sudu.R;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.xutils.x;

/**
 * 设置: the settings page opened from the "me" tab. Shows the avatar, nickname and phone, and leads
 * to changing them, to changing the login password, and to logging out.
 */
public class PersonSetActivity extends Activity {
	private static final int REQUEST_CODE_PICK_IMAGE = 1;

	/**
	 * Context for the intents, dialogs and the upload thread started here.
	 */
	private WeakReference<Context> mContext;
	private LinearLayout com_back_lin;
	private LinearLayout ps_head_lin, ps_nick_lin, ps_phone_lin, ps_password_lin;
	private ImageView ps_head_img;
	private TextView ps_nick_text, ps_phone_text;
	private Button ps_logout_btn;
	private LoadingDialog loadingDialog;
	private RefreshInfoBroad refreshInfoBroad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_set);
		mContext = new WeakReference<Context>(this);
		initUI();
		initData();
		setListener();
		// The nickname and phone screens broadcast Refresh_info after a change.
		refreshInfoBroad = new RefreshInfoBroad();
		// Registered for the activity's whole life; onDestroy unregisters it.
		registerReceiver(refreshInfoBroad, new IntentFilter("com.example.sudu.Refresh_info"));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(refreshInfoBroad);
		super.onDestroy();
	}

	private void initUI() {
		com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		TextView com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_title_text.setText(getString(R.string.person_set));
		TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.GONE);
		ImageView com_home_img = (ImageView) findViewById(R.id.com_home_img);
		com_home_img.setVisibility(View.GONE);
		ps_head_lin = (LinearLayout) findViewById(R.id.ps_head_lin);
		ps_head_img = (ImageView) findViewById(R.id.ps_head_img);
		ps_nick_lin = (LinearLayout) findViewById(R.id.ps_nick_lin);
		ps_nick_text = (TextView) findViewById(R.id.ps_nick_text);
		ps_phone_lin = (LinearLayout) findViewById(R.id.ps_phone_lin);
		ps_phone_text = (TextView) findViewById(R.id.ps_phone_text);
		ps_password_lin = (LinearLayout) findViewById(R.id.ps_password_lin);
		ps_logout_btn = (Button) findViewById(R.id.ps_logout_btn);
	}

	private void initData() {
		// Reads the shared userBean on every call, so it shows whatever the other screens stored
		// there last.
		ps_nick_text.setText(Mapplication.userBean.getNick_name());
		ps_phone_text.setText(Mapplication.userBean.getPhone_num());
		// The avatar field holds a relative address that is appended to the image server base
		// before xUtils loads it into the view.
		x.image().bind(ps_head_img, "http://img.server.example" + Mapplication.userBean.getUserheadurl());
	}

	private void setListener() {
		BtnOnclick btnOnclick = new BtnOnclick();
		com_back_lin.setOnClickListener(btnOnclick);
		ps_head_lin.setOnClickListener(btnOnclick);
		ps_nick_lin.setOnClickListener(btnOnclick);
		ps_phone_lin.setOnClickListener(btnOnclick);
		ps_password_lin.setOnClickListener(btnOnclick);
		ps_logout_btn.setOnClickListener(btnOnclick);
	}

	class BtnOnclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.com_back_lin:
				finish();
				break;
			case R.id.ps_head_lin: // 头像: pick a picture from the album
				intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
				break;
			case R.id.ps_nick_lin: // 昵称
				intent = new Intent(mContext.get(), PersonNickActivity.class);
				intent.putExtra("oldNick", Mapplication.userBean.getNick_name());
				startActivity(intent);
				break;
			case R.id.ps_phone_lin: // 手机号
				intent = new Intent(mContext.get(), PersonInfoDemoActivity.class);
				intent.putExtra("flag", 2);
				startActivity(intent);
				break;
			case R.id.ps_password_lin: // 修改密码
				startActivity(new Intent(mContext.get(), PersonPasswordActivity.class));
				break;
			case R.id.ps_logout_btn: // 退出登录: forget the saved password, back to login
				new SharePreferenceUtil(mContext.get(), "life_share").setPassword("");
				intent = new Intent(mContext.get(), LoginActivity.class);
				// Clearing the task means Back from the login screen cannot return to the
				// logged-in pages.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or one with no data does nothing.
		if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == RESULT_OK && data != null) {
			String path = getPath(data.getData());
			// When no path can be found nothing is uploaded and no message is shown.
			if (path != null) {
				loadingDialog = new LoadingDialog(mContext.get(), R.style.dialog, "正在上传...", false);
				loadingDialog.show();
				new UploadAvatarThread(path, handler, mContext.get()).start();
			}
		}
	}

	/** The file path of a picked picture: a file: Uri as it is, a content: Uri through its DATA column. */
	private String getPath(Uri uri) {
		// A file: Uri already carries the path.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		// For other Uris the DATA column of the first row is taken; no cursor or no row gives
		// null.
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			// The cursor is closed whether or not a row was found.
			cursor.close();
		}
		return path;
	}

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Only messages with what 209 are handled.
			if (msg.what == 209) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				// On code "0" the page is redrawn from userBean and the other screen is told to
				// reload the avatar.
				if (code != null && code.equals("0")) {
					initData();
					// 更新个人中心的头像
					sendBroadcast(new Intent("com.example.sudu.Refresh_head"));
				}
				// The server's message is shown and the dialog closed whether or not the upload
				// succeeded.
				ShowToast.showToast((String) map.get("message"), mContext.get());
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		}
	};

	class RefreshInfoBroad extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Redraws nickname, phone and avatar from userBean.
			initData();
		}
	}
}
