/*
 * Collects a crowdfunding project's name, price, target count, duration, description and up to
 * four images, checks them, and hands them to PublishCrowdThread on a new thread. Image paths live
 * in the static Bimp.drr list. Camera shots are added in onActivityResult. ImageGridActivity adds
 * album picks to the same list and then broadcasts "com.sudulife.dynamic_refresh_img", whose
 * receiver here reloads the grid. The handler takes the popup's camera or album choice, area and
 * category codes, and the publish result. onDestroy recycles the Bimp bitmaps and empties the
 * shared lists, so the next screen of this kind starts with no images.
 */
package com.example.runtianlife.activity.business;

import android.annotation.SuppressLint;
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

/*****************************************************************
  *                       众筹项目发布
  *****************************************************************
*/
public class CrowdfundPublishActivity extends Activity {
	/**
	 * Weak reference to this activity. Toasts, dialogs, intents and the adapter all get their
	 * Context through it, so it must be set before initData runs.
	 */
	private WeakReference<Context> mContext;
	/** 拍照  **/
	private static final int TAKE_PICTURE = 0;
	private TextView com_title_text ;
	private LinearLayout com_back_lin ;// 标题返回按钮
	private EditText //标题
	                 acp_project_edit, 
	                //金额
	                 acp_price_edit,
	                //份数
	                 acp_num_edit,
	                 //时间
	                 acp_time_edit,
	                //优惠说明
	                 acp_content_edit;
	private Button  acp_publish_btn ;
	private DragGridView acp_gridview;
	private RelativeLayout acp_top_rela;
	DisplayImageOptions.Builder optionsBuilder ;  //加载图片类的属性
	private ImageLoader imageLoader;
	String[] textStr = new String[5];
	// 用来展示图片
	private GridViewAdapter adapter;
	
	/** 保存众筹商品信息类  **/
	private CrowdfundBean crowdfundBean ;
	
	// 动态展示界面的缓存
	private ArrayList<String> picListE;
	private RefreshImgBroad refreshImgBroad; // 刷新图片操作的广播
	private LoadingDialog alerDialog; 

	List<TextView> layouts = new ArrayList<TextView>();
	List<CrowdfundBean> crowdfundBeans ;
	/** 地区码   **/
	String areaCode ;
	/** 品类码   **/
	String productCode ;
	private LoadingDialog loadingDialog ;
	/** 新添加的图片存放路径  **/
	private String path = "";
	/**  接收到对图片的存储卡操作的消息  **/
	private Handler handler = new Handler() {
		// Dispatches by msg.what. 0 and 1 come from the add-image popup, 100 and 234 carry code
		// strings in msg.obj, and 2 carries the publish result.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:  // 拍照
				photo();
				break;
			// Album choice. The selected paths come back later through ImageGridActivity's
			// broadcast, not through an activity result.
			case 1:
				Intent i = new Intent(mContext.get(), TestPicActivity.class);
				startActivity(i);
				break;
			case 100: // 地区码
				areaCode = (String) msg.obj ;
				break;
			case 234: // 品类码
				productCode = (String) msg.obj ;
				break;
			// msg.obj is a map with "code" and "message" strings. The message is toasted whatever
			// the outcome, and the loading dialog is closed first so a failure leaves the form
			// editable.
			case 2: //  发布信息请求结果
				if (alerDialog != null && alerDialog.isShowing()) {
					alerDialog.dismiss();
				}
				Map<String, Object> resultMap = (Map<String, Object>) msg.obj;
				String code = (String) resultMap.get("code");
				String  message = (String) resultMap.get("message");
				ShowToast.showToast(message, mContext.get());
				// Only the exact code "0" counts as success. Any other code, or a null one, keeps
				// the screen open so the user can retry.
				if (code != null && code.equals("0")) {
					// Tells any registered listener of this action to reload its products before
					// this screen closes.
					Intent intent = new Intent("com.example.sudu.Refresh_product");
					sendBroadcast(intent);
					finish();
				}

				break;
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		// 注销广播
		if (refreshImgBroad != null) {
			// Pairs with registerReceiver in setBroad. Nulling the field keeps a second pass from
			// unregistering again, which would throw IllegalArgumentException.
			unregisterReceiver(refreshImgBroad);
			refreshImgBroad = null;
		}
		// Bimp.bmp is static and outlives this activity, so its bitmaps are recycled here to free
		// their pixel memory.
		for (Bitmap bm : Bimp.bmp) {
			if (bm != null && !bm.isRecycled()) {
				bm.recycle();
			}
		}
		// 清理垃圾
		System.gc();
		// Resets the shared image state. Without this, a later publish screen would show and
		// upload this session's images.
		Bimp.bmp.clear();
		Bimp.drr.clear();
		Bimp.max = 0;
		super.onDestroy();
	}

	

