/*
 * Activity for editing and publishing a crowdfunding project. It fills the form from an optional
 * "productBean" extra and seeds the static Bimp.drr list with local cache paths of that project's
 * pictures. Camera captures are added to Bimp.drr, and the grid is reloaded by adapter.loading()
 * or a refresh-image broadcast. Publishing checks every field, then hands the bean and Bimp.drr to
 * PublishCrowdThread on a worker thread. The thread's reply comes back to the main thread as
 * handler message 2. onDestroy recycles and clears the shared Bimp state so the next screen starts
 * empty.
 */
package com.example.runtianlife.activity.business;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.runtianlife.adapter.GridViewAdapter;
import com.example.runtianlife.common.Bimp;
import com.example.runtianlife.common.FileCache;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.StringData;
import com.example.runtianlife.common.Utils;
import com.example.runtianlife.common.bean.Crowdfund;
import com.example.runtianlife.common.bean.CrowdfundBean;
import com.example.runtianlife.common.thread.PublishCrowdThread;
import com.example.runtianlife.common.weight.DragGridView;
import com.example.runtianlife.common.weight.PopupWindows;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 众筹项目编辑发布
 * 
 */

public class CrowdfundDemoPublishActivity extends Activity {
	private LinearLayout com_back_lin;
	private TextView com_title_text;
	private EditText acp_project_edit;
	private EditText acp_price_edit;
	private EditText acp_num_edit;
	private EditText acp_time_edit;
	private EditText acp_content_edit;
	private Button acp_publish_btn;
	private DragGridView acp_gridview;
	private RelativeLayout acp_top_rela;

	/**
	 * Request code for the camera intent, matched again in onActivityResult.
	 */
	private static final int TAKE_PICTURE = 0x000000;
	private GridViewAdapter adapter;

	private WeakReference<Context> mContext;
	private ImageLoader imageLoader;
	DisplayImageOptions.Builder optionsBuilder;
	private LoadingDialog alerDialog;
	private LoadingDialog loadingDialog;
	/**
	 * Filled only by handler messages 100 and 234.
	 */
	String productCode, areaCode;
	private RefreshImgBroad refreshImgBroad;
	private CrowdfundBean crowdfundBean;
	List<CrowdfundBean> crowdfundBeans;
	private ArrayList<String> picListE;

	String[] textStr = new String[5];
	List<TextView> layouts = new ArrayList<TextView>();

	/**
	 * Created without a Looper, so it runs on the thread that builds the activity; worker threads
	 * and popups post here to touch views.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				photo();
				break;
			case 1:
				Intent intent = new Intent(mContext.get(), TestPicActivity.class);
				startActivity(intent);
				break;
			case 100:
				areaCode = (String) msg.obj;
				break;
			case 234:
				productCode = (String) msg.obj;
				break;
			case 2:
				// Closes the "committing" dialog that was shown just before PublishCrowdThread
				// started.
				if (alerDialog != null && alerDialog.isShowing())
					alerDialog.dismiss();
				// The reply is a map with "code" and "message"; the message is toasted whether or
				// not the call succeeded.
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				ShowToast.showToast(message, mContext.get());
				// Code "0" means success: CrowdfundMainActivity listens for this action and
				// reloads its list, then this screen closes.
				if (code != null && code.equals("0")) {
					// 广播，通知刷新商品
					Intent intent1 = new Intent("com.example.sudu.Refresh_product");
					sendBroadcast(intent1);
					finish();
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Project passed in by the caller; when non-null its id turns a publish into an update.
	 */
	private Crowdfund productBean;
	/**
	 * 文件路径
	 */
	private String path = "";

	@Override
	protected void onDestroy() {
		// 注销广播
		if (refreshImgBroad != null) {
			unregisterReceiver(refreshImgBroad);
			refreshImgBroad = null;
		}
		// Bimp is static and outlives this screen, so bitmaps are recycled and drr and max are
		// reset before the next editor opens.
		for (Bitmap bitmap : Bimp.bmp) {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		System.gc();
		Bimp.bmp.clear();
		Bimp.drr.clear();
		Bimp.max = 0;
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because window features cannot be requested once
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crowdfund_publish);

		mContext = new WeakReference<Context>(CrowdfundDemoPublishActivity.this);
		imageLoader = ImageLoader.getInstance();
		optionsBuilder = Utils.getChatDisplayImageOptionsBuilder();
		initUI();
		initData();
		setListener();
		// Registered after initData so the adapter already exists when a refresh broadcast
		// arrives.
		setBroad();
	}

