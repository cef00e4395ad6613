/*
 * A city picker in the same full-screen popup layout, shown as soon as the object is constructed.
 * The list shows city names in areaList order. A tap writes the chosen name into cLin's first
 * child TextView and stores the position as its tag. It then resets the district row to the city's
 * first area, or clears it with a null tag when the city has none. The province row is never
 * touched.
 */
package com.example.runtianlife.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.runtianlife.adapter.AreaAdapter;
import com.example.runtianlife.common.bean.City;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 城市列表
 *
 */
public class ShowCityPop {
	private List<City> areaList;
	private Context context;
	private PopupWindow popupWindow;
	private View pView;
	private RelativeLayout cLin;
	private RelativeLayout dLin;
	private LinearLayout asi_lin;
	private RelativeLayout relativeLayout;

	/**
	 * cLin and dLin must each have a TextView as child 0, and the popup appears before the
	 * constructor returns.
	 */
	public ShowCityPop(List<City> areaList, Context context, RelativeLayout cLin, RelativeLayout dLin, RelativeLayout relativeLayout) {
		this.areaList = areaList;
		this.context = context;
		this.dLin = dLin;
		this.cLin = cLin;
		this.relativeLayout = relativeLayout;
		ShowPop();
	}

	private void initPop(){
		TextView pTextView = (TextView) cLin.getChildAt(0);
		pView = LayoutInflater.from(context).inflate(R.layout.area_select_pop, null);
		asi_lin = (LinearLayout) pView.findViewById(R.id.asi_lin);
		TextView asp_text = (TextView) pView.findViewById(R.id.asp_text);
		asp_text.setTypeface(Mapplication.typef);
		// The heading takes the city row's hint text.
		asp_text.setText(pTextView.getHint());
		ListView asp_listview = (ListView) pView.findViewById(R.id.asp_listview);
		List<String> pStrList = new ArrayList<String>();
		// Names keep areaList order, so the tapped position maps back to the same City.
		for (City city : areaList) {
			pStrList.add(city.getName());
		}
		AreaAdapter areaAdapter = new AreaAdapter(pStrList, context,pTextView.getText().toString());
		asp_listview.setAdapter(areaAdapter);
		asp_listview.setOnItemClickListener(new OnItemClick());
	}
	
	/**
	 * 弹出城市
	 */
	private void ShowPop(){
		initPop();
		popupWindow = new PopupWindow(pView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable()); 
		popupWindow.setAnimationStyle(R.style.PopAnimation);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The popup drops below relativeLayout and fills the screen, focusable and closed to
		// outside touches.
		popupWindow.showAsDropDown(relativeLayout);
		asi_lin.setBackgroundColor(Color.BLACK);
		// Alpha 100 of 255 on black leaves the backdrop about 39% opaque.
		asi_lin.getBackground().setAlpha(100);
	}
	
	class OnItemClick  implements android.widget.AdapterView.OnItemClickListener{

		@SuppressLint("NewApi")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			City city = areaList.get(position);
			TextView textView = (TextView) cLin.getChildAt(0);
			textView.setText(city.getName());
			// The tag holds the city's index in areaList, for later lookups of its districts.
			cLin.setTag(position);
			textView = (TextView) dLin.getChildAt(0);
			List<String> strings = city.getAreaList();
			// For example, a city with districts [x, y] shows x and tags dLin with 0. An empty or
			// null district list clears the text and sets the tag to null.
			if (strings != null && strings.size() > 0) {
				textView.setText(strings.get(0));
				dLin.setTag(0);
			} else {
				textView.setText("");
				dLin.setTag(null);
			}
			// Dismisses only while the popup is still visible.
			if(popupWindow != null && popupWindow.isShowing()){
				popupWindow.dismiss();
			}
		}
	}
	
}