	@SuppressWarnings({ "unchecked", "deprecation" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, or the framework throws AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crowdfund_publish);
		mContext = new WeakReference<Context>(this);
		// 初始化获取图片类
		imageLoader = ImageLoader.getInstance();
		// 初始化加载图片类的工具
		optionsBuilder = Utils.getChatDisplayImageOptionsBuilder();
		// initUI must run first, because initData and setListener use the views it looks up.
		initUI();
		initData();
		setListener();
		// 拍照选择图片之后广播
		setBroad() ;
	}
	// 刷新图片操作的广播
	private void setBroad() {
		// This action string must match the one ImageGridActivity broadcasts when its finish
		// button is pressed.
		IntentFilter filter = new IntentFilter(
				"com.sudulife.dynamic_refresh_img");
		refreshImgBroad = new RefreshImgBroad();
		registerReceiver(refreshImgBroad, filter);
	}

	/**
	 * 初始化界面
	 */
	private void initUI() {

		//1.标题
		com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin) ;
		com_title_text = (TextView) findViewById(R.id.com_title_text) ;
		com_title_text.setText(getString(R.string.publish_project)); //标题栏
		TextView  com_set_text =  (TextView) findViewById(R.id.com_set_text) ; //标题右边按钮
		com_set_text.setVisibility(View.GONE);
		ImageView com_home_img = (ImageView) findViewById(R.id.com_home_img) ;
		com_home_img.setVisibility(View.GONE);
		
		//2.编辑控件
		acp_project_edit = (EditText) findViewById(R.id.acp_project_edit) ; //标题
		acp_price_edit = (EditText) findViewById(R.id.acp_price_edit) ;   //金额
		acp_num_edit = (EditText) findViewById(R.id.acp_num_edit) ; 	//份数
		acp_time_edit = (EditText) findViewById(R.id.acp_time_edit) ;     //时间
		acp_content_edit = (EditText) findViewById(R.id.acp_content_edit) ; //说明
		acp_publish_btn = (Button) findViewById(R.id.acp_publish_btn) ; //发布
		
