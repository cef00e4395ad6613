/*
 * Shows a bottom popup where the user enters text for an order and submits it. Building the object
 * inflates and shows the window at once. The confirm button starts a RefuseOrderThread with
 * orderId and the trimmed text while a loading dialog is up. The internal handler takes the result
 * and closes the dialog. When code is "0" it tells the caller's handler with message 5, and it
 * toasts the message in every case.
 */
package com.example.runtianlife.common.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.example.runtianlife.common.thread.RefuseOrderThread;
import com.example.sudu.R;

import java.util.Map;

public class ApplyPopupWindows {
	private View pView;
	private PopupWindow popupWindow;
	private Context context;
	private Button ssp_cancel_btn, ssp_sure_btn;
	private EditText ssp_content_edit;
	private LoadingDialog loadingDialog;
	private Handler mhandler;
	private String orderId;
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

	public ApplyPopupWindows(Context context, View parent, String orderId,
			Handler mhandler) {
		this.context = context;
		this.parent = parent;
		this.orderId = orderId;
		this.mhandler = mhandler;
		// initUI must run first: it assigns the buttons and text field that setListener
		// dereferences.
		initUI();
		this.setListener();
	}

	private void setListener() {
		BtnOnclick btnOnclick = new BtnOnclick();
		this.ssp_cancel_btn.setOnClickListener(btnOnclick);
		this.ssp_sure_btn.setOnClickListener(btnOnclick);
		this.ssp_content_edit.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			// Maximum text length in characters.
			int num = 30;

			@Override
			public void onTextChanged(CharSequence c, int arg1, int arg2,
					int arg3) {
				temp = c;

			}

			@Override
			public void beforeTextChanged(CharSequence c, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void afterTextChanged(Editable c) {
				c.length();
				selectionStart = ssp_content_edit.getSelectionStart();
				selectionEnd = ssp_content_edit.getSelectionEnd();
				// trim input beyond the length limit
				if (temp.length() > num) {
					c.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart - 1;
					ssp_content_edit.setText(c);
					ssp_content_edit.setSelection(tempSelection);
				}
			}
		});
	}

	class BtnOnclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.ssp_sure_btn:
				String content = ssp_content_edit.getText().toString().trim();
				// Whitespace-only input trims to empty, so no request is sent.
				if (content.equals("")) {
					ShowToast.showToast("\u7487\u75af\u7ded\u934f\u30e6\u5ac6\u9357\u66de\u5e2b\u9365\ufffd", context);
					break;
				} else {
					// Kept in a field so the handler can dismiss it when the result arrives.
					loadingDialog = new LoadingDialog(context, R.style.dialog,
							"\u59dd\uff45\u6e6a\u93bb\u612a\u6c26...", false);
					loadingDialog.show();
					new Thread(new RefuseOrderThread(context, handler, orderId,
							content)).start();

				}
			case R.id.ssp_cancel_btn:
				popupWindow.dismiss();
				break;

			default:
				popupWindow.dismiss();
				break;
			}
		}

	}

	private void initUI() {
		pView = View.inflate(context, R.layout.say_something_popupwindows, null);
		pView.startAnimation(AnimationUtils.loadAnimation(context,
				R.anim.fade_ins));
		LinearLayout ssp_popup = (LinearLayout) pView
				.findViewById(R.id.ssp_popup);
		ssp_popup.startAnimation(AnimationUtils.loadAnimation(context,
				R.anim.push_bottom_in_2));
		popupWindow = new PopupWindow(pView, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Overrides the WRAP_CONTENT height given to the constructor, so the window fills the
		// parent.
		popupWindow.setWidth(LayoutParams.FILL_PARENT);
		popupWindow.setHeight(LayoutParams.FILL_PARENT);
		// A background drawable with outside touch enabled lets a tap outside close the window.
		// Focusable lets the text field receive input.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(pView);
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		popupWindow.update();

		ssp_content_edit = (EditText) pView.findViewById(R.id.ssp_content_edit);
		ssp_cancel_btn = (Button) pView.findViewById(R.id.ssp_cancel_btn);
		ssp_sure_btn = (Button) pView.findViewById(R.id.ssp_sure_btn);
	}

}
