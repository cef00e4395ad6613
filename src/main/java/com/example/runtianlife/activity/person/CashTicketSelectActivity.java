/*
 * Picker version of the cash-ticket list that returns a chosen ticket to the activity that started
 * it. It reads "cashTickets" and "result_code" from the launching Intent, shows the list unsorted
 * through CashTicketListAdapter, and hides the help button. Any message reaching handler is
 * treated as a selection: its obj goes into a result Intent under "cashTicket", setResult uses
 * result_code, and the screen finishes. The back bar returns code 0 with no data.
 */
package com.example.runtianlife.activity.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.runtianlife.activity.CreateOrderActivity;
import com.example.runtianlife.activity.InforDetailsAcitivity;
import com.example.runtianlife.adapter.CashTicketListAdapter;
import com.example.runtianlife.common.StringData;
import com.example.runtianlife.common.bean.CashTicket;
import com.example.sudu.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 可选择代金券页面
 */
public class CashTicketSelectActivity extends Activity {

	// 声明控件
	private LinearLayout com_back_lin;
	private Button act_btn;
	private ListView act_list;
	private TextView act_no_data;

	private WeakReference<Context> mContext;

	/**
	 * Comes from the caller and is passed both to the adapter and to setResult. Bundle.getInt
	 * returns 0 when the key is missing; in that case a selection and a back press return the same
	 * code.
	 */
	private int result_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cash_ticket);
		mContext = new WeakReference<Context>(this);

		initUI();
		initData();
		setListener();
	}

	/**
	 * 初始化控件
	 */
	private void initUI() {
		com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		ImageView com_home_img = (ImageView) findViewById(R.id.com_home_img);
		com_home_img.setVisibility(View.GONE);

		TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.GONE);

		TextView com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_title_text.setText(getString(R.string.my_djq));

		act_btn = (Button) findViewById(R.id.act_btn);
		// The help button is hidden here, so the act_btn branch of BtnOnclick is not reached
		// through normal taps.
		act_btn.setVisibility(View.GONE);

		act_list = (ListView) findViewById(R.id.act_list);
		act_no_data = (TextView) findViewById(R.id.act_no_data);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		// 获取传来的数据
		ArrayList<CashTicket> cashTickets = getIntent().getExtras()
				.getParcelableArrayList("cashTickets");
		result_code = getIntent().getExtras().getInt("result_code");

		int nV = View.GONE, lV = View.GONE;
		if (cashTickets != null && cashTickets.size() > 0) {
			lV = View.VISIBLE;
			// The adapter gets result_code and handler, the same pair handler later uses to return
			// the choice.
			act_list.setAdapter(new CashTicketListAdapter(cashTickets, mContext
					.get(), result_code, handler));
		} else {
			nV = View.VISIBLE;
		}

		act_no_data.setVisibility(nV);
		act_list.setVisibility(lV);
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		BtnOnclick btnOnclick = new BtnOnclick();
		com_back_lin.setOnClickListener(btnOnclick);
		act_btn.setOnClickListener(btnOnclick);
	}

	/**
	 * Does not check msg.what; every message's obj is cast to CashTicket, so a message with any
	 * other obj type throws.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// 选择后的优惠券
			CashTicket cashTicket = (CashTicket) msg.obj;
			// The Intent is never started; it only carries the ticket extra back to the caller's
			// onActivityResult.
			Intent intent = new Intent(mContext.get(),
					CreateOrderActivity.class);
			intent.putExtra("cashTicket", cashTicket);
			setResult(result_code, intent);
			finish();

		}
	};

	/**
	 * 按钮监听器
	 */
	class BtnOnclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.com_back_lin) {
				Intent intent = new Intent(mContext.get(),
						CreateOrderActivity.class);
				// No Intent is passed, so the caller receives code 0 with null data.
				setResult(0);
				finish();
			} else {
				Intent intent = new Intent(mContext.get(),
						InforDetailsAcitivity.class);
				intent.putExtra("title", getString(R.string.cash_help));
				intent.putExtra("detail_url", StringData.connectSer.CASH_HELP_URL);
				startActivity(intent);
			}
		}
	}
}
