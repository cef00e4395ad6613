/*
 * Edits an existing discount activity. The form is filled from the CategoryDetailBean.InfoBean
 * passed in the launching intent. The activity's pictures are downloaded into a folder on external
 * storage and shown in a draggable grid. Picture state lives in the static Bimp fields (bmp, drr,
 * old, max), which the adapter and the photo screens also use, so onCreate seeds them and
 * onDestroy recycles and clears them. Publishing checks the fields in a fixed order, builds a
 * YouHuiEditBean and runs YouHuiEditThread on a new thread, which reports back through the handler
 * as message 273.
 */
package com.example.runtianlife.BendiService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.runtianlife.Interface.getupdateCategory;
import com.example.runtianlife.activity.BaseActitity;
import com.example.runtianlife.activity.business.PhotoActivity;
import com.example.runtianlife.activity.business.TestsPicActivity;
import com.example.runtianlife.adapter.GridViewAdapter;
import com.example.runtianlife.common.Bimp;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.StringData;
import com.example.runtianlife.common.bean.BnediServiceBean;
import com.example.runtianlife.common.bean.CategoryDetailBean;
import com.example.runtianlife.common.thread.YouHuiEditThread;
import com.example.runtianlife.common.util.DateUtil;
import com.example.runtianlife.common.weight.DragGridView;
import com.example.runtianlife.common.weight.MyDialog;
import com.example.runtianlife.common.weight.PopupWindows;
import com.example.runtianlife.common.weight.ScreenInfo;
import com.example.runtianlife.common.weight.WheelMain;
import com.example.sudu.R;
import com.caldatec.ruralmusicshow.bean.YouHuiEditBean;
import com.caldatec.ruralmusicshow.utils.StringUtils;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Activity_EditActivity extends BaseActitity implements OnClickListener,getupdateCategory{

	/**
	 * The handler is created during field setup on the UI thread, so its messages run there. It is
	 * handed to PopupWindows when the add cell is tapped. Message 0 opens the camera and message 1
	 * opens TestsPicActivity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				photo();
				break;
			case 1:
				Intent intent = new Intent(Activity_EditActivity.this,
						TestsPicActivity.class);
				startActivity(intent);

				break;
			case 273:// 编辑优惠活动
				// The result map carries code, message and isAttest. The message is always shown
				// as a toast. The attestation dialog appears only when code is "0" and isAttest is
				// "-1".
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				String isAttest = (String) map.get("isAttest");
				String s = (String) map.get("companyName");

				ToastUtil.showMessage(message);
				if (code != null && code.equals("0")) {
					if (isAttest.equals("-1")) {
						TextView textViews = new TextView(
								getApplicationContext());
						textViews.setText("公司还未进行认证，进行认证吗？");
						textViews.setTextColor(Color.RED);
						myDialog = new MyDialog(
								Activity_EditActivity.this,
								R.style.AlertDialogStyle,
								"公司认证",
								textViews,
								getString(R.string.sure),
								new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(
												Activity_EditActivity.this,
												Activity_Attets.class);
										startActivity(intent);
										myDialog.dismiss();
									}
								}, getString(R.string.cancel),
								new OnClickListener() {
									@Override
									public void onClick(View v) {
										myDialog.dismiss();
									}
								});
						myDialog.show();
					}
				}
				break;
			}
			// Every message, including 0 and 1, closes the loading dialog if it is still showing.
			// This is how the dialog opened on publish gets closed.
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		};
	};

	TextView app_goods_type_text;
	EditText app_goods_title, app_goods_commpanyname,app_name,app_phone,app_content_edit,app_goods_detail_address;
	Button  app_publish_btn,resest, ok;
	TextView starttime, endtime ,area;
	LoadingDialog loadingDialog;
	YouHuiEditBean YouHuibean;



	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	MyDialog myDialog, myDialogs;
	getupdateCategory category;


	/**
	 * Server-relative picture paths taken from the edited activity. Each is appended to the host
	 * prefix before download.
	 */
	private ArrayList<String> picListE;

	private GridViewAdapter adapter;
	DragGridView app_gridview;
	private RefreshImgBroad refreshImgBroad;
	DrawerLayout dra;
	ListView mylist;
	List<BnediServiceBean.InfoBean> mlist;
	BnediServiceBean bendibean;
	/**
	 * Local paths of pictures that downloaded successfully. This is the list the grid adapter is
	 * built over.
	 */
	List<String >oldpic;
	/**
	 * One handle per picture download, so that onDestroy can cancel any that are still running.
	 */
	private List<org.xutils.common.Callback.Cancelable> downloads = new ArrayList<org.xutils.common.Callback.Cancelable>();
	CategoryDetailBean.InfoBean info;
	boolean isedit;
	/**
	 * Category name last received through refreshData. It is copied to the type field only when
	 * the ok button is pressed.
	 */
	String names;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		setContentView(R.layout.activity_fabuservice);
		InitUI();
		InitData();
		setBroad();

	}

	@Override
	protected void onDestroy() {
		// Downloads are cancelled and the receiver is removed before the shared picture state is
		// torn down. Bitmaps are recycled before Bimp.bmp is cleared, because the list holds the
		// only references here. The sudu folder holds the downloaded copies and is deleted.
		// Bimp.max is reset to 0 so the next screen starts with no pictures counted.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		for (org.xutils.common.Callback.Cancelable task : downloads) {
			task.cancel();
		}
		downloads.clear();
		if (refreshImgBroad != null) {
			unregisterReceiver(refreshImgBroad);
			refreshImgBroad = null;
		}
		for (Bitmap aBmp : Bimp.bmp) {
			if (aBmp != null && !aBmp.isRecycled()) {
				aBmp.recycle();
			}
		}
		String s = Environment.getExternalStorageDirectory().getPath()+"/sudu";
		File f = new File(s);

		deleteAll(f);
		System.gc();
		Bimp.bmp.clear();
		Bimp.drr.clear();


		Bimp.max=0;
		super.onDestroy();
	}
	/**
	 * Deletes depth first: a directory's children are removed before the directory itself, since
	 * File.delete does not remove a non-empty directory. A path that does not exist is left alone.
	 */
	public static void deleteAll(File path) {
		if (path.exists()) {
			if (path.isFile()) {
				path.delete();
				return;
			}
			File[] files = path.listFiles();
			for (int i = 0; i < files.length; i++) {
				deleteAll(files[i]);
			}
			path.delete();
		}
	}


	/**
	 * Listens for the dynamic_refresh_img action and reloads the grid adapter when it arrives. It
	 * is registered in onCreate and unregistered in onDestroy.
	 */
	private void setBroad() {
		IntentFilter intentFilter = new IntentFilter("com.sudulife.dynamic_refresh_img");
		refreshImgBroad = new RefreshImgBroad();
		registerReceiver(refreshImgBroad, intentFilter);
	}

	class RefreshImgBroad extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			adapter.loading();
		}

	}

	@Override
	public void InitUI() {
		// This activity is its own getupdateCategory listener, and refreshData stores the chosen
		// category.
		category=this;
		oldpic=new ArrayList<String>();
		LinearLayout back = (LinearLayout) findViewById(R.id.com_back_lin);
		back.setOnClickListener(this);
		TextView com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_title_text.setText("编辑优惠活动");
		TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.GONE);
		mylist=(ListView)findViewById(R.id.youhui_list);
		ok=(Button)findViewById(R.id.ok);
		resest=(Button)findViewById(R.id.resest);
		ok.setOnClickListener(this);
		resest.setOnClickListener(this);
		dra=(DrawerLayout)findViewById(R.id.dra);
		dra.setOnClickListener(this);
		resest.setOnClickListener(this);
		// The drawer is locked closed, so it cannot be swiped open by the user. The ok button
		// closes it explicitly.
		dra.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		app_goods_title = (EditText) findViewById(R.id.app_goods_title);
		app_goods_commpanyname = (EditText) findViewById(R.id.app_goods_commpanyname);
		starttime = (TextView) findViewById(R.id.app_huodong_time);
		starttime.setOnClickListener(this);
		endtime = (TextView) findViewById(R.id.end_times);
		endtime.setOnClickListener(this);
		app_name=(EditText)findViewById(R.id.app_name);
		app_phone=(EditText)findViewById(R.id.app_phone);
		app_content_edit=(EditText)findViewById(R.id.app_content_edit);
		app_goods_type_text = (TextView) findViewById(R.id.app_goods_type_text);
		app_goods_type_text.setOnClickListener(this);
		area = (TextView) findViewById(R.id.area);
		area.setOnClickListener(this);
		app_goods_detail_address=(EditText)findViewById(R.id.app_goods_detail_address);
		app_publish_btn = (Button) findViewById(R.id.app_publish_btn);
		app_publish_btn.setOnClickListener(this);
		app_gridview = (DragGridView) findViewById(R.id.app_gridview);
		// The launching intent must carry an InfoBean under the "data" extra; every field below is
		// read from it.
		info= (CategoryDetailBean.InfoBean) getIntent().getExtras().get("data");
		isedit=true;



		//设置编辑内容
			app_content_edit.setText(info.getActivityContent());
			app_goods_title.setText(info.getActivityTitile());
			app_goods_commpanyname.setText(info.getCompanyName());
				// Company name, type and area are shown but disabled. Their loaded values are
				// therefore what gets published.
				app_goods_commpanyname.setEnabled(false);
				app_name.setText(info.getName());
				app_phone.setText(info.getPhoneNum());
				app_goods_detail_address.setText(info.getAddress());
				app_goods_type_text.setText(info.getTypeId());
				app_goods_type_text.setEnabled(false);
				// The day field holds start and end joined by a comma, the same format publish
				// writes. For example, "A,B" puts A in the start field and B in the end field.
				String[]t=info.getActivityDay().split(",");
				starttime.setText(t[0]);
				endtime.setText(t[1]);
				area.setText(info.getArea());
				area.setEnabled(false);
				Bimp.drr=info.getActivityPic();
				picListE=info.getActivityPic();
		// Bimp.drr starts empty and is refilled with local file paths as each download succeeds,
		// rather than holding the server paths.
		Bimp.drr = new ArrayList<String>();

		adapter = new GridViewAdapter(this,oldpic);

		app_gridview.setAdapter(adapter);

		loadingDialog = new LoadingDialog(this, R.style.dialog, "正在加载...", false);
		// With no pictures, max is set at once and no dialog is shown. Otherwise the dialog stays
		// up until the last request finishes.
		if (picListE.isEmpty()) {
			Bimp.max = Bimp.bmp.size();
		} else {
			loadingDialog.show();
		}
		// The counter is a one-element array so the anonymous callbacks can decrement it. With 3
		// pictures it starts at 3, and the third onFinished brings it to 0.
		final int[] pending = { picListE.size() };
		// 下载已有图片到本地后显示
		for (int i=0;i<picListE.size();i++){
			String url = "http://img-host.example" + picListE.get(i);
			RequestParams params = new RequestParams(url);
			// The saved file name is the last path segment without its extension. For
			// ".../x/pic1.png" this gives "pic1", saved as sudu/pic1.jpg.
			String aa = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
				String path = Environment.getExternalStorageDirectory().getPath() + "/sudu/" + aa + ".jpg";

			params.setSaveFilePath(path);
			// Lets the cancel calls in onDestroy stop a running request promptly.
			params.setCancelFast(true);
			downloads.add(x.http().get(params,  new org.xutils.common.Callback.CommonCallback<File>() {
				@Override
				public void onCancelled(CancelledException arg0) {
				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					Log.e("msg", "picture download failed", arg0);
					ToastUtil.showMessage("图片加载失败");
				}

				@Override
				public void onFinished() {
					// Called once per request, after success or error. The last call dismisses
					// the dialog and sets Bimp.max to the number of pictures actually loaded.
					if (--pending[0] == 0) {
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						Bimp.max = Bimp.bmp.size();
					}
				}

				@Override
				public void onSuccess(File arg0) {
					// The path and bitmap are appended to all four lists together, so their
					// indexes stay aligned. Pictures are appended in the order downloads complete,
					// not the order of picListE.
					if (arg0 != null) {
						String ahh = arg0.getPath();
						oldpic.add(ahh);
						Bitmap bm = CommonFun.decodeFile(new File(ahh));
						Bimp.bmp.add(bm);
						Bimp.drr.add(ahh);
						Bimp.old.add(ahh);
						adapter.notifyDataSetChanged();
					}
				}

			}));

		}

		app_gridview.setOnItemClickListener(new OnItemClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int ids,
									long arg3) {
				// A position equal to the number of loaded bitmaps lies past the last picture.
				// That position opens the add-picture popup with the handler. Any other position
				// opens PhotoActivity with that index under "ID".
				if (ids == Bimp.bmp.size()) {

					System.out.println(Activity_EditActivity.this + "---"
							+ app_gridview + "---" + handler);
						new PopupWindows(Activity_EditActivity.this,
								app_gridview, handler);
				} else {
					Intent intent = new Intent(Activity_EditActivity.this,
							PhotoActivity.class);
					intent.putExtra("ID", ids);
					startActivity(intent);
				}
			}
		});

	}

	@Override
	public void InitData() {
		super.InitData();

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {





			// Applies the category name from refreshData to the type field and closes the right
			// drawer.
			case R.id.ok:
				app_goods_type_text.setText(names);
				dra.closeDrawer(Gravity.RIGHT);
				break;


			case R.id.app_publish_btn:
				YouHuibean = new YouHuiEditBean();

				// At least one picture in Bimp.drr is required before any field is checked.
				if(!(Bimp.drr.size()>0)){

					ShowToast.showToast("请添加商品图片", this);

				}else {
					YouHuibean.setActivityPicss(Bimp.drr);
				String app_content_edits = app_content_edit.getText().toString()
							.trim();
				String app_goods_titles = app_goods_title.getText().toString()
							.trim();
				String app_goods_commpanynames = app_goods_commpanyname.getText()
							.toString().trim();

				String app_names = app_name.getText()
						.toString().trim();
				String app_phones = app_phone.getText().toString().trim();
				String app_goods_detail_addresss = app_goods_detail_address.getText().toString().trim();
				String app_goods_type_texts = app_goods_type_text.getText().toString().trim();
				String starttimes=starttime.getText().toString().trim();
				String endtimes=endtime.getText().toString().trim();
				String areas=area.getText().toString().trim();

				// The trimmed title must be 8 to 26 characters long. A 7-character title is
				// rejected and a 26-character one is accepted.
				if (StringUtils.isEmpty(app_goods_titles)) {
					ToastUtil.showMessage("标题不能为空");
				}else if (app_goods_titles.length()<8 || app_goods_titles.length()>26){
					ToastUtil.showMessage("请正确填写标题");
				}else {

					// Fields are copied into the bean as each check passes. A fresh bean is made
					// on every tap, so a failed check only leaves a partial bean that is never
					// sent.
					YouHuibean.setActivityTitle(app_goods_titles);
					YouHuibean.setActivityId(info.getActivityId());
						if (StringUtils.isEmpty(app_goods_commpanynames)) {
							ToastUtil.showMessage("公司名称不能为空");
						}else {
							YouHuibean.setCompanyName(app_goods_commpanynames);
							if(StringUtils.isEmpty(app_goods_detail_addresss)){
								ToastUtil.showMessage("详细地址不能为空");
							}else {
								YouHuibean.setAddress(app_goods_detail_addresss);
								if(StringUtils.isEmpty(starttimes)){
									ToastUtil.showMessage("活动开始时间不能为空");
								}else if(StringUtils.isEmpty(endtimes)){										ToastUtil.showMessage("活动结束时间不能为空");

								}else {
									// Start and end are joined with a comma, matching the split
									// done when the form is filled.
									YouHuibean.setActivityDay(starttimes+","+endtimes);
									if(StringUtils.isEmpty(app_names)){
										ToastUtil.showMessage("姓名不能为空");
									}else {
										YouHuibean.setName(app_names);
										if(StringUtils.isEmpty(app_phones)){
											ToastUtil.showMessage("手机号码不能为空");
										}else if (!CommonFun.isMobile(app_phones)) {
											ToastUtil.showMessage(R.string.un_law_phone);
										}else {
											YouHuibean.setPhoneNum(app_phones);
											if(StringUtils.isEmpty(app_content_edits)){
												ToastUtil.showMessage("商品描述不能为空");
											}else {
												YouHuibean.setActivityContent(app_content_edits);

												// A new loading dialog replaces the one from
												// onCreate. The handler closes it when the edit
												// thread reports back.
												loadingDialog = new LoadingDialog(Activity_EditActivity.this, R.style.dialog, "正在加载...", false);
												loadingDialog.show();
												new Thread(new YouHuiEditThread(Activity_EditActivity.this, handler, YouHuibean)).start();

											}
										}
									}
								}
							}

						}
				}


				}
				break;
			case R.id.app_huodong_time:
				LayoutInflater inflater = LayoutInflater
						.from(Activity_EditActivity.this);
				final View timepickerview = inflater.inflate(
						R.layout.timepicker, null);
				ScreenInfo screenInfo = new ScreenInfo(Activity_EditActivity.this);
				// wheelMain is one field shared by both pickers. Each confirm listener reads
				// whichever picker was built last, which is the one in its own dialog.
				wheelMain = new WheelMain(timepickerview);
				wheelMain.screenheight = screenInfo.getHeight();
				Calendar calendar = Calendar.getInstance();
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				wheelMain.initDateTimePicker(year, month, day);

				View timepicker_dialog = inflater.inflate(R.layout.layout_time,
						null);

				// 填充控件
				myDialog = new MyDialog(Activity_EditActivity.this,
						R.style.AlertDialogStyle, "请选择起始时间", timepickerview,
						getString(R.string.sure), new OnClickListener() {
					@Override
					public void onClick(View v) {
						String time = wheelMain.getTime();
						starttime.setText(time);
						// The start field is set before the empty check. An empty pick therefore
						// clears the field and keeps the dialog open.
						if(time ==null || time.equals("")){
							ToastUtil.showMessage("请选择开始时间",0);
						}else{
							myDialog.dismiss();
						}

					}
				}, getString(R.string.cancel),
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								myDialog.dismiss();
							}
						});
				myDialog.show();

				break;
			case R.id.end_times:
				LayoutInflater inflater2 = LayoutInflater
						.from(Activity_EditActivity.this);
				final View timepickerview2 = inflater2.inflate(
						R.layout.timepicker, null);
				ScreenInfo screenInfo2 = new ScreenInfo(Activity_EditActivity.this);
				wheelMain = new WheelMain(timepickerview2);
				wheelMain.screenheight = screenInfo2.getHeight();
				Calendar calendar2 = Calendar.getInstance();
				int years = calendar2.get(Calendar.YEAR);
				int month2= calendar2.get(Calendar.MONTH);
				int day2= calendar2.get(Calendar.DAY_OF_MONTH);
				wheelMain.initDateTimePicker(years, month2, day2);


				// 填充控件
				myDialogs = new MyDialog(Activity_EditActivity.this,
						R.style.AlertDialogStyle, "请选择结束时间",
						timepickerview2, getString(R.string.sure),
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								String	end = wheelMain.getTime();
							String	start=starttime.getText().toString();

								// Both times are turned into timestamps with the pattern
								// "yyyy-MM-dd HH:mm:ss" and compared by DateUtil.TimeComparison.
								// The end time is accepted only when that returns true; otherwise
								// the field is left unchanged.
								String starts = DateUtil.date2TimeStamp(start,"yyyy-MM-dd HH:mm:ss");
								String e = DateUtil.date2TimeStamp(end,"yyyy-MM-dd HH:mm:ss");
								boolean  isv= DateUtil.TimeComparison(starts,e);

								if(isv){
									endtime.setText(end);
									if(end ==null || end.equals("")){
										ToastUtil.showMessage("请选择结束时间",0);
									}else{
										myDialogs.dismiss();
									}
								}else {
									ToastUtil.showMessage("结束时间必须大于开始时间",0);
								}

							}
						}, getString(R.string.cancel),
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								myDialogs.dismiss();
							}
						});
				myDialogs.show();

				break;

			case R.id.com_back_lin:
				finish();
				break;
			default:
				break;
		}
	}

	// 拍照
	private static final int TAKE_PICTURE = 0x000000;
	/**
	 * File path of the photo being taken. photo sets it and onActivityResult reads it.
	 */
	private String path = "";

	/**
	 * The image file is named by the current time in milliseconds under Mapplication.SDPATH plus
	 * MyAvatarDir. The camera writes to that file through EXTRA_OUTPUT, so the result intent is
	 * not needed to find the image.
	 */
	public void photo() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = new File(Mapplication.SDPATH + StringData.MyAvatarDir,
				String.valueOf(System.currentTimeMillis()) + ".jpg");
		path = file.getPath();
		Uri imageUri = Uri.fromFile(file);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case TAKE_PICTURE:
				// A new photo is only added while fewer than 7 pictures are held.
				if (Bimp.drr.size() < 7 && resultCode == RESULT_OK) {
					// The new photo path goes into Bimp.old, and adapter.loading() refreshes the
					// grid from the shared lists.
					Bimp.old.add(path);
					adapter.loading();
				}
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}
	WheelMain wheelMain;
	String pid;
	String cid;

	String citys,provnices,areass;

	String[] provnice;


	String[][] shis;
	String [][][]shis2;

	@Override
	public void refreshData(String pid, String cid, String name) {
		this.pid=pid;

		names=name;
		this.cid=cid;


	}


}