		//展示商品图片
		acp_gridview = (DragGridView) findViewById(R.id.acp_gridview) ;
		acp_top_rela = (RelativeLayout) findViewById(R.id.acp_top_rela) ;
	}

	/**
	 * 初始化数据
	 */
	@SuppressWarnings("unchecked")
	private void initData() {
		// Existing entries are kept, not replaced. Paths left from an earlier session stay unless
		// onDestroy cleared them.
		if (Bimp.drr == null) {
			Bimp.drr = new ArrayList<String>();
		}
		// When picListE has entries, each is resolved to its cached file through FileCache, and
		// that file's path is appended to Bimp.drr.
		if (picListE != null) {
			String path = "";
			for (String pic : picListE) {
				FileCache fileCache = new FileCache(mContext.get());
				File f = fileCache.getFile(pic);
				path = f.getPath();
				Bimp.drr.add(path);

			}
		}
		adapter = new GridViewAdapter(mContext.get(), picListE);
		adapter.update();
		acp_gridview.setAdapter(adapter);
		// 点击事件
		acp_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The cell just past the last bitmap is the add button. With 2 bitmaps, positions
				// 0 and 1 open PhotoActivity with that index as "ID", and position 2 opens the
				// popup, whose choice returns through handler.
				if (arg2 == Bimp.bmp.size()) {
					System.out.println(mContext.get() + "---"
							+ acp_gridview + "---" + handler);
					new PopupWindows(mContext.get(), acp_gridview, handler);
				} else {
					Intent intent = new Intent(mContext.get(), PhotoActivity.class);
					intent.putExtra("ID", arg2);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 设置点击事件
	 */
	private void setListener() {
		BtnOnclick btnOnclick = new BtnOnclick();
		com_back_lin.setOnClickListener(btnOnclick);
		acp_publish_btn.setOnClickListener(btnOnclick); //发布
	}

	class BtnOnclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.com_back_lin:
				finish();
				break;
			/** 发布   **/
			case R.id.acp_publish_btn:
				//判断 
				 if(crowdfundBean == null){
						crowdfundBean = new CrowdfundBean() ;
				 }
				//标题
				 if(acp_project_edit.getText().toString() == null
						 ||acp_project_edit.getText().toString().trim().equals("")){
					 ShowToast.showToast("请输入众筹项目名称", mContext.get());
					 return ;
				 }else{
					 crowdfundBean.setCrowdfundedName(acp_project_edit.getText().toString());
				 }
				//认购价格
				 if(acp_price_edit.getText().toString() == null
						 ||acp_price_edit.getText().toString().trim().equals("")){
					 ShowToast.showToast("请输入认购价格", mContext.get());
					 return ;
				 }else{
					 try {
						 // For example, "12.5" parses to 12.5f. Input such as "abc" throws, and
						 // the same prompt is shown.
						 crowdfundBean.setCrowdfundedPrice(Float.parseFloat(acp_price_edit.getText().toString().trim()));
					 } catch (NumberFormatException e) {
						 ShowToast.showToast("请输入认购价格", mContext.get());
						 return ;
					 }
				 }
				 //目标数量
				 if(acp_num_edit.getText().toString() == null
						 ||acp_num_edit.getText().toString().trim().equals("")){
					 ShowToast.showToast("请输入目标份数", mContext.get());
					 return ;
				 }else{
					 try {
						 // parseInt accepts only whole numbers, so "10" gives 10, while "10.5" or
						 // "1e3" throws and the prompt is shown.
						 crowdfundBean.setTargetAmount(Integer.parseInt(acp_num_edit.getText().toString().trim()));
					 } catch (NumberFormatException e) {
						 ShowToast.showToast("请输入目标份数", mContext.get());
						 return ;
					 }
				 }
				 //众筹时间
				 if(acp_time_edit.getText().toString() == null
						 ||acp_time_edit.getText().toString().trim().equals("")){
					 ShowToast.showToast("请输入众筹时间", mContext.get());
					 return ;
				 }else{
					 try {
						 crowdfundBean.setCrowdfundedDays(Integer.parseInt(acp_time_edit.getText().toString().trim()));
					 } catch (NumberFormatException e) {
						 ShowToast.showToast("请输入众筹时间", mContext.get());
						 return ;
					 }
				 }
				 //照片
				 if(Bimp.drr.size() <= 0){
					 ShowToast.showToast("请添加商品图片", mContext.get());
					 return ;
				 } 
				 //描述
				 if(acp_content_edit.getText().toString() == null
						 ||acp_content_edit.getText().toString().trim().equals("")){ // 这个字段为空
				      ShowToast.showToast("请输入众筹项目描述", mContext.get());
				      return ;
					 
				 }else{
					 crowdfundBean.setDescription(acp_content_edit.getText().toString());
				 }
				 //加载中
				 alerDialog = new LoadingDialog(mContext.get(), R.style.dialog,getString(R.string.commiting), false);
				 alerDialog.show();
				 //开启众筹商品发布请求
				 new Thread(new PublishCrowdThread(mContext.get(), handler, crowdfundBean, Bimp.drr)).start();
				 break;
			}
		};
	}

	/** 拍照      **/
	@SuppressLint("SdCardPath")
	public void photo() {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// The file is named from the current time in milliseconds. Its path is kept in the path
		// field so onActivityResult can add it once the camera writes there through EXTRA_OUTPUT.
		File file = new File(Mapplication.SDPATH + StringData.MyAvatarDir, String.valueOf(System.currentTimeMillis()) + ".jpg");
		path = file.getPath();
		Uri imageUri = Uri.fromFile(file);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}
	/**
	 * 返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			// A cancelled shot adds nothing, and the list is capped at 4 images, the same cap the
			// album picker uses.
			if (Bimp.drr.size() < 4 && resultCode == RESULT_OK) {
				Bimp.drr.add(path);
				// Reloads the grid so the new shot appears as a thumbnail.
				adapter.loading();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 刷新图片操作广播
	class RefreshImgBroad extends BroadcastReceiver {
		/**
		 * Fired after album selection. The adapter reloads from the updated shared path list.
		 */
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// 刷新图片gridView
			adapter.loading();
		}
	}
}
