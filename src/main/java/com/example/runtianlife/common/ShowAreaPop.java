/*
 * A province picker in a full-screen popup, built and shown as soon as the object is constructed.
 * The list shows province names in areaList order. A tap writes the chosen name into the first
 * child TextView of pLin. It then resets the city and district rows to the first city and that
 * city's first district. Each row's tag holds the chosen index, or null when there is nothing to
 * pick, so the three tags together record the current province, city and district positions.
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
import com.example.runtianlife.common.bean.Provine;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 弹出省份
 *
 */
public class ShowAreaPop {
	private List<Provine> areaList;
	private Context context;
	private PopupWindow popupWindow;
	private View pView;
	private RelativeLayout pLin;
	private RelativeLayout cLin;
	private RelativeLayout dLin;
	private LinearLayout asi_lin;
	private RelativeLayout relativeLayout;

	/**
	 * pLin, cLin and dLin must each have a TextView as child 0, and the popup appears before the
	 * constructor returns.
	 */
	public ShowAreaPop(List<Provine> areaList, Context context, RelativeLayout pLin, RelativeLayout cLin, RelativeLayout dLin, RelativeLayout relativeLayout) {
		this.areaList = areaList;
		this.context = context;
		this.pLin = pLin;
		this.cLin = cLin;
		this.dLin = dLin;
		this.relativeLayout = relativeLayout;
		ShowPop();
	}

	private void initPop(){
		TextView pTextView = (TextView) pLin.getChildAt(0);
		pView = LayoutInflater.from(context).inflate(R.layout.area_select_pop, null);
		asi_lin = (LinearLayout) pView.findViewById(R.id.asi_lin);
		TextView asp_text = (TextView) pView.findViewById(R.id.asp_text);
		asp_text.setTypeface(Mapplication.typef);
		// The popup's heading shows the province row's hint text.
		asp_text.setText(pTextView.getHint());
		ListView asp_listview = (ListView) pView.findViewById(R.id.asp_listview);
		// Names are added in areaList order, so a tapped list position indexes the same Provine in
		// onItemClick.
		List<String> pStrList = new ArrayList<String>();
		for (Provine provine : areaList) {
			pStrList.add(provine.getName());
		}
		AreaAdapter areaAdapter = new AreaAdapter(pStrList, context,pTextView.getText().toString());
		asp_listview.setAdapter(areaAdapter);
		asp_listview.setOnItemClickListener(new OnItemClick());
	}
	
	/**
	 * 弹出省份
	 */
	private void ShowPop(){
		initPop();
		// The popup fills the screen, is focusable and ignores outside touches, and raises the
		// soft keyboard when needed.
		popupWindow = new PopupWindow(pView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable()); 
		popupWindow.setAnimationStyle(R.style.PopAnimation);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.showAsDropDown(relativeLayout);
		// Alpha 100 of 255 on black gives a dim backdrop about 39% opaque behind the list.
		asi_lin.setBackgroundColor(Color.BLACK);
		asi_lin.getBackground().setAlpha(100);
	}
	
	class OnItemClick  implements android.widget.AdapterView.OnItemClickListener{

		@SuppressLint("NewApi")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			Provine provine = areaList.get(position);
			TextView textView = (TextView) pLin.getChildAt(0);
			textView.setText(provine.getName());
			// The tag stores the province's index in areaList, not its name.
			pLin.setTag(position);
			
			textView = (TextView) cLin.getChildAt(0);
			List<City> cities = provine.getCityList();
			// For example, a province at position 3 whose first city has districts [x, y] leaves
			// tags 3, 0 and 0 and shows x. A province with no cities clears both lower rows and
			// sets their tags to null.
			if (cities != null && cities.size() > 0) {
				City city = cities.get(0);
				textView.setText(city.getName());
				cLin.setTag(0);
			} else {
				textView.setText("");
				cLin.setTag(null);
			}
			textView = (TextView) dLin.getChildAt(0);
			List<String> strings = (cities != null && cities.size() > 0) ? cities.get(0).getAreaList() : null;
			if(strings != null && strings.size() > 0){
				String string = strings.get(0);
				textView.setText(string);
				dLin.setTag(0);
			} else {
				textView.setText("");
				dLin.setTag(null);
			}
			// Closes only a popup that is still showing.
			if(popupWindow != null && popupWindow.isShowing()){
				popupWindow.dismiss();
			}
		}
	}
	
}
