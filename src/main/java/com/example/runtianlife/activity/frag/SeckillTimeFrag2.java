/*
 * Shows the list of flash-sale goods for the 12:00:00 slot, with a countdown clock to that hour.
 * The host supplies `zq`, `date2` and `mHandler` through the constructor. After the view exists,
 * the fragment looks up its views and starts background goods fetches through
 * `GetMiaoShaProductThread` with argument "1", plus a network time lookup. Results come back
 * through `handler`, which fills the list or starts the clock. While `CommonFun.compare_date2`
 * returns less than 2, a `Timer` repeats the time and goods refresh every 30 seconds until
 * `onDestroy` cancels it.
 */
package com.example.runtianlife.activity.frag;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.runtianlife.activity.ActiveRuleAcitivity;
import com.example.runtianlife.adapter.MsListAdapter;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.CustomDigitalClock;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.MSGoodsBean;
import com.example.runtianlife.common.thread.GetMiaoShaProductThread;
import com.example.runtianlife.common.weight.CustomListView;
import com.example.sudu.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ValidFragment")
public class SeckillTimeFrag2 extends Fragment {
	private TextView fss_active_rule_text;
	private CustomDigitalClock fss_my_clock;
	private ProgressBar fss_progerss;
	private Button fss_noData_btn;
	private CustomListView fss1_list;
	private BaseAdapter adapter;
	private LoadingDialog loadingDialog;
	private int time;
	private String str;
	private Date date;
	private int mtime;
	private Timer timer;
	/**
	 * Sale hour on a 24-hour clock; the countdown targets `secTime`:00:00.
	 */
	private final int secTime = 12;
	private long zq;
	private Date date2;
	private Handler mHandler;

	/**
	 * `zq` and `date2` feed `CommonFun.compare_date2` and each `MsListAdapter`, and `mHandler` is
	 * passed on to the adapter.
	 */
	public SeckillTimeFrag2(long zq, Date date2, Handler mHandler) {
		super();
		this.zq = zq;
		this.date2 = date2;
		this.mHandler = mHandler;

	}

	public void onDestroy() {
		// Cancelling the timer ends the 30-second refresh cycle once the fragment is gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_seckill_store2, null);
		return view;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		// View lookup comes first, since the later steps read the fields `initUI` fills.
		super.onActivityCreated(savedInstanceState);
		initUI();
		initData();
		setListener();
		setHeart();
	}

	private void setHeart() {
		// The timer waits 30 s, then repeats every 30 s on its own background thread.
		if (CommonFun.compare_date2(date2, "12:00:00", zq) < 2) {
			timer = new Timer();
			timer.schedule(new HeartTask(), 1000 * 30, 1000 * 30);
		}

	}

	class HeartTask extends TimerTask {

		@Override
		public void run() {
			heart();

		}

	}

