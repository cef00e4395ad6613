/*
 * Collects a product listing from a form and submits it in the background. The photo grid depends
 * on the static lists in Bimp: a camera shot adds its path to Bimp.drr and tells the adapter to
 * reload, and onDestroy recycles and clears those lists. Category code, origin and the submit
 * result arrive as Messages on one Handler, and region tags arrive through onActivityResult. The
 * publish button runs a chain of checks that stops with a toast at the first missing field, and
 * only when every check passes does it start PublishProductThread.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.runtianlife.adapter.GridViewAdapter;
import com.example.runtianlife.common.Bimp;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ShowAddressPop2;
import com.example.runtianlife.common.ShowProductTypePop;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.StringData;
import com.example.runtianlife.common.Utils;
import com.example.runtianlife.common.bean.GoodsBean;
import com.example.runtianlife.common.bean.ProductPublishBean;
import com.example.runtianlife.common.thread.PublishProductThread;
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
 * 发布商品
 */
public class ProductPublishActivity extends Activity {
	private LinearLayout com_back_lin;
	private TextView com_title_text;

	private EditText app_goods_edit, app_goods_price_edit, app_goods_model_edit,
			app_content_edit;
	private TextView app_area_edit, app_goods_type_text, app_area_choose_text,
			app_area_main_text;
	private Button app_publish_btn;
	// 网格显示缩略图
	private DragGridView app_gridview;
	private GridViewAdapter adapter;
	private ArrayList<String> picListE;

	List<TextView> layouts = new ArrayList<TextView>();
	/**
	 * Request code for the camera intent; onActivityResult compares requestCode against it, while
	 * the region screen's result is told apart by its resultCode instead.
	 */
	private static final int TAKE_PICTURE = 0x000000;
	/**
	 * Held weakly; every context this class hands to dialogs, adapters, toasts and intents comes
	 * from get().
	 */
	private WeakReference<Context> mContext;
	private CheckBox app_choose_che;
	private RelativeLayout app_top_rela;

	String[] textStr = new String[5];
	private LoadingDialog alerDialog;

	// 获取产品code
	String productCode;

	// 获取产地
	String production;
	// 发布产品类
	private ProductPublishBean productPublishBean;
	List<GoodsBean> productBeans;
	private ImageLoader imageLoader;
	DisplayImageOptions.Builder optionsBuilder;
	/**
	 * Comma-joined region tags shown in the area field; when a region result arrives with an empty
	 * list this keeps its previous value.
	 */
	private String str;
	
	// 广播刷新图片
	private RefreshImgBroad refreshImgBroad;
	
