/*
 * Shows a bottom popup with camera, photo and cancel buttons. The constructor builds and shows the
 * PopupWindow at once, then gives all three buttons one shared listener. A camera tap sends
 * message what=0 to the caller's Handler, a photo tap sends what=1, and every tap, cancel
 * included, then dismisses the popup.
 */
package com.example.runtianlife.common.weight;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.example.sudu.R;

/**
 * 引入图片的弹出框
 * 
 */
public class PopupWindows {

	private Context context;
	private PopupWindow popupWindow;
	private View parent;// 显示PopupWindow的父View
	private View pView;
	private Button item_popupwindows_camera;
	private Button item_popupwindows_Photo;
	private Button item_popupwindows_cancel;
	private Handler handler;

	/**
	 * The handler is only used on a camera or photo tap, where a null handler would fail.
	 */
	public PopupWindows(Context mContext, View parent,Handler handler) {
		this.context = mContext;
		this.parent = parent;
		this.handler = handler;
		initUI();
		setListener();
	}

	private void setListener() {
		
		BtnOnclick btnOnclick =  new BtnOnclick();
		
		item_popupwindows_camera.setOnClickListener(btnOnclick);
		
		item_popupwindows_Photo.setOnClickListener(btnOnclick);
		
		item_popupwindows_cancel.setOnClickListener(btnOnclick);
		
	}

	@SuppressWarnings("deprecation")
	private void initUI() {
		pView = View.inflate(context, R.layout.item_popupwindows, null);
		pView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));
		LinearLayout ll_popup = (LinearLayout) pView.findViewById(R.id.ll_popup);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in_2));
		
		
		// The window is created with FILL_PARENT width and WRAP_CONTENT height, then both
		// dimensions are reset to FILL_PARENT, so the final size fills both axes.
		popupWindow = new PopupWindow(pView, android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setWidth(LayoutParams.FILL_PARENT);
		popupWindow.setHeight(LayoutParams.FILL_PARENT);
		// A non-null background, together with focusable and outside-touchable, lets a touch
		// outside the content or the back key dismiss the window.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(pView);
		// Showing happens inside the constructor, so parent must already be attached to a window
		// when this object is created.
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		popupWindow.update();
	
		// The buttons are looked up after showing; setListener runs after initUI, so these fields
		// are set by the time it uses them.
		item_popupwindows_camera= (Button) pView.findViewById(R.id.item_popupwindows_camera);
		item_popupwindows_Photo= (Button) pView.findViewById(R.id.item_popupwindows_Photo);
		item_popupwindows_cancel= (Button) pView.findViewById(R.id.item_popupwindows_cancel);
	}

	
	
	class BtnOnclick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			
			int id = v.getId();
			
			// Cancel matches no case, so a cancel tap only reaches the dismiss below.
			switch (id) {
			case R.id.item_popupwindows_camera:
				
				handler.obtainMessage(0).sendToTarget();
				
				break;
			case R.id.item_popupwindows_Photo:
				
				handler.obtainMessage(1).sendToTarget();
				
				break;
			}
			
			popupWindow.dismiss();
		}
		
		
	}
	
}
