/*
 * Collects and submits a discount-promotion listing: pictures, category, title, company, region,
 * start and end times, contact name, phone and description. onCreate builds the form, reads the
 * region tree through CommonFun.ReadJson("jsAddress.txt"), and takes the category list either from
 * the cached Mapplication.bendibean or from a background getCategoryThread. It then registers a
 * receiver that refreshes the picture grid. Picture paths live in the static Bimp lists, which the
 * camera result feeds and onDestroy empties. One Handler serves the popup, the background threads
 * and the loading dialog: it starts the camera, opens TestsPicActivity, installs categories and
 * reports the publish result.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.example.runtianlife.common.thread.YouHuiPublishThread;
import com.example.runtianlife.common.thread.getCategoryThread;
import com.example.runtianlife.common.util.DateUtil;
import com.example.runtianlife.common.weight.DragGridView;
import com.example.runtianlife.common.weight.MyDialog;
import com.example.runtianlife.common.weight.PopupWindows;
import com.example.runtianlife.common.weight.ScreenInfo;
import com.example.runtianlife.common.weight.WheelMain;
import com.example.sudu.R;
import com.caldatec.ruralmusicshow.bean.YouHuiPublishBean;
import com.caldatec.ruralmusicshow.utils.StringUtils;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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
 * Implements getupdateCategory so the category adapter can report a chosen category back through
 * refreshData; the category field holds this same instance for the adapter constructors.
 */
