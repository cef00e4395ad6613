/*
 * Shows a bottom popup that collects an express company and an express number for an activity and
 * submits them. Both fields are required. The confirm button then shows a loading dialog and
 * starts a DeliverGoodsThread with activityId and the two trimmed values. The internal handler
 * receives the result as message 1 and closes the dialog. It sends message 5 to the caller's
 * handler when code is "0", and toasts the server message.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.thread.DeliverGoodsThread;
import com.example.sudu.R;

import java.util.Map;

public class DeliverGoodsPopupWindows {
	private View pView;
	private PopupWindow popupWindow;
	private Context context;
	private Button dgp_cancel_btn, dgp_sure_btn;
	private EditText dgp_express_company_edit, dgp_express_num_edit;
	private LoadingDialog loadingDialog;
	private Handler mhandler;
	private String activityId;
	private View parent;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				if (code != null) {
					if (code.equals("0")) {
						mhandler.obtainMessage(5).sendToTarget();
					}
				}
				ShowToast.showToast(message, context);
			}
		};
	};

	public DeliverGoodsPopupWindows(Context context, View parent,
			String activityId, Handler mhandler) {
		this.context = context;
		this.parent = parent;
		this.activityId = activityId;
		this.mhandler = mhandler;
		initUI();
		this.setListener();
	}

	private void setListener() {
		BtnOnclick btnOnclick = new BtnOnclick();
		this.dgp_cancel_btn.setOnClickListener(btnOnclick);
		this.dgp_sure_btn.setOnClickListener(btnOnclick);
	}

	class BtnOnclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.dgp_sure_btn:
				String dgp_express_company = dgp_express_company_edit.getText()
						.toString().trim();
				// The fields are checked in order. The first empty one toasts and breaks out of
				// the switch, leaving the popup open for correction.
				if (dgp_express_company.equals("")) {
					ShowToast.showToast("\u7487\u75af\u7ded\u934f\u30e5\u63e9\u95ab\u6391\u53d5\u9359\u7a3f\u6095\u7ec9\ufffd", context);
					break;
				}
				String dgp_express_num = dgp_express_num_edit.getText()
						.toString().trim();
				if (dgp_express_num.equals("")) {
					ShowToast.showToast("\u7487\u75af\u7ded\u934f\u30e5\u63e9\u95ab\u6391\u5d1f\u9359\ufffd", context);
					break;
				}
					// Stored in a field so the handler can dismiss it once the thread reports
					// back.
					loadingDialog = new LoadingDialog(context, R.style.dialog,
							"\u59dd\uff45\u6e6a\u93bb\u612a\u6c26...", false);
					loadingDialog.show();
					new Thread(new DeliverGoodsThread(context, handler, activityId,
							dgp_express_company, dgp_express_num)).start();

			case R.id.dgp_cancel_btn:
				popupWindow.dismiss();
				break;

			// Any other clicked view closes the popup without sending anything.
			default:
				popupWindow.dismiss();
				break;
			}
		}

	}

	private void initUI() {
		pView = View.inflate(context, R.layout.deliver_goods_popupwindows, null);
		pView.startAnimation(AnimationUtils.loadAnimation(context,
				R.anim.fade_ins));
		LinearLayout ssp_popup = (LinearLayout) pView
				.findViewById(R.id.ssp_popup);
		ssp_popup.startAnimation(AnimationUtils.loadAnimation(context,
				R.anim.push_bottom_in_2));
		popupWindow = new PopupWindow(pView, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Width and height both become FILL_PARENT, replacing the WRAP_CONTENT height passed to
		// the constructor.
		popupWindow.setWidth(LayoutParams.FILL_PARENT);
		popupWindow.setHeight(LayoutParams.FILL_PARENT);
		// With a background set and outside touch enabled, a tap outside closes the window.
		// Focusable lets the two fields take input.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(pView);
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		popupWindow.update();

		// The views are looked up only after the window is shown, which is why setListener must
		// run after initUI.
		dgp_express_company_edit = (EditText) pView
				.findViewById(R.id.dgp_express_company_edit);
		dgp_express_num_edit = (EditText) pView
				.findViewById(R.id.dgp_express_num_edit);
		dgp_cancel_btn = (Button) pView.findViewById(R.id.dgp_cancel_btn);
		dgp_sure_btn = (Button) pView.findViewById(R.id.dgp_sure_btn);
	}

}
