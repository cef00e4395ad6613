/*
 * Shows a bottom pop-up with a wheel that lists product category names, lets the user pick one,
 * and reports the pick back to the caller. ShowPop builds the view, fills the wheel and wires the
 * listeners, in that order, before it shows the window and dims the activity behind it. The wheel
 * listener keeps mCurrentProviceName in step with the scroll position. On confirm, that name is
 * written to the target TextView as both its text and its tag, and the matching category id is
 * sent to the caller's Handler. Because the tag is kept, a later pop-up opens on the last
 * confirmed name.
 */
package com.example.runtianlife.common;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.example.runtianlife.common.bean.ProductType;
import com.example.sudu.R;

import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class ShowProductTypePop {
	private View pView;
	private TextView pa_cancle_text, pa_sure_text, pa_title_text;

	private WheelView pa_province;
	protected String mCurrentProviceName = "";
	protected String[] mProvinceDatas;

	private TextView cityView;
	String code = "";
	private View parentView;
	private Context context;	private Handler mHandler;
	private List<ProductType> products;
	private PopupWindow popupWindow;

	/**
	 * Nothing is built here. The view, wheel and window are only created when ShowPop is called,
	 * and each call makes a fresh set.
	 */
	public ShowProductTypePop(TextView view, View parent, Context con,
			Handler handler ,List<ProductType> pros) {
		cityView = view;
		parentView = parent;
		context = con;
		mHandler = handler;
		products = pros;
	}

	private void initPop() {
		pView = LayoutInflater.from(context).inflate(R.layout.pop_type, null);
		pa_cancle_text = (TextView) pView.findViewById(R.id.pa_cancle_text);
		pa_sure_text = (TextView) pView.findViewById(R.id.pa_sure_text);
		pa_title_text = (TextView) pView.findViewById(R.id.pa_title_text);
		pa_province = (WheelView) pView.findViewById(R.id.pa_type);
		String string = context.getString(R.string.type_hint);
		pa_title_text.setText(string);
	}

	/**
	 * The starting name comes from the text view's tag, which must be a String (confirm always
	 * stores one). With no tag it comes from the first product, so in that case the list must hold
	 * at least one product. Names are copied in list order, so wheel index i is product i.
	 */
	private void initData() {
		Object tag = cityView.getTag();
		if (tag != null)
			mCurrentProviceName = (String) tag;
		else 
			mCurrentProviceName = products.get(0).getGoodscatename();
		mProvinceDatas = new String[products.size()];
		for (int i = 0; i < products.size(); i++) {
			mProvinceDatas[i] = products.get(i).getGoodscatename();
		}
		pa_province.setViewAdapter(new ArrayWheelAdapter<String>(context,
				mProvinceDatas));
		pa_province.setVisibleItems(7);
		updateProvince();
	}

	private void setListener() {
		ChangeListener changeListener = new ChangeListener();
		pa_province.addChangingListener(changeListener);
		TextOnClick textOnClick = new TextOnClick();
		pa_cancle_text.setOnClickListener(textOnClick);
		pa_sure_text.setOnClickListener(textOnClick);
	}

	private void updateProvince() {
		for (int i = 0; i < mProvinceDatas.length; i++) {
			// This uses exact matching, so only an entry equal to the current name is selected.
			// With no match the wheel keeps its default item.
			if (mCurrentProviceName.equals(mProvinceDatas[i])) {
				pa_province.setCurrentItem(i);
				break;
			}
		}
	}

	/**
	 * Reads the wheel's current index and maps it through mProvinceDatas. The name only changes on
	 * a scroll. So if the tag held a name that is not in the list and the user never scrolls,
	 * confirm keeps that name.
	 */
	class ChangeListener implements OnWheelChangedListener {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			int currentItem = pa_province.getCurrentItem();
			mCurrentProviceName = mProvinceDatas[currentItem];

		}

	}

	/**
	 * Both buttons close the pop-up, but only the confirm button updates the text view and
	 * notifies the Handler. The id comes from the first product whose name equals the chosen name,
	 * so duplicate names resolve to the earliest one. With no match, the message still goes out
	 * with code left empty: for example, a tag naming a category absent from the list, with no
	 * scroll, sends no id.
	 */
	class TextOnClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.pa_sure_text) {
				cityView.setText(mCurrentProviceName);
				cityView.setTag(mCurrentProviceName);
				String code = "";
				for (ProductType productType : products) {
					if (productType.getGoodscatename().equals(mCurrentProviceName)) {
						code = productType.getGoodscateid()+"";
						break;
					}
				}
				// The message has what 234 and carries the id as a String in obj, so the receiving
				// Handler must check for 234.
				mHandler.obtainMessage(234,code).sendToTarget();
			}
			popupWindow.dismiss();
		}

	}

	/**
	 * initPop must run first, because initData and setListener both use the views it looks up.
	 */
	public void ShowPop() {
		initPop();
		initData();
		setListener();
		popupWindow = new PopupWindow(pView, LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.ActionSheetDialogAnimation);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
		// Dims the activity behind to half opacity. The dismiss listener below restores full
		// opacity however the window closes.
		CommonFun.backgroundAlpha(context, 0.5f);
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				CommonFun.backgroundAlpha(context, 1.0f);
			}
		});
	}

}
