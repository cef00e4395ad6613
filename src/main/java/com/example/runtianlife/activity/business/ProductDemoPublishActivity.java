/*
 * Edits an existing product and resubmits it to the server. The launching intent's "productBean"
 * fills the form, and its picture URLs are mapped to local cache paths in the static Bimp.drr
 * list, which the picture grid and the publish call share. Picker popups and the camera report
 * back through one Handler, which stores the chosen origin and category code. The publish button
 * checks the fields in a fixed order, builds a ProductPublishBean and runs PublishProductThread on
 * a new thread. That thread's result returns as message 233, which closes the screen on success.
 * onDestroy recycles and clears the Bimp state so the next screen starts empty.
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
import com.example.runtianlife.common.FileCache;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ShowAddressPop2;
import com.example.runtianlife.common.ShowProductTypePop;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.StringData;
import com.example.runtianlife.common.Utils;
import com.example.runtianlife.common.bean.GoodsBean;
import com.example.runtianlife.common.bean.MyGoodsBean;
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
 * 商品上传 
 * 
 */

public class ProductDemoPublishActivity extends Activity{
	
	/**
	 * Progress dialog shown while publishing; dismissed when message 233 arrives.
	 */
	private LoadingDialog alerDialog;
	
//商家发布商品页面
	
	private EditText app_goods_edit;//商品名称输入框
	private TextView app_goods_type_text;
	private TextView app_area_main_text;
	private TextView app_area_edit;
	private EditText app_goods_price_edit;
	private EditText app_goods_model_edit;
	private TextView app_area_choose_text;
	private CheckBox app_choose_che;
	private EditText app_content_edit;
	private Button app_publish_btn;
	
	private LinearLayout com_back_lin;
	private TextView com_title_text;
	
	/**
	 * Category code received as message 234; when non-empty it overrides the product's own
	 * category at publish time.
	 */
	String productCode;

	private WeakReference<Context> mContext;
	
	
	String[] textStr = new String[5];

	
	
	//获取九宫格图片list 
	private GridViewAdapter adapter;
	private DragGridView app_gridview;
	/**
	 * Set by message 100; publishing is refused while it is null or empty.
	 */
	String production;//产自哪里
	/**
	 * Picture URLs of the product being edited; stays null if no productBean was passed.
	 */
	private ArrayList<String> picListE;
	 List<TextView> layouts = new ArrayList<TextView>();
	private RefreshImgBroad refreshImgBroad;
	
	private LoadingDialog loadingDialog;
	private RelativeLayout app_top_rela;
	
	DisplayImageOptions.Builder optionsBuilder;
	

	private ImageLoader imageLoader;
	


	@Override
	protected void onDestroy() {
		if(refreshImgBroad!=null){
			unregisterReceiver(refreshImgBroad);
			refreshImgBroad=null;
		}
		// Bimp.bmp, drr and max are static, so they would carry this screen's pictures into the
		// next one; bitmaps are recycled first to release their memory.
		for(Bitmap bitmap:Bimp.bmp){
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		System.gc();
		Bimp.bmp.clear();
		Bimp.drr.clear();
		Bimp.max=0;
		super.onDestroy();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_publish);
		mContext=new WeakReference<Context>(this);
		imageLoader = ImageLoader.getInstance();
		optionsBuilder=Utils.getChatDisplayImageOptionsBuilder();
		initUI();
		initData();
		setListener();
		// Registered after initData because the receiver calls adapter.loading(), and the adapter
		// only exists once initData has run.
		setBroad();
	}
	
	private void setBroad(){
		IntentFilter intentFilter=new IntentFilter("com.sudulife.dynamic_refresh_img");
	    refreshImgBroad=new RefreshImgBroad();
		registerReceiver(refreshImgBroad, intentFilter);
	}

	private void initUI() {
		com_back_lin = (LinearLayout)findViewById(R.id.com_back_lin);
		com_title_text = (TextView)findViewById(R.id.com_title_text);
		com_title_text.setText("编辑产品");
		
		TextView com_set_text = (TextView)findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.GONE);
		ImageView com_home_img = (ImageView)findViewById(R.id.com_home_img);
		com_home_img.setVisibility(View.GONE);
		
