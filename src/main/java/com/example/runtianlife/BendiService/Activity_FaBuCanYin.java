/*
 * Runs a screen for publishing a listing under a local-service category. The category is read from
 * the launching intent, and the user picks a subcategory in a right-side drawer grid, a province,
 * city and county from three linked wheels built from a JSON address file, and photos held in the
 * static Bimp lists. The publish button checks the form fields in a fixed order, fills a
 * YouHuiPublishBean and runs CanYinPublishThread, whose reply reaches the handler as message 273.
 * The handler also takes messages 0 and 1 to start the camera or the picture screen, and onDestroy
 * recycles and clears the shared Bimp state.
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
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.runtianlife.Interface.getupdateCategory;
import com.example.runtianlife.activity.BaseActitity;
import com.example.runtianlife.activity.business.PhotoActivity;
import com.example.runtianlife.activity.business.TestsPicActivity;
import com.example.runtianlife.adapter.GridViewAdapter;
import com.example.runtianlife.adapter.SaiXuan_Adapter;
import com.example.runtianlife.common.Bimp;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.StringData;
import com.example.runtianlife.common.bean.BnediServiceBean;
import com.example.runtianlife.common.thread.CanYinPublishThread;
import com.example.runtianlife.common.weight.DragGridView;
import com.example.runtianlife.common.weight.MyDialog;
import com.example.runtianlife.common.weight.PopupWindows;
import com.example.runtianlife.common.weight.WheelMain;
import com.example.sudu.R;
import com.caldatec.ruralmusicshow.bean.YouHuiPublishBean;
import com.caldatec.ruralmusicshow.utils.StringUtils;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.WheelViewAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing getupdateCategory lets SaiXuan_Adapter report the tapped subcategory back through
 * refreshData.
 */
