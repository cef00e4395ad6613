/*
 * Picks a province, a city and, when levels is 3, a district from a tree of ProvinceModel, then
 * reports the choice. The constructor only stores the views, the handler and the tree, and ShowPop
 * does the rest in a fixed order: it inflates the layout, fills the wheels, attaches the listeners
 * and then shows the window. Turning the province wheel refills the city wheel, which in turn
 * refills the district wheel. Confirming copies the shown names into mProvince, mCity and
 * mDistrict, writes getText into the text view and sends getResult as message 100, which
 * subclasses can replace.
 */
package com.example.runtianlife.common;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.runtianlife.common.bean.Address;
import com.example.runtianlife.common.bean.City;
import com.example.runtianlife.common.bean.ProvinceModel;
import com.example.sudu.R;

import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Bottom popup with province and city wheels (and a district wheel when levels is 3). Confirming
 * writes the choice into the text view and sends message 100 to the handler with the choice as
 * an Address (province, city, and area with the district).
 */
public class ShowAddressPop {
	private View pView;
	private TextView pa_cancle_text, pa_sure_text, pa_title_text;
	private WheelView pa_province, pa_city, pa_district;
	private PopupWindow popupWindow;

	private TextView addressView;
	private View parentView;
	protected Context context;
	private Handler mHandler;
	private List<ProvinceModel> provinces;
	/**
	 * Only the value 3 shows the district wheel and includes the district in the text and the
	 * Address. Any other value leaves the district out of both.
	 */
	private int levels;

	/**
	 * Only readChoice sets these. Before a confirm, getText with two levels gives "" + " " + "",
	 * which is a single space.
	 */
	protected String mProvince = "", mCity = "", mDistrict = "";

	/**
	 * pros null: the tree of jsAddress.txt (Utils.initProvinceDatas).
	 */
	public ShowAddressPop(TextView view, View parent, Context con, Handler handler,
			List<ProvinceModel> pros, int levels) {
		addressView = view;
		parentView = parent;
		context = con;
		mHandler = handler;
		// A null list makes the constructor parse the asset on the calling thread, and
		// Utils.initProvinceDatas also stores the result in Mapplication.provinceModels.
		provinces = pros != null ? pros : Utils.initProvinceDatas(con);
		this.levels = levels;
	}

	private void initPop() {
		pView = LayoutInflater.from(context).inflate(R.layout.pop_address, null);
		pa_cancle_text = (TextView) pView.findViewById(R.id.pa_cancle_text);
		pa_sure_text = (TextView) pView.findViewById(R.id.pa_sure_text);
		pa_title_text = (TextView) pView.findViewById(R.id.pa_title_text);
		pa_province = (WheelView) pView.findViewById(R.id.pa_province);
		pa_city = (WheelView) pView.findViewById(R.id.pa_city);
		pa_district = (WheelView) pView.findViewById(R.id.pa_district);
		pa_title_text.setText(context.getString(R.string.no_address));
		// A hidden district wheel is still filled and read by readChoice. Its value is just
		// dropped later by getText and getResult.
		pa_district.setVisibility(levels == 3 ? View.VISIBLE : View.GONE);
	}

	private void initData() {
		// The names keep the list's order, so wheel item i is provinces.get(i). updateCities,
		// readChoice and districts all index the list with getCurrentItem() and rely on this.
		String[] names = new String[provinces.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = provinces.get(i).getName();
		}
		pa_province.setViewAdapter(new ArrayWheelAdapter<String>(context, names));
		pa_province.setVisibleItems(7);
		pa_city.setVisibleItems(7);
		pa_district.setVisibleItems(7);
		// Fills the city and district wheels for province item 0. This is called directly because
		// the change listeners are attached only afterwards by setListener.
		updateCities();
	}

