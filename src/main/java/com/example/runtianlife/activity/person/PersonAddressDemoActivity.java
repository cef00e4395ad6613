/*
 * Edits an existing delivery address or creates a new one. On start it shows a loading dialog and
 * fetches the province list on a background thread; when the list arrives, the handler fills the
 * form from the intent's address if the "flag" extra is 1 or 3. The province, city and county rows
 * open popups whose lists are picked by the Integer tags on the province and city rows, so the
 * city and county choices depend on the province list having loaded. Submitting validates the
 * fields and then starts either an update thread or an add thread; deleting starts its own thread.
 * Every thread reports back through the one handler, and a "0" code sends a refresh broadcast and
 * closes the screen.
 */
package com.example.runtianlife.activity.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ShowAreaPop;
import com.example.runtianlife.common.ShowCityPop;
import com.example.runtianlife.common.ShowCountyPop;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.Utils;
import com.example.runtianlife.common.bean.Address;
import com.example.runtianlife.common.bean.City;
import com.example.runtianlife.common.bean.Provine;
import com.example.runtianlife.common.thread.AddAddressThread;
import com.example.runtianlife.common.thread.ApdateAddressThread;
import com.example.runtianlife.common.thread.DeleteAddressThread;
import com.example.runtianlife.common.thread.GetProvienListThread;
import com.example.sudu.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PersonAddressDemoActivity extends Activity{
	

	/**
	 * Context given to dialogs, toasts and background threads, read with get() at each use.
	 */
	private WeakReference<Context> mContext;
	
	private RelativeLayout ar_top_rela;
	private LinearLayout com_back_lin;
	private TextView com_set_text;
	
	private Button ae_sure_btn;
	private EditText ae_name_edit;
	private EditText ae_phone_edit;
	EditText ae_address_text;
	
	/**
	 * Province list taken from the handler's 205 result. The tags on the province and city rows
	 * are indexes into this list and into a province's city list.
	 */
	private List<Provine> provines;
	
	private RelativeLayout ar_province_rela;
	private TextView ar_province_text;
	private RelativeLayout ar_city_rela;
	private TextView ar_city_text;
	private RelativeLayout ar_county_rela;
	private TextView ar_county_text;
	
	private SQLiteDatabase db;

	private String province = null;
	private String city = null;
	private String district = null;
	
	/**
	 * Filled by initUI in the order province, city, county.
	 */
	List<RelativeLayout> layouts = new ArrayList<RelativeLayout>();
	
    String[] textStr =new String[5]; 
    
    private LoadingDialog alerDialog;
    
    /**
     * Read from the intent's "flag" extra: 1 or 3 edits an existing address, 2 adds a new one. It
     * is also sent with the refresh broadcasts after an update or delete.
     */
    int flag;
    
    /**
     * Shown while the province list loads and reused for delete progress; handler cases 205 and
     * 206 dismiss it.
     */
    private LoadingDialog loadingDialog;
    
    /**
     * Built fresh by each submit from the form fields.
     */
    private Address address;
    
    /**
     * Address being edited, read from the intent bundle when the province list arrives. Its id is
     * used for the update, the delete and the refresh broadcasts, and it is only set in flag 1 or
     * 3 mode.
     */
    private Address addr;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_edit);
		mContext = new WeakReference<Context>(this);
		
		// Views must be bound before initData and setListener use them.
		initUI();
		initData();
		setListener();
		
	}
	
	private void initUI(){
		ar_top_rela = (RelativeLayout)findViewById(R.id.ar_top_rela);
		com_back_lin = (LinearLayout)findViewById(R.id.com_back_lin);
		com_set_text = (TextView)findViewById(R.id.com_set_text);
		com_set_text.setText(getString(R.string.delete));
		// Delete stays hidden unless the handler sees flag 1 and a non-default address.
		com_set_text.setVisibility(View.GONE);
		TextView com_title_text = (TextView)findViewById(R.id.com_title_text);
		com_title_text.setText(getString(R.string.edit_address));
		
		ae_sure_btn = (Button)findViewById(R.id.ae_sure_btn);
		ae_name_edit = (EditText)findViewById(R.id.ae_name_edit);
		ae_name_edit.setTypeface(Mapplication.typef);
		ae_phone_edit = (EditText)findViewById(R.id.ae_phone_edit);
		ae_phone_edit.setTypeface(Mapplication.typef);
		ae_address_text = (EditText)findViewById(R.id.ae_address_text);
		ae_address_text.setTypeface(Mapplication.typef);
		
		ar_province_rela = (RelativeLayout)findViewById(R.id.ar_province_rela);
		layouts.add(ar_province_rela);
		ar_province_text = (TextView)findViewById(R.id.ar_province_text);
		ar_province_text.setTypeface(Mapplication.typef);
		
		ar_city_rela = (RelativeLayout)findViewById(R.id.ar_city_rela);
		layouts.add(ar_city_rela);
		ar_city_text = (TextView)findViewById(R.id.ar_city_text);
		ar_city_text.setTypeface(Mapplication.typef);
		
		ar_county_rela = (RelativeLayout)findViewById(R.id.ar_county_rela);
		layouts.add(ar_county_rela);
		ar_county_text = (TextView)findViewById(R.id.ar_county_text);
		ar_county_text.setTypeface(Mapplication.typef);
		
	}
	
	private void initData(){
		loadingDialog = new LoadingDialog(mContext.get(), R.style.dialog, null, false);
		// The dialog stays up until the handler's 205 result dismisses it.
		loadingDialog.show();
		//获取省份列表
		new Thread(new GetProvienListThread(mContext.get(), handler)).start();
	}
	
	private void setListener(){
		PopOnclick popOnclick = new PopOnclick();
		com_back_lin.setOnClickListener(popOnclick);
		com_set_text.setOnClickListener(popOnclick);
		
		com_set_text.setOnClickListener(popOnclick);
		ae_sure_btn.setOnClickListener(popOnclick);
		
		AreaClick areaClick = new AreaClick();
		ar_province_rela.setOnClickListener(areaClick);
		ar_city_rela.setOnClickListener(areaClick);
		ar_county_rela.setOnClickListener(areaClick);
		
		TextOnclick textOnclick = new TextOnclick();
	}
	
    class PopOnclick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.com_back_lin:
				finish();
				break;
			// Delete reads addr's id. The delete text only becomes visible after addr has been
			// loaded in flag 1 mode.
			case R.id.com_set_text: 
				loadingDialog = new LoadingDialog(mContext.get(), R.style.dialog, "正在删除...", false);
    			loadingDialog.show();
    			new Thread(new DeleteAddressThread(
    					""+addr.getId(), handler, mContext.get())).start();
				
				break;
			case R.id.ae_sure_btn:
				cheackAddress();
				break;
			default:
				break;
			}
		}
    	
    }
    
    //判断填写是否合法
    public void cheackAddress(){
    	// Checks the fields in form order and stops at the first empty or invalid one with a
    	// toast. Otherwise it fills a new Address and starts the save thread that matches the
    	// mode.
    	address = new Address();
    	String name = ae_name_edit.getText().toString();
    	if(name.equals("")){
    		ShowToast.showToast(getString(R.string.no_name), mContext.get());
    		return;
    	}else{
    		address.setName(name);
    	}
    	
    	String phone = ae_phone_edit.getText().toString();
		if(phone.equals("")){
			ShowToast.showToast(getString(R.string.no_phonenum), mContext.get());
			return;
		}else if(!CommonFun.isMobile(phone)){  
			ShowToast.showToast(mContext.get().getString(R.string.un_law_phone), mContext.get());
			return;
		} else{
			address.setPhone_phone(phone);
		}
		
		if(phone.equals("")){
    		ShowToast.showToast(getString(R.string.no_address), mContext.get());
    		return;
    	}else{
    		address.setProvince(ar_province_text.getText().toString());
    	}
		
		// City and county come from the row labels, which are set by the popups or by the edit
		// prefill.
		String city = ar_city_text.getText().toString();
		if(city.equals("")){
			ShowToast.showToast(getString(R.string.no_address), mContext.get());
			return;
		}else{
			address.setCity(city);
		}
		
		String area = ar_county_text.getText().toString();
		if(area.equals("")){
			ShowToast.showToast(getString(R.string.no_address), mContext.get());
			return;
		}else{
			address.setArea(area);
		}
		
		String locationaddr = ae_address_text.getText().toString();
		// Detail text made only of whitespace counts as empty.
		if(locationaddr == null || locationaddr.trim().equals("")){
			ShowToast.showToast(getString(R.string.no_addr),mContext.get());
		}else{
			address.setLocationaddr(locationaddr);
				// The mode is read again from the intent. Flag 1 or 3 updates the record under the
				// edited address's id, flag 2 adds a new one, and any other value starts no
				// thread.
				flag = getIntent().getExtras().getInt("flag");
				if(flag == 1 || flag == 3){
					address.setId(addr.getId());
					new Thread(new ApdateAddressThread(mContext.get(), handler, address)).start();
				}else if(flag == 2){
					new Thread(new AddAddressThread(mContext.get(), handler, address,0)).start();
				}
				// Dismissed by the handler when a result with what 1 or 2 arrives.
				alerDialog = new LoadingDialog(mContext.get(), R.style.dialog, getString(R.string.commiting), false);
				alerDialog.show();
		}

    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    
    class AreaClick implements View.OnClickListener{

    	@SuppressLint("NewApi")
		@Override
    	public void onClick(View v) {
    		switch (v.getId()) {
    		case R.id.ar_province_rela:
    			//省
    			new ShowAreaPop(provines, mContext.get(), (RelativeLayout)v, ar_city_rela, ar_county_rela, ar_top_rela);
    			break;
    		case R.id.ar_city_rela:
    			// Choosing a city needs a chosen province. The province row's tag is then read as
    			// an index into provines; for example, tag 2 gives provines.get(2).getCityList().
    			if(ar_province_text.getText().toString().isEmpty()){
    				ShowToast.showToast(getString(R.string.choose_addr), mContext.get());
    			}else{
    				List<City> cities = provines.get((Integer)ar_province_rela.getTag()).getCityList();
    				new ShowCityPop(cities, mContext.get(), (RelativeLayout)v, ar_county_rela, ar_top_rela);
    			}
    			break;
    		case R.id.ar_county_rela:
    			if(ar_city_text.getText().toString().isEmpty()){
    				ShowToast.showToast(getString(R.string.choose_addr), mContext.get());
    			}else{
    				// The county list comes from the province at the province row's tag and the
    				// city at the city row's tag. For example, tags 2 and 0 give
    				// provines.get(2).getCityList().get(0).getAreaList().
    				List<String> countys = provines.get((Integer)ar_province_rela.getTag()).getCityList().get((Integer)ar_city_rela.getTag()).getAreaList();
    				new ShowCountyPop(countys, mContext.get(), (RelativeLayout)v, ar_top_rela);
    			}
    			
    			break;
    		}
    	}
    }
    
    /**
     * Shows a toast when the county label is empty.
     */
    class TextOnclick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			String city = ar_city_text.getText().toString();
			String area = ar_county_text.getText().toString();
			if(area.isEmpty()){
    			ShowToast.showToast("请选择区县", mContext.get());
    		}
		}
    	
    }
	
    
    /**
     * Created during activity construction with no looper argument, so it uses the main thread and
     * may touch views. Each result map carries "code" and "message", and the code "0" means
     * success.
     */
    private Handler handler = new Handler(){
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    		// On success it broadcasts a plain refresh and finishes. The message is toasted either
    		// way, and the submit dialog is closed.
    		case 1:
    			@SuppressWarnings("unchecked")
				Map<String, Object> map1 = (Map<String, Object>) msg.obj;
    			String code = (String) map1.get("code"); 
    			String message = (String)map1.get("message");
    			if(code != null && code.equals("0")){
    				Intent intent = new Intent("com.example.sudu.Refresh_area");
    				mContext.get().sendBroadcast(intent);
    				Utils.hintKeyBroad(mContext.get());
    				finish();
    			}
    			
    			if(alerDialog != null && alerDialog.isShowing()){
    				alerDialog.dismiss();
    			}
    			ShowToast.showToast(message, mContext.get());
    			break;
    			
    		// Like case 1, but the broadcast also carries flag and addr's id, so addr must already
    		// be set.
    		case 2:
    			@SuppressWarnings("unchecked")
				Map<String, Object> map2 = (Map<String, Object>) msg.obj;
    			String code2 = (String) map2.get("code"); 
    			String message2 = (String)map2.get("message");
    			if(code2 != null && code2.equals("0")){
    				Intent intent = new Intent("com.example.sudu.Refresh_area");
    				intent.putExtra("flag", flag);
    				intent.putExtra("address_id", addr.getId());
    				mContext.get().sendBroadcast(intent);
    				Utils.hintKeyBroad(mContext.get());
    				finish();
    			}
    			
    			if(alerDialog != null && alerDialog.isShowing()){
    				alerDialog.dismiss();
    			}
    			ShowToast.showToast(message2, mContext.get());
    			break;
    		case 3:
    			
    			break;
    		// Province list result. The loading dialog closes first; then a failing code, or a
    		// list that is null or empty, toasts and closes the screen.
    		case 205:
    			if(loadingDialog != null && loadingDialog.isShowing()){
    				loadingDialog.dismiss();
    			}
    			@SuppressWarnings("unchecked")
				Map<String, Object> provinceRes = (Map<String, Object>) msg.obj;
    			String provinceCode = (String) provinceRes.get("code");
    			String provinceMess = (String)provinceRes.get("message");
    			provines = (List<Provine>) provinceRes.get("provines");
    			if(provinceCode != null && provinceCode.equals("0")){
    				if(provines != null && provines.size() > 0){
    					// Only flags 1 and 3 prefill the form; with flag 2 it stays empty for a
    					// new address.
    					flag = getIntent().getExtras().getInt("flag");
    	    			if(flag == 1 || flag == 3){
    	    				Bundle bundle = getIntent().getExtras().getBundle("bundle");
    	    				addr = bundle.getParcelable("address");
    	    				
    	    				ae_name_edit.setText(addr.getName());
    	    				ae_phone_edit.setText(addr.getPhone_phone());

    	    				//填充省市
    	    				//填充省
    	    				ar_province_text.setText(addr.getProvince());
    	    				Provine provine = null;
    	    				// Finds the first province whose name contains the saved province text
    	    				// and stores its index as the row's tag, which AreaClick later reads.
    	    				for (int j = 0; j < provines.size(); j++) {
    	    					provine = provines.get(j);
    	    					if(provine.getName().contains(addr.getProvince())){
    	    						ar_province_rela.setTag(j);
        	    					break;
        	    				}
        	    			}
    	    				//如果上面没找到，就直接选第一个
    	    				if(ar_province_rela.getTag() == null){
	    						ar_province_rela.setTag(0);
    	    				}
    	    				//填充市
    	    				List<City> cities = provines.get((Integer)ar_province_rela.getTag()).getCityList();
    	    				ar_city_text.setText(addr.getCity());
    	    				// There is no break here, so when several cities match, the index of
    	    				// the last match is kept.
    	    				for (int j = 0; j < cities.size(); j++) {
								City city = cities.get(j);
								if(city.getName().contains(addr.getCity())){
									ar_city_rela.setTag(j);
								}
							}
    	    				//如果上面没找到，就直接选第一个
    	    				if(ar_city_rela.getTag() == null){
	    						ar_city_rela.setTag(0);
    	    				}
    	    				
    	    				//填充区县
    	    				ar_county_text.setText(addr.getArea());
    	    				
							//填充详细地址
    	    				String add = addr.getLocationaddr();
    	    				// A missing detail address is shown as empty text.
    	    				if(add == null){
    	    					add = "";
    	    				}
    	    				ae_address_text.setText(add);
    	    				
    	    				String lng_str = addr.getLng();
    	    				// Blank coordinates default to "0" so that parseDouble gets a number
    	    				// string.
    	    				if(lng_str == null || lng_str.isEmpty()){
    	    					lng_str = "0";
    	    				}
    	    				double lng = Double.parseDouble(lng_str);
    	    				String lat_str = addr.getLat();
    	    				if(lat_str == null || lat_str.isEmpty()){
    	    					lat_str = "0";
    	    				}
    	    				double lat = Double.parseDouble(lat_str);
    	    				
    	    				// Delete is offered only in flag 1 mode and only when getIsDefault()
    	    				// is not 1.
    	    				if(flag == 1){
    	    					if(addr.getIsDefault() != 1){
    	    						com_set_text.setVisibility(View.VISIBLE);
    	    					}
    	    					
    	    				}
    	    				
    	    			}
    				}else{
    					ShowToast.showToast("获取数据失败，请重试", mContext.get());
    					finish();
    				}
    				
    			}else{
    				ShowToast.showToast(provinceMess, mContext.get());
    				finish();
    			}
				break;
    		// Delete result. The message is toasted before the code is checked; on success it
    		// broadcasts flag and the deleted id, then finishes.
    		case 206:
    			if(loadingDialog != null && loadingDialog.isShowing()){
    				loadingDialog.dismiss();
    			}
    			@SuppressWarnings("unchecked")
				Map<String, Object> deleteRes = (Map<String, Object>) msg.obj;
    			String deleeteCode = (String) deleteRes.get("code");
    			String deleteMess = (String)deleteRes.get("message");
    			
    			ShowToast.showToast(deleteMess, mContext.get());
    			
    			if(deleeteCode != null && deleeteCode.equals("0")){
    				Intent intent = new Intent("com.example.sudu.Refresh_area");
    				intent.putExtra("flag", flag);
    				intent.putExtra("address_id", addr.getId());
    				mContext.get().sendBroadcast(intent);
    				Utils.hintKeyBroad(mContext.get());
    				finish();
    			}
				
    			break;
    		default:
    			break;
    		}
    	};
    };
}
