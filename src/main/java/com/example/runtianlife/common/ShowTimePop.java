/*
 * Runs a two-step delivery-time picker in a centered pop-up: the user first taps today or
 * tomorrow, then picks a time slot from a list, and the confirmed date-and-slot string goes to the
 * caller's Handler. The pop-up is shown straight from the constructor. The slot list is built from
 * a string array on a worker thread and reaches the list view through the inner handler. That
 * handler also stores a CityBean arriving as message 1 as the chosen slot. The step field drives
 * setSureBtn, which swaps the date and time panels and enables confirm only in the time step.
 */
package com.example.runtianlife.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.example.runtianlife.adapter.TimeRangeAdapter;
import com.example.runtianlife.common.bean.CityBean;
import com.example.runtianlife.common.weight.CustomListView;
import com.example.sudu.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 送货时间选择弹框
 */

public class ShowTimePop {

	private String time;
	private View parentView;
	private Context context;
	private PopupWindow popupWindow;
	private Handler mHandler;
	private View pView;
	private String selectDate;

	private ArrayList<CityBean> timeList;
	private CustomListView  pvts_time_list;
	private LinearLayout pvts_time_lin, pvts_date_lin;
	private Button pvts_sure_btn;
	private ImageView pvts_back_img;
	private CityBean cityBean;

	/**
	 * Showing from the constructor works because field initializers, including the inner handler,
	 * run before this body does.
	 */
	public ShowTimePop(String time, View parent, Context con, Handler handler) {
		this.time = time;
		parentView = parent;
		context = con;
		mHandler = handler;
		ShowPop();
	}

	private void initPop() {
		pView = LayoutInflater.from(context).inflate(R.layout.pop_view_time_select, null);

		TextView pvts_title_text = (TextView) pView.findViewById(R.id.pvts_title_text);
		Button pvts_cancle_btn = (Button) pView.findViewById(R.id.pvts_cancle_btn);
		pvts_sure_btn = (Button) pView.findViewById(R.id.pvts_sure_btn);
		pvts_back_img = (ImageView) pView.findViewById(R.id.pvts_back_img);
		pvts_date_lin = (LinearLayout) pView.findViewById(R.id.pvts_date_lin);
		LinearLayout today_lin = (LinearLayout) pView.findViewById(R.id.pvts_today_lin);
		LinearLayout tomorrow_lin = (LinearLayout) pView.findViewById(R.id.pvts_tomorrow_lin);

		// Each label shows its date and keeps the bare yyyy-MM-dd text as its tag, which
		// LinOnclick reads back. Adding one DAY_OF_YEAR through Calendar carries over month and
		// year ends.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		String todayString = df.format(calendar.getTime());
		TextView todayText = (TextView) today_lin.getChildAt(0);
		todayText.setText("今天(" + todayString + ")");
		todayText.setTag(todayString);
		calendar.add(Calendar.DAY_OF_YEAR, 1);
		String tomorrowString = df.format(calendar.getTime());
		TextView tomorroText = (TextView) tomorrow_lin.getChildAt(0);
		tomorroText.setText("明天(" + tomorrowString + ")");
		tomorroText.setTag(tomorrowString);

		pvts_title_text.setText("修改送货时间");
		pvts_time_lin = (LinearLayout) pView.findViewById(R.id.pvts_time_lin);
		pvts_time_list = (CustomListView) pView.findViewById(R.id.pvts_time_list);
		
		// Called while step is still 0, so the pop-up opens on the date panel with confirm
		// disabled and the back arrow and time panel hidden.
		setSureBtn();
		// The thread fills timeList and only then posts message 0. The adapter is built when that
		// message arrives, so timeList is filled before the list reads it.
		new Thread(new initTimeRangeThread()).start();
		BtnOnclick btnOnclick = new BtnOnclick();
		pvts_cancle_btn.setOnClickListener(btnOnclick);
		pvts_sure_btn.setOnClickListener(btnOnclick);
		pvts_back_img.setOnClickListener(btnOnclick);
		LinOnclick linOnclick = new LinOnclick();
		today_lin.setOnClickListener(linOnclick);
		tomorrow_lin.setOnClickListener(linOnclick);
	}

