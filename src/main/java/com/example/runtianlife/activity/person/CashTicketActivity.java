/*
 * Lists the cash tickets passed in the launching Intent under "cashTickets". The list is reordered
 * on a worker thread (SortThread) and shown through CashTicketListAdapter, with an empty-state
 * text when there are none. The order puts tickets of every status other than 2 and 3 first, then
 * status 2, then status 3, each group sorted by valid date. Tapping a row stores that ticket in
 * the static Mapplication.Ticket, sets the static flag to 1 and finishes, unless the row matches
 * the ticket already stored. The help button opens InforDetailsAcitivity with the cash-help URL.
 */
package com.example.runtianlife.activity.person;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.runtianlife.activity.InforDetailsAcitivity;
import com.example.runtianlife.adapter.CashTicketListAdapter;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.StringData;
import com.example.runtianlife.common.bean.CashTicket;
import com.example.sudu.R;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 代金券页面
 */
public class CashTicketActivity extends Activity {

	// 声明控件
	private LinearLayout com_back_lin;
	private Button act_btn;
	private ListView act_list;
	private TextView act_no_data;

	private Dialog loadingDialog;

	private WeakReference<Context> mContext;

	/**
	 * Filled by SortThread and later read by the item click listener. The list is reordered in
	 * place, so the list the adapter shows is this same object and row positions match it.
	 */
	ArrayList<CashTicket> cashTickets;

	/**
	 * Static, so it outlives this activity. Choosing a ticket sets it to 1, and nothing in this
	 * class sets it back to 0.
	 */
	public static int flag = 0;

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

		act_list = (ListView) findViewById(R.id.act_list);
		act_no_data = (TextView) findViewById(R.id.act_no_data);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		// Shown before the sort starts; handler dismisses it once the sorted list arrives.
		loadingDialog = new LoadingDialog(mContext.get(), R.style.dialog, null,
				false);
		loadingDialog.show();
		// SortThread is handed to a new Thread as a Runnable, so its run method executes on that
		// new thread.
		new Thread(new SortThread()).start();
	
		// 列表监听器
		act_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// If Mapplication.Ticket is null, getId throws, the empty catch swallows it, and
				// the selection goes ahead.
				try {
					// Example: if the stored ticket has id 7 and the tapped row also has id 7, a
					// toast is shown and the screen stays open.
					if (Mapplication.Ticket.getId() == cashTickets.get(position).getId()) {
						ToastUtil.showMessage("对不起，此代金券已使用");
						return;
					}
				} catch (Exception e) {

				}
				CashTicketActivity.flag = 1;
				// The choice is passed back only through this static field and flag; no activity
				// result is set.
				Mapplication.Ticket = cashTickets.get(position);
				CashTicketActivity.this.finish();
			}
		});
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
	 * 按钮监听器
	 */
	class BtnOnclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The only other view with this listener is act_btn, the help button.
			if (v.getId() == R.id.com_back_lin) {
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

	/**
	 * 给代金券排序
	 * 
	 */
	class ComParaTickets implements Comparator<CashTicket> {

		@Override
		public int compare(CashTicket lhs, CashTicket rhs) {

			// Sorts ascending by the natural order of getValid_date; a null date on the left side
			// throws.
			return lhs.getValid_date().compareTo(rhs.getValid_date());

		}
	}

	class SortThread extends Thread {
		@Override
		public void run() {
			// 获取传来的数据
			cashTickets = getIntent().getExtras().getParcelableArrayList(
					"cashTickets");

			List<CashTicket> payCashTickets = new ArrayList<CashTicket>();
			List<CashTicket> expiredCashTickets = new ArrayList<CashTicket>();

			// Statuses other than 2 and 3 stay in the main list.
			for (CashTicket cashTicket : cashTickets) {
				int status = cashTicket.getStatus();
				if (status == 2) {
					payCashTickets.add(cashTicket);
				} else if (status == 3) {
					expiredCashTickets.add(cashTicket);
				}
			}

			// removeAll uses equals and removes every matching entry. Example: statuses [3,1,2,1]
			// leave [1,1]; after sorting and appending, the order is 1,1,2,3.
			cashTickets.removeAll(payCashTickets);
			cashTickets.removeAll(expiredCashTickets);

			Collections.sort(cashTickets, new ComParaTickets());

			Collections.sort(payCashTickets, new ComParaTickets());
			Collections.sort(expiredCashTickets, new ComParaTickets());

			cashTickets.addAll(payCashTickets);
			cashTickets.addAll(expiredCashTickets);

			// Hands the result to the main thread; the list and its visibility are changed only in
			// handler.
			handler.obtainMessage(1, cashTickets).sendToTarget();
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 1) {
				@SuppressWarnings("unchecked")
				ArrayList<CashTicket> cashTickets = (ArrayList<CashTicket>) msg.obj;
				// Exactly one of the list and the empty-state text ends up visible; both start as
				// GONE.
				int nV = View.GONE, lV = View.GONE;
				if (cashTickets != null && cashTickets.size() > 0) {
					lV = View.VISIBLE;
					// Passes result code 0 and this handler to the adapter. This handler reacts
					// only to what value 1, so any other message it gets is ignored.
					act_list.setAdapter(new CashTicketListAdapter(cashTickets,
							mContext.get(), 0, handler));
				} else {
					nV = View.VISIBLE;
				}
				act_no_data.setVisibility(nV);
				act_list.setVisibility(lV);

				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		}
	};
}
