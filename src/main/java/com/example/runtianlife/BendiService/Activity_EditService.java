/*
 * Edits an existing service listing that arrives as a CategoryDetailBean.InfoBean in the launching
 * intent's "data" extra: its text fills the form, and its pictures are downloaded to external
 * storage and fed into the static Bimp lists that back the picture grid. Extra photos come from
 * the camera through photo() and onActivityResult, and a "com.sudulife.dynamic_refresh_img"
 * broadcast makes the grid adapter reload. Publishing validates the fields in a fixed order, fills
 * a YouHuiEditBean and runs a CanYinEditThread, whose reply comes back through handler. Bimp.bmp,
 * Bimp.drr and Bimp.max are static and outlive this screen, so onDestroy recycles and clears them.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.runtianlife.Interface.getupdateCategory;
import com.example.runtianlife.activity.BaseActitity;
import com.example.runtianlife.activity.business.PhotoActivity;
import com.example.runtianlife.activity.business.TestsPicActivity;
import com.example.runtianlife.adapter.CatogerTitleAdapter;
import com.example.runtianlife.adapter.GridViewAdapter;
import com.example.runtianlife.common.Bimp;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.StringData;
import com.example.runtianlife.common.bean.BnediServiceBean;
import com.example.runtianlife.common.bean.CategoryDetailBean;
import com.example.runtianlife.common.thread.CanYinEditThread;
import com.example.runtianlife.common.weight.DragGridView;
import com.example.runtianlife.common.weight.MyDialog;
import com.example.runtianlife.common.weight.PopupWindows;
import com.example.runtianlife.common.weight.WheelMain;
import com.example.sudu.R;
import com.caldatec.ruralmusicshow.bean.YouHuiEditBean;
import com.caldatec.ruralmusicshow.utils.StringUtils;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements getupdateCategory so the category drawer can report the chosen parent id, child id
 * and name through refreshData; the name is shown only when the drawer's ok button is pressed.
 */