	private void setListener() {
		pa_province.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateCities();
			}
		});
		pa_city.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDistricts();
			}
		});
		View.OnClickListener textOnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel and confirm share this listener. Only confirm reads and reports the
				// choice, and both close the popup.
				if (v.getId() == R.id.pa_sure_text) {
					// readChoice must come first, because getText and getResult only read the
					// fields it sets.
					readChoice();
					addressView.setText(getText());
					mHandler.obtainMessage(100, getResult()).sendToTarget();
				}
				// Dismissing runs the OnDismissListener set in ShowPop, which restores the
				// window's alpha to 1.0.
				popupWindow.dismiss();
			}
		};
		pa_cancle_text.setOnClickListener(textOnClick);
		pa_sure_text.setOnClickListener(textOnClick);
	}

	/** The cities of the chosen province go on the city wheel, from its first one. */
	private void updateCities() {
		List<City> cityList = provinces.get(pa_province.getCurrentItem()).getCityList();
		// A province with a null city list gets an empty city wheel instead of failing.
		String[] names = new String[cityList == null ? 0 : cityList.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = cityList.get(i).getName();
		}
		pa_city.setViewAdapter(new ArrayWheelAdapter<String>(context, names));
		// Resetting to item 0 keeps the index inside the new list. For example, if city 5 was
		// chosen and the new province has 3 cities, indexing would otherwise go out of range.
		pa_city.setCurrentItem(0);
		updateDistricts();
	}

	/** The districts of the chosen city go on the district wheel, from its first one. */
	private void updateDistricts() {
		pa_district.setViewAdapter(new ArrayWheelAdapter<String>(context, districts()));
		pa_district.setCurrentItem(0);
	}

	/** The names the three wheels show. */
	private void readChoice() {
		ProvinceModel province = provinces.get(pa_province.getCurrentItem());
		mProvince = province.getName();
		List<City> cityList = province.getCityList();
		// An empty or null city list gives an empty city name, so getCityList never has to be
		// indexed.
		mCity = cityList == null || cityList.isEmpty() ? ""
				: cityList.get(pa_city.getCurrentItem()).getName();
		String[] names = districts();
		// With no districts the name is empty. Otherwise the wheel index points into the same
		// array the wheel was filled from.
		mDistrict = names.length > 0 ? names[pa_district.getCurrentItem()] : "";
	}

	private String[] districts() {
		// Recomputes from the current wheel positions each time, so the result always matches what
		// the district wheel shows.
		List<City> cityList = provinces.get(pa_province.getCurrentItem()).getCityList();
		if (cityList == null || cityList.isEmpty()) {
			return new String[0];
		}
		List<String> areas = cityList.get(pa_city.getCurrentItem()).getAreaList();
		return areas == null ? new String[0] : areas.toArray(new String[areas.size()]);
	}

	/** The choice as shown: "省 市" or "省 市 区". */
	protected String getText() {
		// For example, with three levels and the names 浙江, 杭州 and 西湖 the text is "浙江 杭州 西湖". With
		// two levels it is "浙江 杭州".
		return levels == 3 ? mProvince + " " + mCity + " " + mDistrict : mProvince + " " + mCity;
	}

	/** What message 100 carries. */
	protected Object getResult() {
		Address address = new Address();
		address.setProvince(mProvince);
		address.setCity(mCity);
		// The area is set to "" rather than left null when the district is not used.
		address.setArea(levels == 3 ? mDistrict : "");
		return address;
	}

	/** Builds and shows the popup at the bottom of the parent view's window, dimming it. */
	public void ShowPop() {
		// initPop must run first, because initData and setListener use the wheels and text views
		// that it assigns.
		initPop();
		initData();
		setListener();
		popupWindow = new PopupWindow(pView, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.ActionSheetDialogAnimation);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
		// Dims the host window to half alpha while the popup is up. The dismiss listener below
		// sets it back to 1.0.
		CommonFun.backgroundAlpha(context, 0.5f);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				CommonFun.backgroundAlpha(context, 1.0f);
			}
		});
	}
}