	private void initTimeRange() {}
	
	private int step;//界面状态。0为日期选择 1为时间选择
	/**
	 * Confirm does nothing until a slot is chosen, and cancel closes the pop-up. Any other view
	 * using this listener, here only the back arrow, returns to the date step. The chosen slot is
	 * not cleared on going back, so picking another date and confirming reuses the earlier slot.
	 */
	class BtnOnclick implements OnClickListener{

		@Override
		public void onClick(View v) {
			int id = v.getId();
			 if(id==R.id.pvts_sure_btn){
				 if(cityBean!=null){
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("time", selectDate+" "+cityBean.getName());
						// The message has what 0, and its obj is the date, a space, then the slot
						// name.
						mHandler.obtainMessage(0, selectDate+" "+cityBean.getName()).sendToTarget();
						popupWindow.dismiss();	
					}
				}else if(id==R.id.pvts_cancle_btn){
					popupWindow.dismiss();	
				}else{
					step=0;
					setSureBtn();
				}
		}
		
	}
	/**
	 * Only the date rows use this listener. Each row's first child must be the TextView whose tag
	 * initPop set, since the cast and getTag().toString() rely on it.
	 */
	class LinOnclick implements OnClickListener{

		@Override
		public void onClick(View v) {
			LinearLayout lin = (LinearLayout) v;
			TextView view = (TextView) lin.getChildAt(0);
			selectDate = view.getTag().toString();
			step=1;
			setSureBtn();
		}
		
	}
	
	/**
	 * Started through new Thread(...) in initPop, so run executes on a worker thread. Every slot
	 * starts unselected.
	 */
	class initTimeRangeThread extends Thread{
		@Override
		public void run() {	
			timeList = new ArrayList<CityBean>();
			String[] timeRangeArr = context.getResources().getStringArray(R.array.time_range);
			for(String str:timeRangeArr){
				CityBean cityBean =  new CityBean();
				cityBean.setName(str);
				cityBean.setIsSelect(0);
				timeList.add(cityBean);
			}
			handler.obtainMessage(0).sendToTarget();
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				TimeRangeAdapter timeAdapter = new TimeRangeAdapter(timeList, context, handler);
				pvts_time_list.setAdapter(timeAdapter);
				break;
			case 1:
				// Message 1 must carry the chosen CityBean in obj. It becomes the slot used on
				// confirm.
				cityBean = (CityBean) msg.obj;
				break;
			}
		};
	};
	
	/**
	 * Step 1 enables confirm with white text, shows the back arrow and time panel, and hides the
	 * dates. Any other step value gives the gray, non-clickable, date-panel layout.
	 */
	private void setSureBtn(){
		boolean sbSelect= false;
		int textColor = context.getResources().getColor(R.color.dd_gray);
		int backVisibly = View.GONE;
		int dateVisibly =  View.VISIBLE;
		if(step==1){
			sbSelect = true;
			textColor = context.getResources().getColor(R.color.white);
			backVisibly =View.VISIBLE;
			dateVisibly =  View.GONE;
		}
		pvts_sure_btn.setClickable(sbSelect);
		pvts_sure_btn.setTextColor(textColor);
		pvts_back_img.setVisibility(backVisibly);
		pvts_time_lin.setVisibility(backVisibly);
		pvts_date_lin.setVisibility(dateVisibly);
	}

	private void ShowPop() {
		initPop();
		// The width is Mapplication.screen[0] minus 40 pixels, and the height wraps the content.
		popupWindow = new PopupWindow(pView, Mapplication.screen[0]-40, LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.ActionSheetDialogAnimation);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
		CommonFun.backgroundAlpha(context, 0.5f);
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				CommonFun.backgroundAlpha(context, 1.0f);
			}
		});
	}

}