	@Override
	protected void onDestroy() {
		// Unregistering first means no refresh broadcast can reach the adapter once teardown has
		// begun.
		if (refreshImgBroad != null) {
			unregisterReceiver(refreshImgBroad);
			refreshImgBroad = null;
		}
		// Bimp's lists are static and outlive this activity, so the bitmaps are recycled and the
		// lists and counter reset here; otherwise they would carry into the next use of Bimp.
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

	protected void onCreate(Bundle savedInstanceState) {
		// Feature requests are rejected once content has been added, so this must precede
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_publish);
		mContext = new WeakReference<Context>(ProductPublishActivity.this);
		imageLoader = ImageLoader.getInstance();
		optionsBuilder = Utils.getChatDisplayImageOptionsBuilder();
		// Order matters: views must be found before the adapter and listeners are attached to
		// them, and the receiver is registered last so a broadcast finds the adapter already
		// built.
		initUI();
		initData();
		setListener();
		setBroad();
	}
	private void setBroad() {
		// Any broadcast with this action makes the adapter reload through loading(); the receiver
		// is removed in onDestroy.
		IntentFilter intentFilter = new IntentFilter(
				"com.sudulife.dynamic_refresh_img");
		refreshImgBroad = new RefreshImgBroad();
		registerReceiver(refreshImgBroad, intentFilter);
	}
	private void initUI() {
		com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_title_text.setText(getString(R.string.publish_product));
		TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.GONE);
		ImageView com_home_img = (ImageView) findViewById(R.id.com_home_img);
		com_home_img.setVisibility(View.GONE);
		app_goods_edit = (EditText) findViewById(R.id.app_goods_edit);
		app_goods_price_edit = (EditText) findViewById(R.id.app_goods_price_edit);
		app_goods_model_edit = (EditText) findViewById(R.id.app_goods_model_edit);
		app_area_edit = (TextView) findViewById(R.id.app_area_edit);
		app_content_edit = (EditText) findViewById(R.id.app_content_edit);
		app_goods_type_text = (TextView) findViewById(R.id.app_goods_type_text);
		app_area_choose_text = (TextView) findViewById(R.id.app_area_choose_text);
		app_area_main_text = (TextView) findViewById(R.id.app_area_main_text);
		app_publish_btn = (Button) findViewById(R.id.app_publish_btn);
		app_gridview = (DragGridView) findViewById(R.id.app_gridview);
		app_top_rela = (RelativeLayout) findViewById(R.id.app_top_rela);
		app_choose_che = (CheckBox) findViewById(R.id.app_choose_che);
	}

	private void initData() {
		adapter = new GridViewAdapter(mContext.get(), picListE);
		adapter.update();
		app_gridview.setAdapter(adapter);
		app_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The position equal to the number of loaded bitmaps is the slot right after the
				// last photo; tapping it opens PopupWindows with the shared handler, whose what 0
				// and 1 branches start the camera or the album. A smaller position opens
				// PhotoActivity at that index, e.g. the third photo sends ID 2.
				if (arg2 == Bimp.bmp.size()) {
					System.out.println(mContext.get() + "---" + app_gridview
							+ "---" + handler);
					new PopupWindows(mContext.get(), app_gridview, handler);
				} else {
					Intent intent = new Intent(mContext.get(),
							PhotoActivity.class);
					intent.putExtra("ID", arg2);
					startActivity(intent);
				}
			}
		});
	}

	private void setListener() {
		ProductPublishActivity.BtnOnclick btnOnclick = new ProductPublishActivity.BtnOnclick();
		com_back_lin.setOnClickListener(btnOnclick);
		app_area_choose_text.setOnClickListener(btnOnclick);
		app_goods_type_text.setOnClickListener(btnOnclick);
		app_area_main_text.setOnClickListener(btnOnclick);
		app_publish_btn.setOnClickListener(btnOnclick);
	}

	// 拍照保存路径
	private String path = "";

	/**
	 * 拍照
	 */
	public void photo() {
		// 利用系统自带的相机应用拍照
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// Naming the file by the current time in milliseconds gives each shot a new file; the path
		// is kept in a field because onActivityResult reads it back from there to add it to
		// Bimp.drr.
		File file = new File(Mapplication.SDPATH + StringData.MyAvatarDir,
				System.currentTimeMillis() + ".jpg");
		path = file.getPath();
		Uri imageUri = Uri.fromFile(file);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled shot or a fifth picture is dropped without a message.
		if (requestCode == TAKE_PICTURE) {// 点击拍照，最多可添加4张照片
			// The limit of four counts every path already in Bimp.drr; with three paths a new shot
			// is added, with four it is ignored.
			if (Bimp.drr.size() < 4 && resultCode == RESULT_OK) {
				Bimp.drr.add(path);
				adapter.loading();
			}
		} else if (resultCode == 2) {// 选择区域标签
			// This branch tests resultCode, not requestCode: RegionSelectActivity is started with
			// request 2, a result code of 2 carries a list under "area", and result code 3 sets
			// the text to 全国.
			area = data.getExtras().getStringArrayList("area");
			if (area.size() > 0) {
				// ArrayList.toString gives "[A, B]"; cutting the first and last characters leaves
				// "A, B" for display.
				str = area.toString().substring(1,
						area.toString().length() - 1);
			}
			app_area_choose_text.setText(str);
		} else if (resultCode == 3) {
			app_area_choose_text.setText("全国");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Created during construction on the main thread with no Looper argument, so it binds to the
	 * main Looper and messages posted from PublishProductThread are handled on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int h = msg.what;
			if (h == 0) {// 拍照
				photo();
			} else if (h == 1) {// 从相册选取
				Intent intent = new Intent(mContext.get(),
						TestPicActivity.class);
				startActivity(intent);
			} else if (h == 100) {
				// The what 100 and 234 branches only store the origin and category code from
				// msg.obj; the publish checks later require both to be non-empty.
				production = (String) msg.obj;
			} else if (h == 234) {
				productCode = (String) msg.obj;
			} else if (h == 233) {
				// The loading dialog is closed first, then the "message" entry of the result map
				// is toasted; only code "0" broadcasts the product refresh and finishes this
				// screen, and any other code leaves the form open for another try.
				if (null != alerDialog && alerDialog.isShowing()) {
					alerDialog.dismiss();
				}
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String resultCode = (String) map.get("code");
				String result = (String) map.get("message");
				ShowToast.showToast(result, mContext.get());
				if (null != resultCode && resultCode.equals("0")) {
					Intent in = new Intent(
							"com.example.sudu.Refresh_product");
					sendBroadcast(in);
					finish();
				}
			}
		}
	};

	// 区域标签
	private ArrayList<String> area = new ArrayList<String>();

	class BtnOnclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.com_back_lin:
				finish();
				break;
			case R.id.app_area_choose_text:
				Intent intent = new Intent(mContext.get(),
						RegionSelectActivity.class);
				// Started with request code 2; onActivityResult handles the reply by its result
				// code.
				startActivityForResult(intent, 2);
				break;
			case R.id.app_goods_type_text:
				TextView productT = app_goods_type_text;
				ShowProductTypePop mPop = new ShowProductTypePop(productT,
						com_title_text, mContext.get(), handler,
						Mapplication.productTypes);
				mPop.ShowPop();
				break;
			case R.id.app_area_main_text:
				ShowAddressPop2 mPop1 = new ShowAddressPop2(app_area_main_text,
						com_title_text, mContext.get(), handler,
						Mapplication.provinceModels, 3);
				mPop1.ShowPop();
				break;
			case R.id.app_publish_btn:
				// The bean is reused across taps, so fields set before a check fails stay on it
				// and are overwritten on the next attempt.
				if (productPublishBean == null) {
					productPublishBean = new ProductPublishBean();
				}
				// Checks run in form order and each failure toasts and stops: name, category,
				// price, model, area, photos, origin, description.
				if (app_goods_edit.getText().toString() == null
						|| app_goods_edit.getText().toString().trim()
								.equals("")) {
					ShowToast.showToast("请输入商品名称", mContext.get());
				} else {
					productPublishBean
							.setGoodsName(app_goods_edit.getText().toString());
					if (productCode != null && !productCode.isEmpty()) {
						productPublishBean.setGoodsCate(productCode);// 商品分类
						if (app_goods_price_edit.getText().toString() == null
								|| app_goods_price_edit.getText().toString()
										.trim().equals("")) {
							ShowToast.showToast("请输入商品销售价格", mContext.get());
						} else {
							// The price text is parsed as a float and stored as both price and
							// discount price, e.g. "12.5" gives 12.5 for each; text such as "abc"
							// throws and the handler returns after the price toast.
							try {
							productPublishBean.setGoodsPrice(Float
									.parseFloat(app_goods_price_edit.getText()
											.toString()));// 商品价格
							productPublishBean.setGoodsDiscountPrice(Float
									.parseFloat(app_goods_price_edit.getText()
											.toString()));// 商品折扣价格
							} catch (NumberFormatException e) {
								ShowToast.showToast("请输入商品销售价格", mContext.get());
								return;
							}
							if (app_goods_model_edit.getText().toString() == null
									|| app_goods_model_edit.getText()
											.toString().trim().equals("")) {
								ShowToast.showToast("请输入商品型号", mContext.get());
							} else {
								productPublishBean
										.setGoodsFormat(app_goods_model_edit
												.getText().toString());
								// Passes if either the region list has entries or the area text is
								// non-blank, so a 全国 result with an empty list still passes.
								if (area.size() <= 0
										&& app_area_choose_text.getText()
												.toString().trim().equals("")) {
									ShowToast.showToast("请选择商品销售区域", mContext.get());
								} else {
									// Nationwide is sent as an empty area list rather than the
									// stored tags.
									if(app_area_choose_text.getText().toString().equals("全国")){
										ArrayList<String> areas = new ArrayList<>();
										productPublishBean.setSalesArea(areas);
									} else {
										productPublishBean.setSalesArea(area);
									}
									if (Bimp.drr.size() <= 0) {
										ShowToast.showToast("请添加商品图片", mContext.get());
									} else {
										
										productPublishBean
												.setGoodsPics(Bimp.drr);// 商品滚动图片

										// 是否为特产
										if (!app_choose_che.isChecked()) {
											// A checked box maps to 1, an unchecked one to 0.
											productPublishBean
													.setIsSpeciality(0);
										} else {
											productPublishBean
													.setIsSpeciality(1);
										}
										// Origin is required whether or not the speciality box is
										// checked.
										if (production != null
												&& !production.isEmpty()) {
											productPublishBean
													.setProduction(production);// 商品产地
											if (app_content_edit.getText()
													.toString() == null
													|| app_content_edit
															.getText()
															.toString()
															.trim()
															.equals("")) {
												ShowToast.showToast("请输入商品描述", mContext.get());
											} else {
												productPublishBean
														.setDescription(app_content_edit
																.getText()
																.toString());// 商品描述
												productPublishBean
														.setStatus("");// 商品状态
	
												// The loading dialog stays up until the handler's
												// what 233 branch dismisses it.
												alerDialog = new LoadingDialog(
														mContext.get(),
														R.style.dialog,
														getString(R.string.commiting),
														false);
												alerDialog.show();
												// The upload runs on a plain background thread that
												// receives the handler to report back on and the
												// bean filled above.
												new Thread(
														new PublishProductThread(
																mContext.get(),
																handler,
																productPublishBean))
														.start();
											}
										} else {
											ShowToast.showToast("请选择特产商品的产地", mContext.get());
										}
									}
								}
							}
						}
					} else {
						ShowToast.showToast("请选择商品品类", mContext.get());
					}
				}
				break;

			default:
				break;
			}
		}
	}
	
	// 广播 动态生成图片
	class RefreshImgBroad extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// Reloads the grid's data through the adapter on every broadcast of the registered
			// action.
			adapter.loading();
		}
	}
}