	/**
	 * Called on the timer thread, so the network work in `getTime` is off the UI thread. If
	 * `getTime` fails, `date2` takes the previous `date` (possibly null).
	 */
	private void heart() {
		System.err.println("心跳刷新12:00:00");
		try {
			getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		date2 = date;
		new Thread(new GetMiaoShaProductThread(getActivity(), handler, "1")).start();
	}

	/**
	 * Bound to the looper of the constructing thread, so all view updates from the fetch and time
	 * threads happen there.
	 */
	private Handler handler = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				// What 101 carries a map with "code", "message" and "msGoodsBeans".
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				List<MSGoodsBean> msGoodsBeans = (List<MSGoodsBean>) map.get("msGoodsBeans");
				// Code "0" is success. A null list is swapped for an empty one before the adapter
				// is built.
				if (code != null && code.equals("0")) {
					if (msGoodsBeans != null) {
					} else {
						msGoodsBeans = new ArrayList<>();
					}
					fss_progerss.setVisibility(View.GONE);
					fss_noData_btn.setVisibility(View.GONE);
					fss1_list.setVisibility(View.VISIBLE);
					// Each success replaces the adapter, passing the current `date2` and the
					// 12:00:00 slot.
					adapter = new MsListAdapter(msGoodsBeans, mHandler, getActivity(), date2, "12:00:00", zq);
					fss1_list.setAdapter(adapter);
				} else {
					// Failure shows the no-data button and toasts the returned message.
					fss_progerss.setVisibility(View.GONE);
					fss_noData_btn.setVisibility(View.VISIBLE);
					fss1_list.setVisibility(View.GONE);
					ShowToast.showToast(message, getActivity());
				}

				break;
			case 0:
				// seconds left until the sale hour
				if (date != null && !date.toString().trim().equals("")) {
					// Example at 10:30:00: `hh`=2, `mm`=29, `ss`=60, so `time` = 3600 + 1740 + 60
					// = 5400 s, or 1 h 30 min to noon. From 12:00 on, `time` is 0.
					if (date.getHours() < secTime) {
						int hh = secTime - date.getHours();
						int mm = (59 - date.getMinutes());
						int ss = 60 - date.getSeconds();
						time = (hh - 1) * 60 * 60 + mm * 60 + ss;
					} else {
						time = 0;
					}
					// At most about 43200 s, so `time * 1000` fits in an int.
					fss_my_clock.setStartTime(System.currentTimeMillis() + time * 1000);
					// 60*60*12 = 43200, noon given in seconds from midnight.
					fss_my_clock.setMSTime((60 * 60 * 12));
				}

				break;
			default:
				break;
			}
		};
	};

	/**
	 * These IDs carry a "2" suffix and must exist in `frag_seckill_store2`.
	 */
	private void initUI() {
		fss_active_rule_text = (TextView) getView().findViewById(R.id.fss_active_rule_text2);
		TextView fss_start_text = (TextView) getView().findViewById(R.id.fss_start_text2);
		fss_my_clock = (CustomDigitalClock) getView().findViewById(R.id.fss_my_clock2);
		fss_my_clock.setRemark(fss_start_text);
		fss_my_clock.setClockListener(new CustomDigitalClock.ClockListener() {
			@Override
			public void timeEnd() {

			}

			@Override
			public void remainFiveMinutes() {

			}

		});
		fss_progerss = (ProgressBar) getView().findViewById(R.id.fss_progerss2);
		fss_noData_btn = (Button) getView().findViewById(R.id.fss_noData_btn2);
		fss1_list = (CustomListView) getView().findViewById(R.id.fss2_list);
	}

	private void initData() {
		// `refresh` shows the progress bar and starts one fetch; the next line starts another, and
		// each one's what 101 reply rebuilds the adapter.
		refresh();
		new Thread(new GetMiaoShaProductThread(getActivity(), handler, "1")).start();
		fss_my_clock.setZQ(zq);
		// What 0 is posted even after a failed lookup; the null check in case 0 then leaves the
		// clock unset.
		new Thread() {
			public void run() {
				try {
					getTime();
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.obtainMessage(0).sendToTarget();
			};
		}.start();
	}

	private void refresh() {
		fss_progerss.setVisibility(View.VISIBLE);
		fss_noData_btn.setVisibility(View.GONE);
		fss1_list.setVisibility(View.GONE);
		new Thread(new GetMiaoShaProductThread(getActivity(), handler, "1")).start();
	}

	// takes the current time from the server's Date header
	private void getTime() throws Exception {
		// The time comes from the response's Date header; `getDate` returns 0 when that header is
		// missing.
		URL url = new URL("http://www.baidu.com");
		URLConnection uc = url.openConnection();
		try {
			uc.connect();
			long ld = uc.getDate();
			date = new Date(ld);
		} finally {
			// The disconnect runs whether or not `connect` succeeded.
			if (uc instanceof HttpURLConnection) {
				((HttpURLConnection) uc).disconnect();
			}
		}
		// Local-time hour, minute and second, each followed by a Chinese unit character.
		str = new StringBuilder().append(date.getHours()).append("时").append(date.getMinutes()).append("分").append(date.getSeconds()).append("秒")
				.toString();

	}

	private void setListener() {

		PopOnclick popOnclick = new PopOnclick();
		fss_active_rule_text.setOnClickListener(popOnclick);
	}

	class PopOnclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Only the rule text uses this listener, and a tap opens `ActiveRuleAcitivity`.
			switch (v.getId()) {
			// 活动规则
			case R.id.fss_active_rule_text2:
				Intent intent1 = new Intent(getActivity(), ActiveRuleAcitivity.class);
				startActivity(intent1);
				break;
			}
		}
	}
}