public class Activity_FaBuCanYin extends BaseActitity implements View.OnClickListener,getupdateCategory{

	
	DrawerLayout dra;
	EditText app_goods_title,app_goods_commpanyname,app_name,app_phone,app_content_edit,app_goods_detail_address;
	TextView app_goods_type_text, area, title;
	Button app_publish_btn;
	DragGridView app_gridview;
	private ArrayList<String> picListE;
	private GridViewAdapter adapter;
	private RefreshImgBroad refreshImgBroad;
	private static final int TAKE_PICTURE = 0;
	YouHuiPublishBean YouHuibean;
    //获取省市区三级联动的
    String[] provnice;//省
    /**
     * shis[i] holds the city names of province i, and shis2[i][j] holds the county names of city j
     * in province i; city() fills all three arrays from the same JSON so the indices line up.
     */
    String[][] shis;//市辖区
    String[][][] shis2;//市
	LoadingDialog loadingDialog;
	BnediServiceBean bendibean;
	BnediServiceBean.InfoBean infobean;
	List<BnediServiceBean.InfoBean> mlist;
	GridView mygrid;
	Button resest,ok;
	SaiXuan_Adapter saiXuan_Adapter;
	/**
	 * pid comes from the intent's InfoBean; cid and names are written by refreshData when a
	 * subcategory is tapped, and names reaches the type field only when ok is pressed.
	 */
	String pid="",cid="",names="";
	getupdateCategory category;
	private String path = "";
	boolean isresest;
	MyDialog myDialog,myDialogs;
	WheelMain wheelMain;
	/**
	 * provnices, citys and areass hold the names currently under the wheels; uparea is their
	 * concatenation, shown in the area field once the dialog is confirmed.
	 */
	String provnices,citys,areass,uparea;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// InitUI must run first: it reads the intent and builds the address arrays that the wheel
		// dialog depends on.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fabucanyin);
		InitUI();
		InitData();
		setBroad();
	}
	
	@Override
	protected void onDestroy() {
		// The receiver is unregistered and the field cleared, so a second pass here does not
		// unregister it again.
		if (refreshImgBroad != null) {
			unregisterReceiver(refreshImgBroad);
			refreshImgBroad = null;
		}
		// Bimp's lists are static and outlive this screen, so bitmaps are recycled and the lists
		// and max reset; the next publish screen then starts with no photos.
		for(Bitmap bmp:Bimp.bmp) {
			if(bmp!=null && !bmp.isRecycled()) {
				bmp.recycle();
			}
		}
		System.gc();
		Bimp.bmp.clear();
		Bimp.drr.clear();
		Bimp.max=0;
		super.onDestroy();
	}
	
    //获取省市区三级联动的
    public void city(){
    	 // The expected JSON is an array of provinces, each with "name" and "cityList"; each city
    	 // has "name" and an "areaList" of plain strings.
    	 String  data=CommonFun.ReadJson("jsAddress.txt", this);
    	// A JSONException stops parsing midway, leaving later entries of the arrays null.
    	try {
    		JSONArray mainjson=new JSONArray(data);
        	// All three arrays are sized by the province count, so index i means the same province
        	// in each.
        	provnice=new String[mainjson.length()];
        	shis=new String[mainjson.length()][];
        	shis2=new String[mainjson.length()][][];
        	for(int i=0;i<mainjson.length();++i){
        		JSONObject mainobj=mainjson.getJSONObject(i);
        		provnice[i]=mainobj.optString("name");
        		// optString returns the nested array as JSON text, which is then parsed again as a
        		// JSONArray; the same happens for areaList below.
        		String shijson=mainobj.optString("cityList");
        		JSONArray secondJsonArray=new JSONArray(shijson);
        		shis[i]=new String[secondJsonArray.length()];
        		shis2[i]=new String[secondJsonArray.length()][];
        		for(int j = 0; j < secondJsonArray.length(); ++j) {
        			JSONObject secondJsonObj = secondJsonArray
                                .getJSONObject(j);
        			shis[i][j]=secondJsonObj.optString("name");
        			String quxian=secondJsonObj.optString("areaList");
        			JSONArray thiridjsonarray=new JSONArray(quxian);
        			shis2[i][j] = new String[thiridjsonarray.length()];
        			for(int n = 0; n < thiridjsonarray.length(); ++n) {
        				shis2[i][j][n] = thiridjsonarray.getString(n);
        			}
        		}
        	}
        	
        	Log.i("TAG", "省："+provnice.toString()+"\n市辖区："+shis.toString()+"\n市："+shis2.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
	private void setBroad() {
		// Any broadcast with this action reloads the photo grid from Bimp through RefreshImgBroad.
		IntentFilter intentFilter=new IntentFilter("com.sudulife.dynamic_refresh_img");
        //注册广播
        refreshImgBroad=new RefreshImgBroad();
        registerReceiver(refreshImgBroad, intentFilter);		
	}
	
	@Override
	public void InitUI() {
		Intent intent=getIntent();
		// The "data" extra must hold an InfoBean; its pid picks which category's subcategories
		// fill the drawer grid.
		infobean=(BnediServiceBean.InfoBean) intent.getSerializableExtra("data");
		pid=infobean.getPid();
		LinearLayout com_back_lin=(LinearLayout) findViewById(R.id.com_back_lin);
		com_back_lin.setOnClickListener(this);
		TextView com_title_text=(TextView) findViewById(R.id.com_title_text);
		com_title_text.setText("发布"+infobean.getPname());
		TextView com_set_text=(TextView) findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.GONE);
		title=(TextView) findViewById(R.id.title);
		List<BnediServiceBean.InfoBean.childBean> child=new ArrayList<BnediServiceBean.InfoBean.childBean>();
		List<BnediServiceBean.InfoBean> childClasses=Mapplication.bendibean.getInfo();
		// Scans the shared category list for entries with the same pid; the last match wins, and
		// with no match child stays an empty list and the title is left unchanged.
		for(int i=0;i<childClasses.size();i++){
			if(childClasses.get(i).getPid().equals(pid)){
				child=childClasses.get(i).getChildClass();
				title.setText(childClasses.get(i).getPname());
			}
		}
		category=this;
		mygrid=(GridView) findViewById(R.id.categorygrid);
		// The activity itself is passed as the callback, so taps in the grid end in refreshData.
		saiXuan_Adapter= new SaiXuan_Adapter(child, this,category);
		mygrid.setAdapter(saiXuan_Adapter);
		// city() must run before any dialogm() call, since CountryAdapter and the wheel listeners
		// read provnice, shis and shis2.
		city();
		dra=(DrawerLayout) findViewById(R.id.dra);
		ok=(Button) findViewById(R.id.ok);
		resest=(Button) findViewById(R.id.resest);
		ok.setOnClickListener(this);
		resest.setOnClickListener(this);
		// Locked closed, the drawer cannot be opened by swiping; only a click on the type field
		// opens it.
		dra.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	     //初始化控件
		app_goods_title=(EditText) findViewById(R.id.app_goods_title);
		app_goods_commpanyname=(EditText) findViewById(R.id.app_goods_commpanyname);
		app_name=(EditText) findViewById(R.id.app_name);
		app_phone=(EditText) findViewById(R.id.app_phone);
		app_content_edit=(EditText) findViewById(R.id.app_content_edit);
		app_goods_type_text=(TextView) findViewById(R.id.app_goods_type_text);
		app_goods_type_text.setOnClickListener(this);
		area=(TextView) findViewById(R.id.area);
		area.setOnClickListener(this);
		app_goods_detail_address=(EditText) findViewById(R.id.app_goods_detail_address);
		app_publish_btn=(Button) findViewById(R.id.app_publish_btn);
		app_publish_btn.setOnClickListener(this);
	     //初始化多选控件
	     app_gridview=(DragGridView) findViewById(R.id.app_gridview);
	     adapter =new GridViewAdapter(this, picListE);       
	     adapter.update();
	     app_gridview.setAdapter(adapter);
	     /**
			*设置监听器
			*/
	     app_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
					// The cell at index Bimp.bmp.size() is the add cell after the last photo: with
					// 2 photos, positions 0 and 1 open PhotoActivity with that ID, and position 2
					// opens PopupWindows, which is given the handler whose cases 0 and 1 start the
					// camera or TestsPicActivity.
					if(arg2==Bimp.bmp.size()) {
						System.out.println(Activity_FaBuCanYin.this+"---"+app_gridview+"---"+String.valueOf(handler));
						new PopupWindows(Activity_FaBuCanYin.this, app_gridview,handler);
					}else {
						Intent intent = new Intent(Activity_FaBuCanYin.this,
								PhotoActivity.class);
						intent.putExtra("ID", arg2);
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
		switch(v.getId()) {
		case R.id.com_back_lin:
			finish();
			break;
		case R.id.app_goods_type_text:
			dra.openDrawer(Gravity.RIGHT);
			break;
		// Copies the name from the last refreshData into the type field; cid keeps the value set
		// with it.
		case R.id.ok:
			dra.closeDrawer(Gravity.RIGHT);
			app_goods_type_text.setText(names);
			break;
		// Clears the adapter's static highlighted index and redraws; cid and names are not changed
		// here.
		case R.id.resest:
			isresest=true;
			SaiXuan_Adapter.index=-1;
			saiXuan_Adapter.notifyDataSetChanged();
			break;
		case R.id.area:
			// The wheel listeners write these fields live while the dialog is open, so they are
			// saved here and restored if the user cancels.
			final String oldProvnices=provnices, oldCitys=citys, oldAreass=areass, oldUparea=uparea;
			// Each click inflates a fresh wheel view.
			View vss=dialogm();
			myDialog=new MyDialog(this, R.style.AlertDialogStyle, "请选择城市", vss, getString(R.string.sure), new View.OnClickListener() {
				public void onClick(View v) {
					myDialog.dismiss();
					area.setText(uparea);
				}
			}, getString(R.string.cancel), new View.OnClickListener() {
				public void onClick(View v) {
					myDialog.dismiss();
					provnices=oldProvnices;
					citys=oldCitys;
					areass=oldAreass;
					uparea=oldUparea;
				}
			});
			myDialog.show();
			break;
		case R.id.app_publish_btn:
			 // A new bean is made on each press; the nested checks stop at the first empty or
			 // invalid field with a toast, and the thread starts only when every check passes.
			 YouHuibean=new YouHuiPublishBean();
			 // Photos are checked first, and the paths in Bimp.drr are attached to the bean.
			 if(Bimp.drr.size()<=0){
				 ShowToast.showToast("请添加商品图片", this);
				 return;
			 } 
			YouHuibean.setActivityPicss(Bimp.drr);
			String app_content_edits=app_content_edit.getText().toString().trim();
			String app_goods_titles=app_goods_title.getText().toString().trim();
			String app_goods_commpanynames=app_goods_commpanyname.getText().toString().trim();
			String app_names=app_name.getText().toString().trim();
			String app_phones=app_phone.getText().toString().trim();
			String app_goods_detail_addresss=app_goods_detail_address.getText().toString().trim();
			String app_goods_type_texts=app_goods_type_text.getText().toString().trim();
			String areas=area.getText().toString().trim();
			
			if (StringUtils.isEmpty(app_goods_titles)) {
				ToastUtil.showMessage("标题不能为空");
			} else if (8 > app_goods_titles.length()
					|| app_goods_titles.length()> 26) {
				ToastUtil.showMessage("请正确填写标题");
			}else{
				YouHuibean.setActivityTitle(app_goods_titles);
				if (StringUtils.isEmpty(app_goods_type_texts)) {
					ToastUtil.showMessage("请选择发布类别");
				}else{
					// The type check only tests that the text is non-empty; cid is whatever
					// refreshData last set.
					YouHuibean.setCid(cid);
					YouHuibean.setPid(pid);
				if (StringUtils.isEmpty(app_goods_commpanynames)) {
					ToastUtil.showMessage("公司名称不能为空");
				}else{
					YouHuibean.setCompanyName(app_goods_commpanynames);
					
				// Only the area text is tested, but province, city and county are taken from the
				// wheel fields rather than parsed from that text.
				if (StringUtils.isEmpty(areas)) {
					ToastUtil.showMessage("请选择地区");
				}else{	
					YouHuibean.setProvince(provnices);
					YouHuibean.setCity(citys);
					YouHuibean.setCounty(areass);
				if (StringUtils.isEmpty(app_goods_detail_addresss)) {
					ToastUtil.showMessage("详细地址不能为空");
				}else{
					YouHuibean.setAddress(app_goods_detail_addresss);
				if (StringUtils.isEmpty(app_names)) {
					ToastUtil.showMessage("姓名不能为空");
				}else{
					YouHuibean.setName(app_names);
				if (StringUtils.isEmpty(app_phones)) {
					ToastUtil.showMessage("手机号码不能为空");
				} else if (!CommonFun.isMobile(app_phones)) {
					ToastUtil.showMessage(R.string.un_law_phone);
				}else{
					YouHuibean.setPhoneNum(app_phones);
				if (StringUtils.isEmpty(app_content_edits)) {
					ToastUtil.showMessage("商品描述不能为空");
				}else{
					YouHuibean.setActivityContent(app_content_edits);
					// The loading dialog is dismissed in the handler when message 273 arrives.
					loadingDialog=new LoadingDialog(this, R.style.dialog, "正在加载...", false);
					loadingDialog.show();
					new Thread(new CanYinPublishThread(this, handler, YouHuibean)).start();
					}
					}
					}
					}
					}
					}
					}
			}
			
			
			
			break;
		}
	}
    private View dialogm() {
  		//获取城市信息对话框
  		View cityView;
  		LayoutInflater inflater = LayoutInflater.from(this);
  		// Inflated with no parent because MyDialog hosts the view.
  		cityView = inflater.inflate(R.layout.wheelcity_cities_layout, null);
  		
  		final WheelView country = (WheelView) cityView.findViewById(R.id.wheelcity_country);
  		country.setVisibleItems(3);
  		// CountryAdapter takes the provnice reference when it is built, so the province list must
  		// already be parsed.
  		country.setViewAdapter(new CountryAdapter(this));
  		// 城市
  		final String cities[][] = shis;
  		final String ccities[][][] = shis2;
  		final WheelView city = (WheelView) cityView.findViewById(R.id.wheelcity_city);
  		city.setVisibleItems(0);
  		final WheelView ccity = (WheelView) cityView.findViewById(R.id.wheelcity_ccity);
  		ccity.setVisibility(View.VISIBLE);
  		ccity.setVisibleItems(0);
  		// A province change loads that province's cities into the city wheel at index 0, then the
  		// first city's counties into the county wheel, updating provnices, citys and uparea.
  		country.addChangingListener(new OnWheelChangedListener() {
  			public void onChanged(WheelView wheel, int oldValue, int newValue) {
  				updateCities(city, cities, newValue);
  				provnices=provnice[country.getCurrentItem()];
  				updatecCities(ccity, ccities, country.getCurrentItem(), city.getCurrentItem());
  				citys=shis[country.getCurrentItem()][city.getCurrentItem()];
  				updateArea(country, city, ccity);
  			}
  		});
  		// A city change reloads the county wheel for that city and updates citys and uparea.
  		city.addChangingListener(new OnWheelChangedListener() {
  			public void onChanged(WheelView wheel, int oldValue, int newValue) {
  				updatecCities(ccity, ccities, country.getCurrentItem(), newValue);
  				citys=shis[country.getCurrentItem()][city.getCurrentItem()];
  				updateArea(country, city, ccity);
  			}
  		});
  		ccity.addChangingListener(new OnWheelChangedListener() {
  			public void onChanged(WheelView wheel, int oldValue, int newValue) {
  				// uparea joins province, city and county names with no separator. It is written
  				// whenever any wheel changes, so it follows the current selection.
  				updateArea(country, city, ccity);
  			}
  		});
  		// Each wheel starts at index 1, so every level of the address data needs at least two
  		// entries; moving the country wheel off 0 runs its change listener, which fills the city
  		// and county wheels first.
  		country.setCurrentItem(1);
  		city.setCurrentItem(1);
  		ccity.setCurrentItem(1);
  		return cityView;
  }
    
	private void updateArea(WheelView country, WheelView city, WheelView ccity) {
		// With wheels at (1, 1, 1), areass is shis2[1][1][1], and uparea is provnice[1] +
		// shis[1][1] + that county name.
		areass=shis2[country.getCurrentItem()][city.getCurrentItem()][ccity.getCurrentItem()];
		uparea=provnice[country.getCurrentItem()]+shis[country.getCurrentItem()][city.getCurrentItem()]+areass;
	}

	/**
	* Updates the ccity wheel
	*/
	private void updatecCities(WheelView city, String ccities[][][], int index , int index2) {
		// The parameter named city is the county wheel here; the county list of city index2 in
		// province index is shown at 18 sp and reset to its first item.
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, ccities[index][index2]);
		adapter.setTextSize(18);
		city.setViewAdapter(adapter);
		city.setCurrentItem(0);
	}	
	/**
	* Updates the city wheel
	*/
	private void updateCities(WheelView city, String cities[][], int index) {
		// Shows the cities of province index and resets the selection to the first city.
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, cities[index]);
		adapter.setTextSize(18);
		city.setViewAdapter(adapter);
		city.setCurrentItem(0);	
	}
	

	/**
	 * Supplies the province wheel with one item per provnice entry, using the
	 * wheelcity_country_layout row.
	 */
	private class CountryAdapter extends AbstractWheelTextAdapter implements WheelViewAdapter{
            // Countries names
        	private String countries[] = provnice;
            /**
             * Constructor
             */
            protected CountryAdapter(Context context) {
                    // NO_RESOURCE makes the whole inflated layout the item, with the text placed
                    // in wheelcity_country_name.
                    super(context, R.layout.wheelcity_country_layout, NO_RESOURCE);
                    setItemTextResource(R.id.wheelcity_country_name);
            }
     
            @Override
            public View getItem(int index, View cachedView, ViewGroup parent) {
                    View view = super.getItem(index, cachedView, parent);
                    return view;
            }
     
            @Override
            public int getItemsCount() {
                    return countries.length;
            }
     
            @Override
            protected CharSequence getItemText(int index) {
                    return countries[index];
            }
	}
	
	
	/**
	* 拍照
	*/
	public void photo() {
		// The file name is the current time in milliseconds, and the path is kept in the field so
		// onActivityResult can add it after the camera writes to that URI.
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		File file = new File(Mapplication.SDPATH+StringData.MyAvatarDir,String.valueOf(System.currentTimeMillis())+".jpg");
		path = file.getPath();
		Uri imageUri = Uri.fromFile(file);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
				
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case TAKE_PICTURE:{
			// At most 4 picture paths are kept, and path must already be set by photo() before the
			// camera returns.
			if (Bimp.drr.size() < 4 && resultCode == RESULT_OK) {
				Bimp.drr.add(path);
				adapter.loading();
			}
			// Only TAKE_PICTURE results are forwarded to the superclass; other request codes are
			// ignored.
			super.onActivityResult(requestCode, resultCode, data);
		}
		break;
		}
	}
	class RefreshImgBroad extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// Reloads the photo grid from the shared Bimp lists when another screen signals a
			// change.
			adapter.loading();
		}
		
	}

	@Override
	public void refreshData(String pid, String cid, String name) {
		this.cid=cid;
		this.names=name;
		
	}
	
	/**
	 * Cases 0 and 1 come from the add-photo popup; case 273 carries the publish reply.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				photo();
				break;
			case 1:
				Intent intent = new Intent(Activity_FaBuCanYin.this,
						TestsPicActivity.class);
				startActivity(intent);
				break;
				
				
			//发布成功
			case 273:
				// The reply is a map with "code", "message", "isAttest" and "companyName" entries;
				// the message is always shown as a toast.
				Map<String,Object> map=(Map<String, Object>) msg.obj;
				String code=(String) map.get("code");
				String message=(String) map.get("message");
				String isAttest=(String) map.get("isAttest");
				String s=(String) map.get("companyName");
                ToastUtil.showMessage(message);
				// When code is "0" and isAttest is "-1", a dialog offers to open Activity_Attets.
				if(code.equals("0")&&(code!=null)&&isAttest.equals("-1")){
					//未认证
	            	TextView textViews=new TextView(getApplicationContext());
	                textViews.setText("公司还未进行认证，进行认证吗？");
	                textViews.setTextColor(Color.RED);
	                myDialog=new MyDialog(Activity_FaBuCanYin.this, R.style.AlertDialogStyle, "公司认证", textViews, getString(R.string.sure), new View.OnClickListener() {
						public void onClick(View v) {
							Intent intent=new Intent(Activity_FaBuCanYin.this,Activity_Attets.class);
							startActivity(intent);
							myDialog.dismiss();
						}
					}, getString(R.string.cancel), new View.OnClickListener() {
						public void onClick(View v) {
							myDialog.dismiss();
						}
					});
	                myDialog.show();
				}
                // Every 273 reply dismisses the loading dialog shown at publish time, whatever its
                // code.
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                	loadingDialog.dismiss();
                }
				break;
				
				

			}
		}
		
	};
	
}