public class Activity_FaBuService extends BaseActitity implements View.OnClickListener, getupdateCategory {
	DrawerLayout dra;
	Button ok, resest, app_publish_btn;
	TextView endtime, starttime;
	ListView mylist;
	CatogerTitleAdapter adapters;
	/**
	 * Categories shown in the drawer: every entry of the cached tree except the one whose pname is
	 * 优惠活动 and those with no child classes. Being static it outlives this instance, and InitUI
	 * replaces it with a new empty list.
	 */
	public static List<BnediServiceBean.InfoBean> child;
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	EditText app_content_edit, app_goods_title, app_goods_commpanyname, app_name, app_phone, app_goods_detail_address;
	TextView app_goods_type_text;
	DragGridView app_gridview;
	private GridViewAdapter adapter;
	private RefreshImgBroad refreshImgBroad;
	TextView area;
	MyDialog myDialog, myDialogs;
	WheelMain wheelMain;
	/**
	 * Rebuilt on each publish tap and filled check by check; when a check fails the bean is left
	 * half filled and is not sent.
	 */
	YouHuiPublishBean YouHuibean;
	BnediServiceBean bendibean;
	getupdateCategory category;
	/**
	 * Display text for the region dialog: the province, city and area names joined without
	 * separators, so A, B and C give ABC. The wheel listeners write it and the confirm button
	 * copies it into area.
	 */
	String uparea;
	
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
		// The null check covers the case where setBroad never ran; nulling the field afterwards
		// keeps the receiver from being unregistered twice through this path.
		if (refreshImgBroad != null) {
			unregisterReceiver(refreshImgBroad);
			refreshImgBroad = null;
		}
		// Bimp holds static picture state, so the bitmaps are recycled and the lists and counter
		// cleared here; otherwise the next form would open with this one's pictures.
		for (Bitmap bitmap : Bimp.bmp) {
			if (null != bitmap && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		System.gc();
		Bimp.bmp.clear();
		Bimp.drr.clear();
		Bimp.max = 0;
		super.onDestroy();
	}

	/**
	 * Region tree filled by city(): provnice[i] is a province name, shis[i][j] its j-th city and
	 * shis2[i][j][k] that city's k-th area. provnices, citys and areass below hold the chosen
	 * names and are what publish sends.
	 */
	String[] provnice;
	String[][] shis;
	String[][][] shis2;
	String provnices, citys, areass;

	/**
	 * Parses the region JSON: an array of objects with name and cityList, each city having a name
	 * and an areaList of plain strings. cityList and areaList are read with optString and parsed
	 * again as arrays. A JSONException is only printed, so the arrays can be left partly filled,
	 * with null rows for provinces not reached.
	 */
	public void city() {
		String shis = CommonFun.ReadJson("jsAddress.txt", this);
		JSONArray names;
		try {
			names = new JSONArray(shis);
			// All three arrays are sized from the province count, so one index i addresses the
			// same province in each.
			this.provnice = new String[names.length()];
			this.shis = new String[names.length()][];
			this.shis2 = new String[names.length()][][];
			for (int i = 0; i < names.length(); i++) {
				JSONObject ro = names.getJSONObject(i);
				provnice[i] = ro.optString("name");
				String ls = ro.optString("cityList");
				JSONArray cityarray = new JSONArray(ls);
				this.shis[i] = new String[cityarray.length()];
				this.shis2[i] = new String[cityarray.length()][];
				for (int j = 0; j < cityarray.length(); j++) {
					JSONObject so = cityarray.getJSONObject(j);
					this.shis[i][j] = so.optString("name");
					String ls1 = so.optString("areaList");
					JSONArray areaarray = new JSONArray(ls1);
					this.shis2[i][j] = new String[areaarray.length()];
					for (int k = 0; k < areaarray.length(); k++) {
						this.shis2[i][j][k] = areaarray.getString(k);

					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加广播, 用于监听图片更改
	 */
	private void setBroad() {
		// The action must match the one the sender broadcasts. The receiver only reloads adapter,
		// so it has to be registered after InitUI has created that adapter, as onCreate does.
		IntentFilter filter = new IntentFilter("com.sudulife.dynamic_refresh_img");
		refreshImgBroad = new RefreshImgBroad();
		registerReceiver(refreshImgBroad, filter);
	}

	LoadingDialog loadingDialog;

	@Override
	public void InitUI() {
		// category is this activity, handed to CatogerTitleAdapter so that a tapped category comes
		// back through refreshData.
		category = this;
		LinearLayout com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		com_back_lin.setOnClickListener(this);
		TextView com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_title_text.setText("发布折扣优惠");
		TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.GONE);
		mylist = (ListView) findViewById(R.id.youhui_list);
		child = new ArrayList<BnediServiceBean.InfoBean>();
		// With a cached tree the drawer list is filled at once; otherwise a loading dialog is
		// shown and getCategoryThread reports to the handler, where message 271 runs the same
		// filter.
		if (Mapplication.bendibean != null) {
			List<BnediServiceBean.InfoBean> childClasses = Mapplication.bendibean.getInfo();
			for (int i = 0; i < childClasses.size(); i++) {
				if (!childClasses.get(i).getPname().equals("优惠活动")) {
					if (childClasses.get(i).getChildClass().size() > 0) {
						child.add(childClasses.get(i));
					}
				}
			}
			adapters = new CatogerTitleAdapter(this, category);
			mylist.setAdapter(adapters);
		} else {
			loadingDialog = new LoadingDialog(this, R.style.dialog, "正在加载...", false);
			loadingDialog.show();
			new Thread(new getCategoryThread(this, handler)).start();
		}
		// Runs synchronously before any region dialog can open, because CountryAdapter and dialogm
		// read the arrays it fills.
		city();
		ok = (Button) findViewById(R.id.ok);
		resest = (Button) findViewById(R.id.resest);
		ok.setOnClickListener(this);
		resest.setOnClickListener(this);
		dra = (DrawerLayout) findViewById(R.id.dra);
		dra.setOnClickListener(this);
		resest.setOnClickListener(this);
		// Locked closed so the drawer cannot be swiped open; openDrawer from the type field and
		// closeDrawer from the ok button still move it.
		dra.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		app_goods_title = (EditText) findViewById(R.id.app_goods_title);
		app_goods_commpanyname = (EditText) findViewById(R.id.app_goods_commpanyname);
		starttime = (TextView) findViewById(R.id.app_huodong_time);
		starttime.setOnClickListener(this);
		endtime = (TextView) findViewById(R.id.end_times);
		endtime.setOnClickListener(this);
		app_name = (EditText) findViewById(R.id.app_name);
		app_phone = (EditText) findViewById(R.id.app_phone);
		app_content_edit = (EditText) findViewById(R.id.app_content_edit);
		app_goods_type_text = (TextView) findViewById(R.id.app_goods_type_text);
		app_goods_type_text.setOnClickListener(this);
		area = (TextView) findViewById(R.id.area);
		area.setOnClickListener(this);
		app_goods_detail_address = (EditText) findViewById(R.id.app_goods_detail_address);
		app_publish_btn = (Button) findViewById(R.id.app_publish_btn);
		app_publish_btn.setOnClickListener(this);
		app_gridview = (DragGridView) findViewById(R.id.app_gridview);
		adapter = new GridViewAdapter(this, picListE);
		adapter.update();
		app_gridview.setAdapter(adapter);
		app_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position equal to the bitmap count is the slot just past the last picture.
				// With 3 pictures, positions 0 to 2 open PhotoActivity with that index as ID, and
				// position 3 opens PopupWindows, which is given the handler.
				if (position == Bimp.bmp.size()) {
					System.out.println(Activity_FaBuService.this + "---" + app_gridview + "---" + handler + "");
					new PopupWindows(Activity_FaBuService.this, app_gridview, handler);
				} else {
					Intent intent = new Intent(Activity_FaBuService.this, PhotoActivity.class);
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void InitData() {
		super.InitData();
	}

	String cid;
	String pid;
	String names;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.com_back_lin:
			finish();
			break;
		case R.id.resest:// 重置
			// Reset clears only the isselect flags of every child class in every category; cid,
			// pid and names keep their last values until refreshData runs again.
			for (int i = 0; i < child.size(); i++) {
				List<BnediServiceBean.InfoBean.childBean> tt = child.get(i).getChildClass();
				for (int j = 0; j < tt.size(); j++) {
					tt.get(j).setIsselect(false);
				}
			}
			if (adapters != null) {
				adapters.notifyDataSetChanged();
			}
			break;
		case R.id.ok:// 关闭
				// Copies the name last reported through refreshData into the type field; a null
				// name leaves the field empty, and publish then rejects it.
				app_goods_type_text.setText(names);
				dra.closeDrawer(Gravity.RIGHT);
			break;

		case R.id.app_goods_type_text:// 展开发布分类
			dra.openDrawer(Gravity.RIGHT);
			break;

		case R.id.area:// 选择城市
			// The wheel listeners write provnices, citys and areass while the user scrolls, so
			// their values from before the dialog are saved here and restored on cancel. Confirm
			// only copies uparea into the area field.
			final String oldProvince = provnices, oldCity = citys, oldArea = areass;
			View vss = dialogm();
			myDialog = new MyDialog(Activity_FaBuService.this, R.style.AlertDialogStyle, "请选择城市", vss,
					getString(R.string.sure), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myDialog.dismiss();
					area.setText(uparea);
				}
			}, getString(R.string.cancel), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myDialog.dismiss();
					provnices = oldProvince;
					citys = oldCity;
					areass = oldArea;
				}
			});
			myDialog.show();
			break;
		case R.id.app_publish_btn:
			// Checks run in form order, pictures first from the static Bimp.drr list. The first
			// failure shows a toast and breaks out of the switch, so nothing is sent.
			YouHuibean = new YouHuiPublishBean();
			if (Bimp.drr.size() > 0) {
				YouHuibean.setActivityPicss(Bimp.drr);
			} else{
				ShowToast.showToast("请添加商品图片", this);
				break;
			}
			String app_content_edits = app_content_edit.getText().toString().trim();
			String app_goods_titles = app_goods_title.getText().toString().trim();
			String app_goods_commpanynames = app_goods_commpanyname.getText().toString().trim();
			String app_names = app_name.getText().toString().trim();
			String app_phones = app_phone.getText().toString().trim();
			String app_goods_detail_addresss = app_goods_detail_address.getText().toString().trim();
			String app_goods_type_texts = app_goods_type_text.getText().toString().trim();
			String starttimes = starttime.getText().toString().trim();
			String endtimes = endtime.getText().toString().trim();
			String areas = area.getText().toString().trim();
			if (StringUtils.isEmpty(app_goods_titles)) {
				ToastUtil.showMessage("标题不能为空");
				break;
			} else if (!(app_goods_titles.length() >= 8 && app_goods_titles.length() <= 26)) {
				ToastUtil.showMessage("请正确填写标题");
				break;
			} else {
				YouHuibean.setActivityTitle(app_goods_titles);
			}
			// Only the type field's text is checked; the value sent is cid as last set by
			// refreshData.
			if (StringUtils.isEmpty(app_goods_type_texts)) {
				ToastUtil.showMessage("请选择发布类别");
				break;
			} else {
				YouHuibean.setCid(cid);
			}
			if (StringUtils.isEmpty(app_goods_commpanynames)) {
				ToastUtil.showMessage("公司名称不能为空");
				break;
			} else {
				YouHuibean.setCompanyName(app_goods_commpanynames);
			}
			// The area text is what gets checked, but the province, city and county sent are the
			// names kept separately by the wheel listeners.
			if (StringUtils.isEmpty(areas)) {
				ToastUtil.showMessage("请选择地区");
				break;
			} else {
				YouHuibean.setProvince(provnices);
				YouHuibean.setCity(citys);
				YouHuibean.setCounty(areass);
			}

			if (StringUtils.isEmpty(app_goods_detail_addresss)) {
				ToastUtil.showMessage("详细地址不能为空");
				break;
			} else {
				YouHuibean.setAddress(app_goods_detail_addresss);
			}
			if (StringUtils.isEmpty(starttimes)) {
				ToastUtil.showMessage("活动开始时间不能为空");
				break;
			}
			if (StringUtils.isEmpty(endtimes)) {
				ToastUtil.showMessage("活动结束时间不能为空");
				break;
			} else {
				// Both times go into one field as start and end joined by a comma.
				YouHuibean.setActivityDay(starttimes + "," + endtimes);
			}

			if (StringUtils.isEmpty(app_names)) {
				ToastUtil.showMessage("姓名不能为空");
				break;
			} else {
				YouHuibean.setName(app_names);
			}

			if (StringUtils.isEmpty(app_phones)) {
				ToastUtil.showMessage("手机号码不能为空");
				break;
			} else if (!CommonFun.isMobile(app_phones)) {
				ToastUtil.showMessage(R.string.un_law_phone);
				break;
			} else {
				YouHuibean.setPhoneNum(app_phones);
			}
			if (StringUtils.isEmpty(app_content_edits)) {
				ToastUtil.showMessage("商品描述不能为空");
				break;
			} else {
				YouHuibean.setActivityContent(app_content_edits);
			}
			// The handler closes this dialog after it handles its next message, such as the
			// publish result with what 273.
			loadingDialog = new LoadingDialog(this, R.style.dialog, "正在加载...", false);
			loadingDialog.show();
			new Thread(new YouHuiPublishThread(this, handler, YouHuibean)).start();
			break;
		case R.id.app_huodong_time:
			LayoutInflater inflater = LayoutInflater.from(this);
			final View timepickerview = inflater.inflate(R.layout.timepicker, null);
			ScreenInfo screenInfo = new ScreenInfo(this);
			wheelMain = new WheelMain(timepickerview);
			wheelMain.screenheight = screenInfo.getHeight();
			// The picker starts at today; Calendar.MONTH is zero-based and is passed to
			// initDateTimePicker unchanged.
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			wheelMain.initDateTimePicker(year, month, day);
			View.inflate(this, R.layout.layout_time, null);
			// The start dialog uses myDialog and the end dialog uses myDialogs. Both read the
			// shared wheelMain field at click time, which is the picker built by the latest tap.
			myDialog = new MyDialog(Activity_FaBuService.this, R.style.AlertDialogStyle, "请选择起始时间", timepickerview,
					getString(R.string.sure), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The text is written even when empty, and the dialog stays open until getTime
					// returns a non-empty value.
					String starttimes = wheelMain.getTime();
					starttime.setText(starttimes);
					if (starttimes == null || starttimes.equals("")) {
						ToastUtil.showMessage("请选择开始时间", Toast.LENGTH_SHORT);
					} else {
						myDialog.dismiss();
					}
				}
			}, getString(R.string.cancel), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myDialog.dismiss();
				}
			});
			myDialog.show();
			break;
		case R.id.end_times:
			LayoutInflater inflaters = LayoutInflater.from(this);
			final View timepickerviews = inflaters.inflate(R.layout.timepicker, null);
			ScreenInfo screenInfos = new ScreenInfo(this);
			wheelMain = new WheelMain(timepickerviews);
			wheelMain.screenheight = screenInfos.getHeight();
			Calendar calendars = Calendar.getInstance();
			int year1 = calendars.get(Calendar.YEAR);
			int month2 = calendars.get(Calendar.MONTH);
			int day3 = calendars.get(Calendar.DAY_OF_MONTH);
			wheelMain.initDateTimePicker(year1, month2, day3);
			myDialogs = new MyDialog(Activity_FaBuService.this, R.style.AlertDialogStyle, "请选择结束时间", timepickerviews,
					getString(R.string.sure), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String end = wheelMain.getTime();
					// Both texts are parsed as yyyy-MM-dd HH:mm:ss timestamps and compared with
					// DateUtil.TimeComparison. On false the end field keeps its old text and the
					// dialog stays open.
					String s = DateUtil.date2TimeStamp(starttime.getText().toString(), "yyyy-MM-dd HH:mm:ss");
					String ss = DateUtil.date2TimeStamp(end, "yyyy-MM-dd HH:mm:ss");
					boolean szie = DateUtil.TimeComparison(s, ss);
					if (!szie) {
						ToastUtil.showMessage("结束时间必须大于开始时间", Toast.LENGTH_SHORT);
					} else {
						endtime.setText(end);
						if (end == null || end.equals("")) {
							ToastUtil.showMessage("请选择结束时间", Toast.LENGTH_SHORT);
						} else {
							myDialogs.dismiss();
						}
					}
				}
			}, getString(R.string.cancel), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myDialogs.dismiss();
				}
			});
			myDialogs.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the three-wheel region picker over provnice, shis and shis2. Turning the province
	 * wheel refills the city wheel from cities[newValue] and the area wheel from its first city,
	 * and both are reset to index 0. Turning the city wheel refills only the area wheel. Each
	 * listener re-reads the current indices, stores provnices, citys and areass and rebuilds
	 * uparea.
	 */
	private View dialogm() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.wheelcity_cities_layout, null);
		final WheelView country = (WheelView) contentView.findViewById(R.id.wheelcity_country);
		country.setVisibleItems(3);
		country.setViewAdapter(new CountryAdapter(this));

		final String cities[][] = shis;
		final String ccities[][][] = shis2;

		final WheelView city = (WheelView) contentView.findViewById(R.id.wheelcity_city);
		city.setVisibleItems(0);
		final WheelView ccity = (WheelView) contentView.findViewById(R.id.wheelcity_ccity);
		ccity.setVisibility(View.VISIBLE);
		ccity.setVisibleItems(0);

		country.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateCities(city, cities, newValue);
				provnices = provnice[country.getCurrentItem()];
				updatecCities(ccity, ccities, country.getCurrentItem(), city.getCurrentItem());
				citys = shis[country.getCurrentItem()][city.getCurrentItem()];
				areass = shis2[country.getCurrentItem()][city.getCurrentItem()][ccity.getCurrentItem()];
				uparea = provnice[country.getCurrentItem()] + citys + areass;
			}
		});

		city.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updatecCities(ccity, ccities, country.getCurrentItem(), newValue);
				citys = shis[country.getCurrentItem()][city.getCurrentItem()];
				areass = shis2[country.getCurrentItem()][city.getCurrentItem()][ccity.getCurrentItem()];
				uparea = provnice[country.getCurrentItem()] + citys + areass;
			}
		});
		ccity.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// uparea is rebuilt from the current indices of all three wheels, and
				// the dialog's confirm button copies it into the area field. provnices, citys and
				// areass are stored separately by each wheel's listener and are what the publish
				// request sends.
				areass = shis2[country.getCurrentItem()][city.getCurrentItem()][ccity.getCurrentItem()];
				uparea = provnice[country.getCurrentItem()] + shis[country.getCurrentItem()][city.getCurrentItem()]
						+ shis2[country.getCurrentItem()][city.getCurrentItem()][ccity.getCurrentItem()];

			}
		});

		// Every wheel starts at 0, so each call here changes the index and fires that wheel's
		// changing listener. Order matters: the city and area wheels have no adapter until the
		// wheel above them has changed. The dialog therefore opens on the second province, its
		// second city and that city's second area.
		country.setCurrentItem(1);
		city.setCurrentItem(1);
		ccity.setCurrentItem(1);

		return contentView;
	}

	/**
	 * Wheel adapter over the province names. countries takes the provnice reference when the
	 * adapter is created, so city() must have run first.
	 */
	private class CountryAdapter extends AbstractWheelTextAdapter implements WheelViewAdapter {
		// Countries names
		private String countries[] = provnice;

		protected CountryAdapter(Context context) {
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
	 * Refills the area wheel with the areas of city index2 in province index, at text size 18. It
	 * then moves the wheel back to the first entry, so the index the listeners read next fits the
	 * new list.
	 */
	private void updatecCities(WheelView city, String[][][] ccities, int index, int index2) {
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, ccities[index][index2]);
		adapter.setTextSize(18);
		city.setViewAdapter(adapter);
		city.setCurrentItem(0);

	}

	/**
	 * Updates the city wheel
	 */
	private void updateCities(WheelView city, String cities[][], int index) {
		// The same step one level up: the city wheel shows cities[index] and is reset to 0, so
		// later reads of city.getCurrentItem() stay inside the new row.
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, cities[index]);
		adapter.setTextSize(18);
		city.setViewAdapter(adapter);
		city.setCurrentItem(0);
	}

	/**
	 * Zero; used both as the handler message code that starts the camera and as the request code
	 * for the camera activity.
	 */
	private static final int TAKE_PICTURE = 0x000000;
	/**
	 * File of the picture being taken: photo() sets it and onActivityResult reads it back.
	 */
	private String path = "";

	/**
	 * 处理拍照、选图以及后台线程返回的结果
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TAKE_PICTURE:
				photo();
				break;
			case 1:
				Intent intent = new Intent(Activity_FaBuService.this, TestsPicActivity.class);
				startActivity(intent);
				break;
			}
			if (msg.what == 273) {
				Map<String,Object> map = (Map<String, Object>) msg.obj;
				String code= (String) map.get("code");
				String message = (String) map.get("message");
				String isAttest = (String) map.get("isAttest");
				
				String s = (String) map.get("companyName");
				ToastUtil.showMessage(message);
				// The company-verification prompt appears only when code is 0 and isAttest is -1;
				// its confirm button opens Activity_Attets.
				if (!(code==null)&&code.equals("0")&&isAttest.equals("-1")) {
					TextView textViews = new TextView(getApplicationContext());
					textViews.setText("公司还未进行认证，进行认证吗？");
					textViews.setTextColor(Color.RED);
					myDialog = new MyDialog(Activity_FaBuService.this, R.style.AlertDialogStyle, "公司认证", textViews,
							getString(R.string.sure), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(Activity_FaBuService.this, Activity_Attets.class);
									startActivity(intent);
									myDialog.dismiss();
								}
							}, getString(R.string.cancel), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							myDialog.dismiss();
						}
					});
					myDialog.show();
				}

			}
			// Caches the category tree in Mapplication.bendibean so a later visit skips the
			// network load. It then applies the same filter as InitUI and appends the matching
			// entries to child.
			if (msg.what == 271) {
				Map<String,Object> map = (Map<String, Object>) msg.obj;
				bendibean = (BnediServiceBean) map.get("areas");
				String code= (String) map.get("code");
				String message = (String) map.get("message");
				if (!(code==null)&&code.equals("0")) {
					if (bendibean != null) {
						Mapplication.bendibean = bendibean;
						List<BnediServiceBean.InfoBean> childClasses = Mapplication.bendibean.getInfo();
						for(int i=0;i<childClasses.size();i++){
							if(!childClasses.get(i).getPname().equals("优惠活动")){
								if (childClasses.get(i).getChildClass().size() > 0) {
									child.add(childClasses.get(i));
								}
							}
						}
						adapters = new CatogerTitleAdapter(Activity_FaBuService.this, category);
						mylist.setAdapter(adapters);
					}
				} else {
					ToastUtil.showMessage(message);
				}
			}
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	};

	/**
	 * 拍照
	 */
	public void photo() {
		// The file is named with the current time in milliseconds plus .jpg, inside
		// Mapplication.SDPATH + StringData.MyAvatarDir. Passing its Uri as EXTRA_OUTPUT makes the
		// camera write the full image there.
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = new File(Mapplication.SDPATH + StringData.MyAvatarDir, String.valueOf(System.currentTimeMillis())
				+ ".jpg");
		path = file.getPath();
		Uri imageUri = Uri.fromFile(file);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	/**
	 * 摄像头回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			// At most 7 photo paths are kept, and path is the file named in photo() just before the
			// camera was launched.
			if (Bimp.drr.size() < 7 && resultCode == RESULT_OK) {
				Bimp.drr.add(path);
				adapter.loading();
			}
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	private ArrayList<String> picListE;

	/**
	 * Reloads the grid whenever the refresh broadcast arrives, so picture changes made on other
	 * screens show up here.
	 */
	class RefreshImgBroad extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			adapter.loading();
		}
	}

	@Override
	public void refreshData(String pid, String cid, String name) {
		this.pid = pid;
		this.names = name;
		this.cid = cid;
	}
}