		app_goods_edit = (EditText)findViewById(R.id.app_goods_edit);
		app_goods_price_edit=(EditText)findViewById(R.id.app_goods_price_edit);
		app_goods_model_edit=(EditText)findViewById(R.id.app_goods_model_edit);
		app_area_edit=(TextView)findViewById(R.id.app_area_edit);
		app_content_edit=(EditText)findViewById(R.id.app_content_edit);
		
		app_goods_type_text=(TextView)findViewById(R.id.app_goods_type_text);
		app_area_choose_text=(TextView)findViewById(R.id.app_area_choose_text);
		app_area_main_text=(TextView)findViewById(R.id.app_area_main_text);
		app_publish_btn=(Button)findViewById(R.id.app_publish_btn);
		app_gridview = (DragGridView)findViewById(R.id.app_gridview);
		app_top_rela=(RelativeLayout)findViewById(R.id.app_top_rela);
		
		app_choose_che=(CheckBox)findViewById(R.id.app_choose_che);
	}

	
	
		private MyGoodsBean productBean;
	
		List<GoodsBean> productBeans;
		private ProductPublishBean productPublishBean;
		private void initData() {

			// The launching intent must carry extras, since getExtras() is dereferenced directly.
			productBean=getIntent().getExtras().getParcelable("productBean");
			if(productBean!=null){
			app_goods_edit.setText(productBean.getName());
			app_goods_type_text.setText(productBean.getGoods_cate_name());
			app_goods_price_edit.setText(productBean.getPrice()+"");
			app_goods_model_edit.setText(productBean.getGuige());
			// The cast requires getPic_url to return an ArrayList.
			picListE=(ArrayList<String>) productBean.getPic_url();
			}
			if(Bimp.drr==null||Bimp.drr.size()<0){
				Bimp.drr=new ArrayList<String>();
			}
			if(picListE!=null){
				for (String	path : picListE) {
					 // Each remote URL is replaced by its FileCache file path, and it is that
					 // local path, not the URL, that later goes out as the goods pictures.
					 File	file = new FileCache(mContext.get()).getFile(path);
					 Bimp.drr.add(file.getPath());
				}
			}
			adapter= new GridViewAdapter(mContext.get(),picListE);
			 // update() is called before setAdapter so the grid's first layout already reflects
			 // the preloaded pictures.
			 adapter.update();
	        app_gridview.setAdapter(adapter);
	        app_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        	public void onItemClick(AdapterView<?> parent, View v,final int position,long id) {
	        		// Position equal to the bitmap count is the cell after the last picture (with
	        		// 3 bitmaps, position 3) and opens the picker popup, which talks back through
	        		// handler; any other cell opens PhotoActivity with that index as "ID".
	        		if (position == Bimp.bmp.size()) {
	        			System.out.println(mContext.get()+"---"+app_gridview+"---"+handler);
	        			new PopupWindows(mContext.get(), app_gridview,handler);
	        		}else {
	        				Intent intent = new Intent(mContext.get(),PhotoActivity.class);
	        				intent.putExtra("ID", position);
	        				startActivity(intent);
	        		}
	        	}
	        });
	        if(productPublishBean==null){
	        	productPublishBean=new ProductPublishBean();
	        }
	       // Seeds the category from the product being edited; publish sets it again the same way.
	       productPublishBean.setGoodsCate(productBean.getGoods_cate_id());
		}
		
		
		private void setListener() {
			BtnOnclick btnOnclick = new BtnOnclick();
			com_back_lin.setOnClickListener(btnOnclick);
			app_area_choose_text.setOnClickListener(btnOnclick);
			app_goods_type_text.setOnClickListener(btnOnclick);
			app_area_main_text.setOnClickListener(btnOnclick);
			app_publish_btn.setOnClickListener(btnOnclick);
		}

		/**
		 * File path of the latest camera shot, set by photo() and read back when the camera result
		 * returns.
		 */
		private String path="";
		
		
	    
		class BtnOnclick implements View.OnClickListener {

			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.com_back_lin:
					finish();
					break;
				case R.id.app_area_choose_text: //选择适用区域
					Intent intent = new Intent(mContext.get(),RegionSelectActivity.class);
					// The result is handled in the default branch of onActivityResult and is told
					// apart by resultCode, not requestCode.
					startActivityForResult(intent, AREA_SHOW);
					break;
				case R.id.app_goods_type_text:
					//产品小类
					TextView textView = app_goods_type_text;
					// The popup reports the selection through handler rather than as a return
					// value.
					new ShowProductTypePop(textView,com_title_text,mContext.get(),handler, Mapplication.productTypes).ShowPop();
					break;
				case R.id.app_area_main_text://区域相关
					new ShowAddressPop2(app_area_main_text,com_title_text,mContext.get(),handler, Mapplication.provinceModels,3).ShowPop();
					break;
				
				case R.id.app_publish_btn://发布
					if(productPublishBean==null){
						productPublishBean=new ProductPublishBean();
					}
					// Fields are checked in this order: name, category, type label, price, model,
					// sales area, pictures, origin, description; the first failure shows a toast
					// and nothing is sent.
					if(app_goods_edit.getText().toString()!=null&&!app_goods_edit.getText().toString().trim().equals("")){
						productPublishBean.setGoodsName(app_goods_edit.getText().toString());
						
						// Reset from productBean on every press, so a productCode picked earlier
						// only applies through the override below.
						productPublishBean.setGoodsCate(productBean.getGoods_cate_id());
						if(productPublishBean.getGoodsCate()!=null&&!productPublishBean.getGoodsCate().equals("")){
							if(app_goods_type_text.getText().toString()!=null&&!app_goods_type_text.getText().toString().trim().equals("")){
								if(productCode!=null&&!productCode.equals("")){
								productPublishBean.setGoodsCate(productCode);
								}
								
								if(app_goods_price_edit.getText().toString()!=null&&!app_goods_price_edit.getText().toString().trim().equals("")){
									try{
									// The same parsed value is used for both price and discount
									// price; input such as "12a" throws, shows the toast and
									// aborts.
									productPublishBean.setGoodsPrice(Float.parseFloat(app_goods_price_edit.getText().toString()));
									productPublishBean.setGoodsDiscountPrice(Float.parseFloat(app_goods_price_edit.getText().toString()));
									}catch(NumberFormatException e){
										ShowToast.showToast("请输入商品销售价格", mContext.get());
										return;
									}
									
								
							if(app_goods_model_edit.getText().toString()!=null&&!app_goods_model_edit.getText().toString().trim().equals("")){
								productPublishBean.setGoodsFormat(app_goods_model_edit.getText().toString());
									// Passes when either an area list was returned or the area
									// label has text.
									if((area.size()<=0&&app_area_choose_text.getText().toString().trim().equals(""))){
										ShowToast.showToast("请选择商品销售区域", mContext.get());
									}else{
											if(app_area_choose_text.getText().toString().equals("全国")){//选全国，就也全国
												ArrayList<String> list=new ArrayList<String>();
												// Nationwide is sent as an empty area list.
												productPublishBean.setSalesArea(list);
												
											}else{
												productPublishBean.setSalesArea(area);
											}
										
									if(Bimp.drr.size() <=0){
										ShowToast.showToast("请添加商品图片", mContext.get());
									}else{
										productPublishBean.setGoodsPics(Bimp.drr);
										
										// Checkbox state is sent as 1 when ticked and 0 when not.
										if(!app_choose_che.isChecked()){
											productPublishBean.setIsSpeciality(0);
										}else{
											productPublishBean.setIsSpeciality(1);
										}
										// An origin is required whether or not the checkbox is
										// ticked.
										if(production!=null&&!production.isEmpty()){
										productPublishBean.setProduction(production);
										if(app_content_edit.getText().toString()!=null&&!app_content_edit.getText().toString().trim().equals("")){
											productPublishBean.setDescription(app_content_edit.getText().toString());
												// The existing status is resent as a string, so
												// editing does not change it.
												productPublishBean.setStatus(productBean.getGoods_status()+"");
											if(productBean.getId()!=null&&!productBean.getId().equals("")){
												productPublishBean.setGoodsId(productBean.getId());
											}
											alerDialog = new LoadingDialog(mContext.get(), R.style.dialog, getString(R.string.commiting),false);
											alerDialog.show();
											// The network call runs off the main thread; its
											// outcome arrives as message 233 on handler.
											new Thread(new PublishProductThread(mContext.get(), handler,productPublishBean)).start();	
										}else{
											ShowToast.showToast("请输入商品描述", mContext.get());
										}
											
										
										
										}else{
											ShowToast.showToast("请选择特产商品的产地", mContext.get());
										}
								}
								}
									
							}else{
								ShowToast.showToast("请输入商品型号", mContext.get());
							}}else{
								ShowToast.showToast("请输入商品销售价格", mContext.get());
							}
							}else{
								ShowToast.showToast("请选择商品品类", mContext.get());
							}
						}else{
							ShowToast.showToast("请选择商品品类", mContext.get());
						}
					}else{
						ShowToast.showToast("请输入商品名称", mContext.get());
					}
					break;
				}

			}
		}

		/**
		 * Used both as a handler message code, which triggers photo(), and as the camera request
		 * code in onActivityResult.
		 */
		private static final int TAKE_PICTURE = 0x000000;
		

	
		/**
		 * Runs on the looper of the thread that constructs the activity, so the cases may touch
		 * views and start activities.
		 */
		private Handler handler = new Handler() {

			public void handleMessage(Message msg) {
				switch (msg.what) {
				case TAKE_PICTURE:
					photo();
					break;
				case 1:
				Intent intent=new Intent(mContext.get(),TestPicActivity.class);
				startActivity(intent);
				break;
				case 100:
					//产地
					production=(String)msg.obj;
					break;
				case 234:
					productCode=(String)msg.obj;
					break;
				case 233:
					if(null != alerDialog && alerDialog.isShowing()){
						alerDialog.dismiss();
					}
					// The map must hold String values under "code" and "message"; the message is
					// always shown, and only code "0" broadcasts a product-list refresh and closes
					// the screen, so on any other code the form stays open for another try.
					Map<String, Object> result =  (Map<String, Object>) msg.obj;
					String code = (String)result.get("code");
					String message = ((String)result.get("message"));
					ShowToast.showToast(message, mContext.get());
					if(code!=null&&code.equals("0")){
						//刷新商品列表
						Intent refreshIntent = new Intent("com.example.sudu.Refresh_product");
						sendBroadcast(refreshIntent);
						finish();
					}
					
				}
			}
		};

		public void photo() {
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// The file is named by the current time in milliseconds, for example "<millis>.jpg",
			// under the app's avatar directory on external storage.
			File file = new File(Mapplication.SDPATH+StringData.MyAvatarDir, String.valueOf(System.currentTimeMillis())
					+ ".jpg");
			// Stored because the camera writes to this file and returns no path, so
			// onActivityResult reads it from here.
			path=file.getPath();
			 Uri imageUri = Uri.fromFile(file);
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(openCameraIntent, TAKE_PICTURE);
	      
		}
		/**
		 * Request code for RegionSelectActivity; its reply is told apart by resultCode 2 (area
		 * list) or 3 (nationwide).
		 */
		private static final int AREA_SHOW=2;
		/**
		 * Areas chosen in RegionSelectActivity; replaced as a whole by each reply with resultCode
		 * 2.
		 */
		private ArrayList<String> area = new ArrayList<String>(); 
		private String areaText;

		@SuppressWarnings("unchecked")
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			switch (requestCode) {
			case TAKE_PICTURE:
				// A photo is added only while fewer than 4 paths are held.
				if (Bimp.drr.size() < 4 && resultCode == RESULT_OK) {
					Bimp.drr.add(path);
					// Reloads the grid so the new photo appears.
					adapter.loading();
				}
				break;
			default:
				  if(resultCode == 2){
				    area =data.getExtras().getStringArrayList("area");
				    if(area.size()>0){
				    	// Strips the list brackets, so [A, B] becomes "A, B"; an empty list leaves
				    	// areaText at its previous value.
				    	areaText=area.toString().substring(1, area.toString().length()-1);
				    }
					app_area_choose_text.setText(areaText);
				  }else if(resultCode == 3){
					  app_area_choose_text.setText("全国");
				  }
				  break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
		
		

		
		class RefreshImgBroad extends BroadcastReceiver{

			@Override
			public void onReceive(Context context, Intent intent) {
				
				// Any broadcast with the "dynamic_refresh_img" action makes the grid reload its
				// pictures.
				adapter.loading();
			}
		}


		
}