	/**
	 * 广播
	 */
	private void setBroad() {
		IntentFilter intentFilter = new IntentFilter("com.sudulife.dynamic_refresh_img");
		refreshImgBroad = new RefreshImgBroad();
		registerReceiver(refreshImgBroad, intentFilter);
	}

	/**
	 * 初始化
	 */
	private void initUI() {
		com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_title_text.setText("项目编辑");
		TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.GONE);
		ImageView com_home_img = (ImageView) findViewById(R.id.com_home_img);
		com_home_img.setVisibility(View.GONE);
		acp_project_edit = (EditText) findViewById(R.id.acp_project_edit);
		acp_price_edit = (EditText) findViewById(R.id.acp_price_edit);
		acp_num_edit = (EditText) findViewById(R.id.acp_num_edit);
		acp_time_edit = (EditText) findViewById(R.id.acp_time_edit);
		acp_content_edit = (EditText) findViewById(R.id.acp_content_edit);
		acp_publish_btn = (Button) findViewById(R.id.acp_publish_btn);
		acp_gridview = (DragGridView) findViewById(R.id.acp_gridview);
		acp_top_rela = (RelativeLayout) findViewById(R.id.acp_top_rela);
	}

	/**
	 * 获取从上一个页面传过来的数据
	 */
	@SuppressWarnings("unchecked")
	private void initData() {
		// getExtras() is dereferenced directly, so the launching intent must carry extras; a
		// missing productBean just leaves the form empty.
		productBean = (Crowdfund) getIntent().getExtras().getSerializable("productBean");
		if (productBean != null) {
			acp_project_edit.setText(productBean.getCrowdfundedname());
			acp_price_edit.setText(productBean.getCrowdfundedprice() + "");
			acp_num_edit.setText(productBean.getTargetamount() + "");
			acp_time_edit.setText(productBean.getCrowdfundeddays() + "");
			acp_content_edit.setText(productBean.getDescription());
			// The cast requires the bean's picture list to be an ArrayList.
			picListE = (ArrayList<String>) productBean.getCrowdfundedPics();
		}
		if (Bimp.drr == null) {
			Bimp.drr = new ArrayList<String>();
		}
		if (picListE != null) {
			// Each remote picture maps to its FileCache file, so drr keeps local paths in the same
			// order as picListE.
			for (String pic : picListE) {
				FileCache fileCache = new FileCache(mContext.get());
				File f = fileCache.getFile(pic);
				Bimp.drr.add(f.getPath());
			}
		}
		// picListE is null for a new project, and the adapter is built from it either way.
		adapter = new GridViewAdapter(mContext.get(), picListE);
		adapter.update();
		acp_gridview.setAdapter(adapter);
		acp_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The cell just past the loaded bitmaps is the add cell. For example, with 2
				// bitmaps, positions 0 and 1 open PhotoActivity and position 2 opens the
				// picture-source popup.
				if (arg2 == Bimp.bmp.size()) {
					System.out.println(mContext.get() + "---" + acp_gridview + "---" + handler);
					new PopupWindows(mContext.get(), acp_gridview, handler);
				} else {
					Intent intent = new Intent(mContext.get(), PhotoActivity.class);
					// Index of the tapped picture, handed to PhotoActivity.
					intent.putExtra("ID", arg2);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 加监听
	 */
	private void setListener() {
		BtnOnclick btnOnclick = new BtnOnclick();
		com_back_lin.setOnClickListener(btnOnclick);
		acp_publish_btn.setOnClickListener(btnOnclick);
	}

	/**
	 * 拍照
	 */
	public void photo() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File pathDirFile = new File(Mapplication.SDPATH + StringData.MyAvatarDir);
		// Naming the file by the current milliseconds gives each capture its own file under
		// Mapplication.SDPATH plus StringData.MyAvatarDir.
		File file = new File(pathDirFile, String.valueOf(System.currentTimeMillis()) + ".jpg");
		// Kept in a field because the camera writes to EXTRA_OUTPUT and its result intent need not
		// carry the path.
		path = file.getPath(); // 保存文件路径
		Uri imageUri = Uri.fromFile(file);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			// A photo is added only while fewer than 4 paths are held, so at most 4 pictures are
			// kept this way.
			if (Bimp.drr.size() < 4 && resultCode == RESULT_OK) {
				Bimp.drr.add(path);
				// Reloads the grid so the new photo appears.
				adapter.loading();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	class BtnOnclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.com_back_lin:
				finish();
				break;
			case R.id.acp_publish_btn:
				// The bean is kept across taps, so a retry after a failed check reuses and
				// overwrites the same object.
				if (crowdfundBean == null)
					crowdfundBean = new CrowdfundBean();
				// Fields are checked top to bottom. The first failing field toasts and returns
				// before the dialog or thread starts.
				if (acp_project_edit.getText().toString() == null || acp_project_edit.getText().toString().trim().equals("")) {
					ShowToast.showToast("请输入众筹项目名称", mContext.get());
					return;
				}
				crowdfundBean.setCrowdfundedName(acp_project_edit.getText().toString());

				if (acp_price_edit.getText().toString() == null || acp_price_edit.getText().toString().trim().equals("")) {
					ShowToast.showToast("请输入认购价格", mContext.get());
					return;
				}
				try {
					// "12.5" parses to 12.5f; text like "abc" throws NumberFormatException and
					// gets the same toast as an empty field.
					crowdfundBean.setCrowdfundedPrice(Float.parseFloat(acp_price_edit.getText().toString().trim()));
				} catch (NumberFormatException e) {
					ShowToast.showToast("请输入认购价格", mContext.get());
					return;
				}

				if (acp_num_edit.getText().toString() == null || acp_num_edit.getText().toString().trim().equals("")) {
					ShowToast.showToast("请输入目标份数", mContext.get());
					return;
				}
				try {
					crowdfundBean.setTargetAmount(Integer.parseInt(acp_num_edit.getText().toString().trim()));
				} catch (NumberFormatException e) {
					ShowToast.showToast("请输入目标份数", mContext.get());
					return;
				}

				if (acp_time_edit.getText().toString() == null || acp_time_edit.getText().toString().trim().equals("")) {
					ShowToast.showToast("请输入众筹时间", mContext.get());
					return;
				}
				try {
					crowdfundBean.setCrowdfundedDays(Integer.parseInt(acp_time_edit.getText().toString().trim()));
				} catch (NumberFormatException e) {
					ShowToast.showToast("请输入众筹时间", mContext.get());
					return;
				}
				// At least one picture path is required, whether cached from the passed project or
				// captured here.
				if (Bimp.drr.size() <= 0) {
					ShowToast.showToast("请添加商品图片", mContext.get());
					return;
				}
				if (acp_content_edit.getText().toString() == null || acp_content_edit.getText().toString().trim().equals("")) {
					ShowToast.showToast("请输入众筹项目描述", mContext.get());
					return;
				}
				crowdfundBean.setDescription(acp_content_edit.getText().toString());
				// The id is copied only when non-null and non-empty; otherwise the bean has no id.
				if (productBean != null && productBean.getCrowdfundedid() != null && !productBean.getCrowdfundedid().isEmpty()) {
					crowdfundBean.setCrowdfundedId(productBean.getCrowdfundedid());
				}
				alerDialog = new LoadingDialog(mContext.get(), R.style.dialog, getString(R.string.commiting), false);
				alerDialog.show();
				// The thread gets the live Bimp.drr list, not a snapshot.
				new Thread(new PublishCrowdThread(mContext.get(), handler, crowdfundBean, Bimp.drr)).start();
				break;
			}
		}
	}

	/**
	 * 接收到广播对Gridview进行更新
	 */
	class RefreshImgBroad extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast with this action just reloads the grid from the adapter's source.
			adapter.loading();
		}

	}
}