public class Activity_EditService extends BaseActitity implements
		android.view.View.OnClickListener, getupdateCategory {
	Button app_publish_btn;
	DrawerLayout dra;
	YouHuiEditBean YouHuibean;
	EditText app_goods_title, app_goods_commpanyname, app_name, app_phone,
			app_content_edit;// 标题,公司名字,联系人,电话，商品描述
	// 发布类别和发布地区
	TextView app_goods_type_text, area;
	// 详细地址编辑框
	EditText app_goods_detail_address;
	// 多内容多图片GridView控件
	DragGridView app_gridview;
	/**
	 * Registered in setBroad and unregistered in onDestroy, which then nulls it so a second
	 * unregister cannot happen.
	 */
	private RefreshImgBroad refreshImgBroad;
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	LoadingDialog loadingDialog;// 数据加载.......
	WheelMain wheelMain;
	/**
	 * Request code sent by photo() and matched in onActivityResult.
	 */
	private static final int TAKE_PICTURE = 0x0;
	// 分类选择右边栏
	Button resest, ok;
	//记录选中的父类Id和子类Id
	String pid, cid, names;
	//右边栏自定义布局
	CatogerTitleAdapter adapters;
	//右边栏添加修改 删除回调接口
	getupdateCategory category;
	//调取公司是否认证
	MyDialog myDialog;
	//网络修改数据对象
	BnediServiceBean bendibean;
	List<BnediServiceBean.InfoBean> mlist;
	MyDialog myDialogs;
	private ArrayList<String> picListE;
	//获取信息详情
	CategoryDetailBean.InfoBean info;
	/**
	 * The reset case walks this static list and then calls adapters, so both must be set before
	 * the drawer's reset button is pressed.
	 */
	public static List<BnediServiceBean.InfoBean> child;
	//服务旧的图片
	List<String> oldpic;
	/**
	 * Holds one handle per old-picture download started in InitUI, so onDestroy can cancel any
	 * that are still running.
	 */
	private List<Callback.Cancelable> downloads = new ArrayList<Callback.Cancelable>();

	// 图片适配器
	private GridViewAdapter adapter;
	/**
	 * InitUI must run first: it reads the intent, creates the adapter and starts the downloads
	 * that setBroad's receiver and the grid later rely on.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_fabucanyin);
		InitUI();
		InitData();
		setBroad();
	}

	@Override
	protected void onDestroy() {
		// Downloads are cancelled before the bitmaps are recycled, so a late onSuccess cannot add
		// a bitmap to lists that are being cleared.
		for (Callback.Cancelable task : downloads) {
			task.cancel();
		}
		downloads.clear();
		if (refreshImgBroad != null) {
			unregisterReceiver(refreshImgBroad);
			refreshImgBroad = null;
		}
		// The bitmaps are recycled and the static lists emptied, and max is reset to 0, so the
		// next screen that uses Bimp does not start with this listing's pictures.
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

	private void setBroad() {
		IntentFilter intentFilter = new IntentFilter(
				"com.sudulife.dynamic_refresh_img");
		refreshImgBroad = new RefreshImgBroad();
		Activity_EditService.this.registerReceiver(refreshImgBroad,
				intentFilter);
	}

	@Override
	public void InitUI() {
		// The activity serves as its own category callback.
		category = this;
		oldpic = new ArrayList<String>();
		// 返回布局的id
		LinearLayout com_back_lin = (LinearLayout) this
				.findViewById(R.id.com_back_lin);
		// 返回点击事件
		com_back_lin.setOnClickListener(this);
		// 标题栏
		TextView com_title_text = (TextView) this
				.findViewById(R.id.com_title_text);
		com_title_text.setText("编辑服务");

		((TextView) this.findViewById(R.id.com_set_text))
				.setVisibility(View.GONE);
		ok = ((Button) this.findViewById(R.id.ok));
		resest = ((Button) this.findViewById(R.id.resest));
		ok.setOnClickListener(this);
		resest.setOnClickListener(this);
		// 获取布局的id号
		dra = (DrawerLayout) this.findViewById(R.id.dra);
		dra.setOnClickListener(this);
		resest.setOnClickListener(this);
		// 锁定右滑
		dra.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		// 编辑框
		// 标题
		app_goods_title = (EditText) this.findViewById(R.id.app_goods_title);

		// 公司名字
		app_goods_commpanyname = (EditText) this
				.findViewById(R.id.app_goods_commpanyname);

		// 联系人
		app_name = (EditText) this.findViewById(R.id.app_name);

		// 电话号码
		app_phone = (EditText) this.findViewById(R.id.app_phone);

		// 商品描述
		app_content_edit = (EditText) this.findViewById(R.id.app_content_edit);

		// 发布类别
		app_goods_type_text = (TextView) this
				.findViewById(R.id.app_goods_type_text);
		app_goods_type_text.setOnClickListener(this);

		// 发布地区
		area = (TextView) this.findViewById(R.id.area);
		area.setOnClickListener(this);
		// 详细地址编辑区域
		app_goods_detail_address = (EditText) this
				.findViewById(R.id.app_goods_detail_address);

		// 发布按钮的id值
		app_publish_btn = (Button) this.findViewById(R.id.app_publish_btn);

		// 发布按钮添加事件
		app_publish_btn.setOnClickListener(this);

		// 获取多张图片的id值
		app_gridview = (DragGridView) this.findViewById(R.id.app_gridview);
		
		// Throws if the intent carries no extras or no "data" entry of this type; every field
		// below is read from it.
		info=(CategoryDetailBean.InfoBean) this.getIntent().getExtras().get("data");
		
		app_content_edit.setText(info.getActivityContent());
		app_goods_title.setText(info.getActivityTitile());
		app_goods_commpanyname.setText(info.getCompanyName());
		// Company, category and area are shown but locked, so publishing only re-submits the
		// values loaded here, though validation still checks that they are not empty.
		app_goods_commpanyname.setEnabled(false);
		app_name.setText(info.getName());
		app_phone.setText(info.getPhoneNum());
		app_goods_detail_address.setText(info.getAddress());
		app_goods_type_text.setText(info.getTypeId());
		app_goods_type_text.setEnabled(false);
		app_goods_type_text.setText(info.getTypeId());
		area.setText(info.getArea());
		area.setEnabled(false);
		

		Bimp.drr=info.getActivityPic();
		picListE = info.getActivityPic();
		// picListE keeps the server-relative paths used to build download URLs, while Bimp.drr
		// starts empty and is filled with local file paths as downloads succeed.
		Bimp.drr = new ArrayList<String>();
		// The adapter is backed by oldpic, which grows in onSuccess, so each notifyDataSetChanged
		// there shows one more picture.
		adapter = new GridViewAdapter(this, oldpic);
		app_gridview.setAdapter(adapter);
		loadingDialog = new LoadingDialog(this, R.style.dialog, "正在加载...",
				false);
		// With no pictures, max is set at once and no dialog appears; otherwise the dialog stays
		// up until the last download's onFinished sets max.
		if (picListE.isEmpty()) {
			Bimp.max = Bimp.bmp.size();
		} else {
			loadingDialog.show();
		}
		// A one-element array gives the anonymous callbacks a shared counter they can decrement;
		// for 3 pictures it goes 3, 2, 1, 0, and the dialog closes on the third finish whether
		// each request succeeded or failed.
		final int[] pending = { picListE.size() };
		for (int i = 0; i < picListE.size(); i++) {// 加载旧的照片
			String url = "http://files.example" + picListE.get(i);
			RequestParams params = new RequestParams(url);
			// The local name is the text between the last "/" and the last "."; "/up/b12.png"
			// becomes "b12", saved as /sudu/b12.jpg on external storage.
			String str1 = url.substring(url.lastIndexOf("/") + 1,
					url.lastIndexOf("."));
			String path = Environment.getExternalStorageDirectory().getPath()
					+ "/sudu/" + str1 + ".jpg";
			params.setSaveFilePath(path);
			// Lets the cancel calls in onDestroy stop a request quickly.
			params.setCancelFast(true);
			downloads.add(x.http().get(params, new Callback.CommonCallback<File>() {

				@Override
				public void onCancelled(Callback.CancelledException arg0) {
				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					// String.valueOf keeps the log call working when the error has no message.
					Log.e("msg", String.valueOf(arg0.getMessage()));
					ToastUtil.showMessage("图片加载失败");
				}

				@Override
				public void onFinished() {
					// This runs once per request. The dialog closes when the last request
					// finishes, and Bimp.max is set to the number of pictures actually loaded.
					if (--pending[0] == 0) {
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						Bimp.max = Bimp.bmp.size();
					}
				}

				@Override
				public void onSuccess(File arg0) {
					// The local path goes to oldpic and Bimp.drr and the decoded bitmap to
					// Bimp.bmp, so the three lists stay index-aligned in completion order, which
					// may differ from the server order.
					if (arg0 != null) {
						String paths = arg0.getPath();
						oldpic.add(paths);
						Bitmap bm = CommonFun.decodeFile(new File(paths));
						Bimp.bmp.add(bm);
						Bimp.drr.add(paths);
						adapter.notifyDataSetChanged();
					}
				}
			}));
		}

		app_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions below Bimp.bmp.size() are pictures; the position just past them opens
				// PopupWindows with the handler, whose cases 0 and 1 start the camera or
				// TestsPicActivity.
				if (position == Bimp.bmp.size()) {
					System.out.println(Activity_EditService.this + "---"
							+ app_gridview + "---"
							+ String.valueOf(handler));
					new PopupWindows(Activity_EditService.this, app_gridview,
							handler);
				} else {

					Intent it = new Intent(Activity_EditService.this,
							PhotoActivity.class);
					// PhotoActivity receives the tapped picture's index under "ID".
					it.putExtra("ID", position);
					startActivity(it);
				}
			}
		});
	}

	@Override
	public void InitData() {
		super.InitData();
	}

	public void onClick(View v) {
			switch (v.getId()) {
			case R.id.resest:
				// Clears the selection flag on every child of every group, then redraws the drawer
				// list.
				for (int i = 0; i < child.size(); i++) {
					List<BnediServiceBean.InfoBean.childBean> childs = child
							.get(i).getChildClass();
					for (int j = 0; j < childs.size(); j++) {
						childs.get(j).setIsselect(false);
					}
				}
				adapters.notifyDataSetChanged();
				break;
			case R.id.ok:
				// names holds the last name passed to refreshData.
				app_goods_type_text.setText(names);
				dra.closeDrawer(Gravity.RIGHT);
				break;
			case R.id.app_publish_btn:
				YouHuibean = new YouHuiEditBean();
				// At least one picture path is required; the bean receives the static Bimp.drr
				// list itself.
				if (Bimp.drr.size() > 0) {

					ToastUtil.showMessage(Bimp.drr.size() + "");
					YouHuibean.setActivityPicss(Bimp.drr);
				} else {
					ShowToast.showToast("请添加商品图片", this);
					return;
				}

				// 验证商品描述
				String app_content_edits = app_content_edit.getText().toString()
						.trim();

				// 验证标题
				String app_goods_titles = app_goods_title.getText().toString()
						.trim();

				// 验证公司名称
				String app_goods_commpanynames = app_goods_commpanyname.getText()
						.toString().trim();

				// 验证姓名
				String app_names = app_name.getText().toString().trim();

				// 验证电话
				String app_phones = app_phone.getText().toString().trim();

				// 验证详细地址
				String app_goods_detail_addresss = app_goods_detail_address
						.getText().toString().trim();

				// 验证发布类别
				String app_goods_type_texts = app_goods_type_text.getText()
						.toString().trim();
				// 验证发布区域
				String areas = area.getText().toString().trim();
				// Checks run as a chain: title, title length 8 to 26 inclusive (7 characters
				// fails, 26 passes), category, company, area, address, name, phone non-empty and
				// accepted by CommonFun.isMobile, then description. The first failure shows a
				// toast and stops, and no request is sent; each passing value is set on the bean
				// as it goes.
				if (StringUtils.isEmpty(app_goods_titles)) {
					ToastUtil.showMessage("标题不能为空");
				} else {
					YouHuibean.setActivityId(info.getActivityId());
					if (app_goods_titles.length() >= 8
							&& app_goods_titles.length() <= 26) {
						YouHuibean.setActivityTitle(app_goods_titles);
						if (StringUtils.isEmpty(app_goods_type_texts)) {
							ToastUtil.showMessage("请选择发布类别");
						} else {
							if (StringUtils.isEmpty(app_goods_commpanynames)) {
								ToastUtil.showMessage("公司名称不能为空");
							} else {
								YouHuibean.setCompanyName(app_goods_commpanynames);
								if (StringUtils.isEmpty(areas)) {
									ToastUtil.showMessage("请选择地区");
								} else {
									if (StringUtils
											.isEmpty(app_goods_detail_addresss)) {
										ToastUtil.showMessage("详细地址不能为空");
									} else {
										YouHuibean
												.setAddress(app_goods_detail_addresss);
										// 姓名
										if (StringUtils.isEmpty(app_names)) {
											ToastUtil.showMessage("姓名不能为空");
										} else {
											YouHuibean.setName(app_names);
											// 检测联系方式
											if (StringUtils
													.isEmpty(app_phones)) {
												ToastUtil.showMessage("手机号码不能为空");
											} else {
												if (!CommonFun
														.isMobile(app_phones)) {
													ToastUtil
															.showMessage(R.string.un_law_phone);
												} else {
													YouHuibean
															.setPhoneNum(app_phones);

													// 检测商品描述
													if (StringUtils
															.isEmpty(app_content_edits)) {
														ToastUtil.showMessage("商品描述不能为空");
													} else {
														YouHuibean.setActivityContent(app_content_edits);
														// This new dialog replaces the one from InitUI, and
														// the handler dismisses it when a reply arrives.
														loadingDialog = new LoadingDialog(
																this,
																R.style.dialog,
																"正在加载...",
																false);
														loadingDialog.show();
														// The edit request runs off the UI thread and
														// reports back through handler, case 0x111.
														new Thread(
																new CanYinEditThread(
																		this,
																		handler,
																		YouHuibean))
																.start();
													}
												}
											}
										}
									}
								}
							}
						}
					} else {
						ToastUtil.showMessage("请正确填写标题");
					}
				}
				break;
			case R.id.com_back_lin:
				this.finish();
				break;
			}
	}

	/** 消息处理 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				photo();
				break;
			case 1:
				Intent intent = new Intent(Activity_EditService.this, TestsPicActivity.class);
				startActivity(intent);
				break;
			// The thread's reply is a map with "code", "message", "isAttest" and "companyName"; a
			// code of "0" with isAttest "-1" offers to open Activity_Attets for company
			// verification.
			case 0x111:
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				String isAttest = (String) map.get("isAttest");
				String companyName = (String) map.get("companyName");
				ToastUtil.showMessage(message);
				if ((code != null) && code.equals("0") && isAttest.equals("-1") ) {
					TextView textViews = new TextView(getApplicationContext());
					textViews.setText("公司还未进行认证，进行认证吗？");
					textViews.setTextColor(Color.RED);
					myDialog = new MyDialog(Activity_EditService.this,
							R.style.AlertDialogStyle, "公司认证", textViews,
							Activity_EditService.this.getString(R.string.sure),
							new android.view.View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									Intent intent = new Intent(
											Activity_EditService.this,
											Activity_Attets.class);
									startActivity(intent);
									myDialog.dismiss();
								}
							}, getString(R.string.cancel),
							new android.view.View.OnClickListener() {
								@Override
								public void onClick(View v) {
									myDialog.dismiss();
								}
							});
					myDialog.show();
				}
				break;
			}
			// Runs after every message, including cases 0 and 1, so any loading dialog that is
			// showing is closed.
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	};

	/** 启动拍照 */
	public void photo() {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// The file name is the current time in milliseconds; path keeps it because
		// onActivityResult gets no file location from the camera.
		File file = new File(Mapplication.SDPATH + StringData.MyAvatarDir,
				String.valueOf(System.currentTimeMillis()) + ".jpg");
		path = file.getPath();
		Uri imageUri = Uri.fromFile(file);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	// 照片完成的存储位置
	private String path = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == TAKE_PICTURE) {
			// A shot is kept only while fewer than 7 paths are stored, and path must still hold the
			// file name set in photo().
			if (Bimp.drr.size() < 7 && resultCode == RESULT_OK) {
				Bimp.drr.add(path);
				// Asks the adapter to reload from the updated Bimp lists.
				adapter.loading();
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	@Override
	public void refreshData(String pid, String cid, String name) {
		this.pid = pid;
		this.names = name;
		this.cid = cid;
	}
	/** 图片更新 */
	class RefreshImgBroad extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast with the registered action makes the grid adapter reload its pictures.
			adapter.loading();
		}
	}
}
