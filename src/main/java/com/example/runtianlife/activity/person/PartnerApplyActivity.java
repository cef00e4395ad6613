/*
 * Lets the user apply to become a partner. On creation it starts a worker for an image url and
 * sizes and places the image box from the screen dimensions. The apply image submits the request
 * only once the agreement box is checked, and the agreement text opens the agreement screen.
 * Replies arrive on handler keyed by msg.what: 1 carries the application result and 2 the image
 * url, each map holding code and message, with "0" meaning success.
 */
package com.example.runtianlife.activity.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.thread.ApplyPartnerThread;
import com.example.runtianlife.common.thread.GetWximgThread;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 申请合伙人页面
 * */
@SuppressLint("NewApi")
public class PartnerApplyActivity extends Activity {

	private WeakReference<Context> mContext;

	private LinearLayout com_back_lin;// 返回按钮
	private TextView com_title_text;// 标题
	private Button ab_btn;
	private EditText ab_edit;

	private ImageView apa_apply_img;// 立即申请
	private TextView apa_agreement_text;// 申请协议
	private ImageView apa_share_img;// 二维码图片
	private CheckBox apa_agree_che;// 同意协议
	private LinearLayout apa_share_lin;// 二维码图片展示框

	private RelativeLayout apa_top_rela;

	/**
	 * Created anew on each submit; either handler branch dismisses it if it is still showing.
	 */
	private LoadingDialog loadingDialog;

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {// 申请合伙人

				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				String info = (String) map.get("info");
				// Success and failure show the same toast of the reply's message, and the dialog
				// is closed in either case.
				if (code != null && code.equals("0")) {// 成功
					ShowToast.showToast(message, mContext.get());
				} else {
					ShowToast.showToast(message, mContext.get());
				}
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			} else if (msg.what == 2) {// 获取微信相关信息
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				String url = (String) map.get("url");
				if (code != null && code.equals("0")) {// 成功

					// opBuilder was assigned in onCreate before initData started the worker, and
					// build() produces a new options object on each reply.
					ImageLoader.getInstance().displayImage(url, apa_share_img,
							opBuilder.build());

				} else {
					ShowToast.showToast(message, mContext.get());
				}
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		}
	};

	/**
	 * Image display options used by the handler; assigned in onCreate before any request starts.
	 */
	DisplayImageOptions.Builder opBuilder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_partner_apply);

		mContext = new WeakReference<Context>(this);
		opBuilder = CommonFun.getChatDisplayImageOptionsBuilder();
		initUI();
		initData();
		setListener();
	}

	private void initUI() {
		com_back_lin = (LinearLayout) this.findViewById(R.id.com_back_lin);

		com_title_text = (TextView) this.findViewById(R.id.com_title_text);
		com_title_text.setText(getString(R.string.partner_search));

		TextView com_set_text = (TextView) this.findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.GONE);
		ImageView com_home_img = (ImageView) this
				.findViewById(R.id.com_home_img);
		com_home_img.setVisibility(View.GONE);

		apa_apply_img = (ImageView) this.findViewById(R.id.apa_apply_img);
		apa_agreement_text = (TextView) this
				.findViewById(R.id.apa_agreement_text);
		apa_agree_che = (CheckBox) this.findViewById(R.id.apa_agree_che);
		apa_share_img = (ImageView) this.findViewById(R.id.apa_share_img);
		apa_share_lin = (LinearLayout) this.findViewById(R.id.apa_share_lin);

		apa_top_rela = (RelativeLayout) this.findViewById(R.id.apa_top_rela);
	}

	private void setListener() {
		com_back_lin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		PopOnclick popOnclick = new PopOnclick();
		apa_apply_img.setOnClickListener(popOnclick);
		apa_agreement_text.setOnClickListener(popOnclick);
	}

	private void initData() {
		Thread getWXInfoThread = new Thread(new GetWximgThread(mContext.get(),
				handler));
		getWXInfoThread.start();

		// Sizes scale from a 640 x 1098 reference, multiplying before dividing so that integer
		// division drops only the fraction. With screen {1080, 1920} the box is 1080*180/640 = 303
		// wide and 1920*186/1098 = 325 high.
		int share_lin_width = Mapplication.screen[0] * 180 / 640;
		int share_lin_height = Mapplication.screen[1] * 186 / 1098;
		apa_share_lin.setLayoutParams(new LinearLayout.LayoutParams(
				share_lin_width, share_lin_height));

		// x centres the box across screen[0]: 1080/2 - 303/2 = 540 - 151 = 389. y puts the box's
		// centre at 593/1098 of screen[1] and then lifts it 85 px: 1036 - 162 - 85 = 789.
		int x_padding = Mapplication.screen[0] / 2 - share_lin_width / 2;
		int y_padding = Mapplication.screen[1] * 593 / 1098 - share_lin_height
				/ 2 - 85;
		// setX and setY move the drawn position within the parent by adjusting translation, on top
		// of the layout params set above.
		apa_share_lin.setX(x_padding);
		apa_share_lin.setY(y_padding);
	}

	class PopOnclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.apa_apply_img) {// 立即申请
				// An unchecked agreement stops the submit with a toast, so no dialog or thread is
				// started.
				if (!apa_agree_che.isChecked()) {
					ShowToast.showToast(getString(R.string.no_agreement),
							mContext.get());
				} else {
					loadingDialog = new LoadingDialog(mContext.get(),
							R.style.dialog, "正在提交...", false);
					loadingDialog.show();

					Thread thread = new Thread(new ApplyPartnerThread(
							mContext.get(), handler));
					thread.start();
				}
			} else if (id == R.id.apa_agreement_text) {// 合伙人协议
				Intent intent = new Intent(mContext.get(),
						AgreementDetailsAcitivity.class);
				startActivity(intent);
			}
		}
	}

}
