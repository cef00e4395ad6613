/*
 * Shows a bottom popup for picking a hometown and saving it. Tapping the text field opens a
 * ShowAddressPop. The internal handler's message 100 branch stores an incoming Address in the
 * address field, and the confirm button sends that stored address to an UpdateHometownThread. The
 * result returns as message 1: on code "0" the caller's handler gets message 8 and the popup
 * closes, and the server message is toasted either way.
 */
package com.example.runtianlife.common.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ShowAddressPop;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.Address;
import com.example.runtianlife.common.thread.UpdateHometownThread;
import com.example.sudu.R;

import java.util.Map;

public class ChooseHometownPopupWindows {
	private View pView;
	private PopupWindow popupWindow;
	private Context context;
	private Button chp_sure_btn;
	private TextView chp_hometown_text;
	private LoadingDialog loadingDialog;
	private Handler mhandler;
	private View parent;
	private Address address;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			if (what == 1) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				if (code != null) {
					if (code.equals("0")) {
						mhandler.obtainMessage(8).sendToTarget();
						// The window closes only on success, so after a failure the user can retry
						// without reopening it.
						popupWindow.dismiss();
					}
				}
				ShowToast.showToast(message, context);
			} else if (what == 100) {
				address = new Address();
				address = (Address) msg.obj;
			}
		};
	};

	public ChooseHometownPopupWindows(Context context, View parent,
			Handler mhandler) {
		this.context = context;
		this.parent = parent;
		this.mhandler = mhandler;
		initUI();
		this.setListener();
	}

	private void setListener() {
		BtnOnclick btnOnclick = new BtnOnclick();
		this.chp_sure_btn.setOnClickListener(btnOnclick);
		this.chp_hometown_text.setOnClickListener(btnOnclick);
	}

	class BtnOnclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.chp_hometown_text:
				// The picker gets the text field, this handler and the shared province list. The
				// handler's what 100 branch is where an Address is received.
				new ShowAddressPop(chp_hometown_text, parent, context, handler,
						Mapplication.provinceModels, 0).ShowPop();
				break;
			case R.id.chp_sure_btn:
				String hometown = chp_hometown_text.getText().toString().trim();
				// Only the visible text is checked. The thread is given whatever address holds at
				// that moment, which is null if no message 100 has arrived yet.
				if (hometown.equals("")) {
					ShowToast.showToast("请选择家乡", context);
				} else {
					loadingDialog = new LoadingDialog(context, R.style.dialog,
							"正在提交...", false);
					loadingDialog.show();
					new Thread(new UpdateHometownThread(context, handler,
							address)).start();

				}
			default:
				break;
			}
		}

	}

	private void initUI() {
		pView = View.inflate(context, R.layout.choose_hometown_popupwindows,
				null);
		pView.startAnimation(AnimationUtils.loadAnimation(context,
				R.anim.fade_ins));
		LinearLayout ssp_popup = (LinearLayout) pView
				.findViewById(R.id.ssp_popup);
		ssp_popup.startAnimation(AnimationUtils.loadAnimation(context,
				R.anim.push_bottom_in_2));
		// The window is shown as soon as it is built. The text view and button are looked up
		// afterwards, before setListener uses them.
		popupWindow = new PopupWindow(pView,
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setWidth(LayoutParams.FILL_PARENT);
		popupWindow.setHeight(LayoutParams.FILL_PARENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(pView);
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		popupWindow.update();

		chp_hometown_text = (TextView) pView
				.findViewById(R.id.chp_hometown_text);
		chp_sure_btn = (Button) pView.findViewById(R.id.chp_sure_btn);
	}
}
