/*
 * A district picker in the same full-screen popup layout, shown as soon as the object is
 * constructed. areaList already holds plain strings, so it goes straight to the adapter. A tap
 * writes the chosen string into dLin's first child TextView and stores its position as the tag,
 * then closes the popup. No other row is changed.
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
import com.example.sudu.R;

import java.util.List;

/**
 * 
 * 县列表
 *
 */
public class ShowCountyPop {
	private List<String> areaList;
	private Context context;
	private PopupWindow popupWindow;
	private View pView;
	private RelativeLayout dLin;
	private LinearLayout asi_lin;
	private RelativeLayout relativeLayout;

	/**
	 * dLin must have a TextView as child 0, and the popup appears before the constructor returns.
	 */
	public ShowCountyPop(List<String> areaList, Context context, RelativeLayout dLin, RelativeLayout relativeLayout) {
		this.areaList = areaList;
		this.context = context;
		this.dLin = dLin;
		this.relativeLayout = relativeLayout;
		ShowPop();
	}

	private void initPop(){
		TextView pTextView = (TextView) dLin.getChildAt(0);
		pView = LayoutInflater.from(context).inflate(R.layout.area_select_pop, null);
		asi_lin = (LinearLayout) pView.findViewById(R.id.asi_lin);
		TextView asp_text = (TextView) pView.findViewById(R.id.asp_text);
		asp_text.setTypeface(Mapplication.typef);
		// The heading takes the district row's hint text.
		asp_text.setText(pTextView.getHint());
		ListView asp_listview = (ListView) pView.findViewById(R.id.asp_listview);

		// The list is passed unchanged, so a tapped position is an index into areaList.
		AreaAdapter areaAdapter = new AreaAdapter(areaList, context,pTextView.getText().toString());
		asp_listview.setAdapter(areaAdapter);
		asp_listview.setOnItemClickListener(new OnItemClick());
	}
	
	/**
	 * 弹出县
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
		// Drops below relativeLayout, filling the screen as a focusable popup that ignores outside
		// touches.
		popupWindow.showAsDropDown(relativeLayout);
		asi_lin.setBackgroundColor(Color.BLACK);
		// Alpha 100 of 255 dims the backdrop to about 39% opacity.
		asi_lin.getBackground().setAlpha(100);
	}
	
	class OnItemClick  implements android.widget.AdapterView.OnItemClickListener{

		@SuppressLint("NewApi")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			String string = areaList.get(position);
			TextView textView = (TextView) dLin.getChildAt(0);
			textView.setText(string);
			// The tag keeps the chosen index, matching how the province and city pickers record
			// their rows.
			dLin.setTag(position);
			// Dismisses only while the popup is still visible.
			if(popupWindow != null && popupWindow.isShowing()){
				popupWindow.dismiss();
			}
		}
	}
	
}
