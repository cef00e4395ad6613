/*
 * Shows the 14:00 flash-sale slot. It has a countdown clock started from network time and a
 * product list fetched by GetMiaoShaProductThread with argument "2". onActivityCreated runs
 * initUI, initData, setListener and setHeart in that order, because the later steps use the views
 * that initUI finds. Background threads post to the handler field, which treats message 0 as
 * "network time fetched" and message 101 as a map of code, message and product list. When
 * CommonFun.compare_date2 returns less than 2, a Timer fetches the time and the list again every
 * 30 seconds until onDestroy cancels it.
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
public class SeckillTimeFrag3 extends Fragment {
	
	private TextView fss_active_rule_text,fss_start_text;
	private CustomDigitalClock fss_my_clock;
	private ProgressBar fss_progerss;
	private Button fss_noData_btn;
	private CustomListView fss1_list;
	private LoadingDialog loadingDialog;
	/**
	 * Passed unchanged to compare_date2, to the clock's setZQ and to each MsListAdapter.
	 */
	private long zq;
	/**
	 * date holds the last network time from getTime and stays null until a fetch succeeds; date2
	 * starts as the constructor value, and each heartbeat replaces it with date.
	 */
	private Date date,date2;
	private String str;
	private int mtime;
	private int time;
	private Timer timer;
	private MsListAdapter adapter;
	private Handler mHandler;
	@Override
	public void onDestroy() {
		// timer is set only when setHeart schedules it, so it can be null here; cancelling stops
		// further heartbeats.
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	public SeckillTimeFrag3(long zq,Date date2,Handler mHandler){
		this.zq = zq;
		this.date2 = date2;
		this.mHandler = mHandler;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_seckill_store3, null);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initUI();
		initData();
		setListener();
		setHeart();
	}

	private void setHeart(){
		// The heartbeat is set up only when compare_date2 of date2 against 14:00:00 under zq is
		// below 2; otherwise the time and list load once.
		if(CommonFun.compare_date2(date2, "14:00:00", zq) < 2){
			timer = new Timer();
			// The first run is 30 s after scheduling, then every 30 s, on the Timer's own thread.
			timer.schedule(new HeartTask(), 30000, 30000);
		}
	}
	//定时刷新网络时间和商品列表
	private void heart(){
		System.err.println("心跳刷新14:00:00");
		// Runs on the Timer thread, so the blocking network call stays off the main thread; a
		// failed fetch is only logged and leaves date unchanged.
		try {
			getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// date2 takes whatever date holds, which is the previous network time if this fetch
		// failed.
		date2 = date;
		new Thread(new GetMiaoShaProductThread(getActivity(),handler,"2")).start();
	}

	class HeartTask extends TimerTask{
		@Override
		public void run() {
			heart();
		}
	}

	//初始化控件
	private void initUI(){
		fss_active_rule_text = (TextView) getView().findViewById(R.id.fss_active_rule_text3);
		fss_start_text = (TextView) getView().findViewById(R.id.fss_start_text3);
		fss_my_clock = (CustomDigitalClock) getView().findViewById(R.id.fss_my_clock3);
		fss_my_clock.setRemark(fss_start_text);
		// Both callbacks are empty, so clock events cause no action here.
		fss_my_clock.setClockListener(new CustomDigitalClock.ClockListener() {
			
			@Override
			public void timeEnd() {
			}

			@Override
			public void remainFiveMinutes() {
			}
		});
		fss_progerss = (ProgressBar) getView().findViewById(R.id.fss_progerss3);
		fss_noData_btn = (Button) getView().findViewById(R.id.fss_noData_btn3);
		fss1_list = (CustomListView) getView().findViewById(R.id.fss3_list);
	}
	//初始化数据
	private void initData(){
		// refresh already starts one list request and this line starts a second with the same
		// argument, so handler may get two 101 messages and rebuild the adapter twice.
		refresh();
		new Thread(new GetMiaoShaProductThread(getActivity(),handler,"2")).start();
		fss_my_clock.setZQ(zq);
		// Message 0 is sent even when getTime throws; handler then skips the clock setup while
		// date is still null.
		new Thread(){
			@Override
			public void run() {
				try {
					getTime();
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.obtainMessage(0).sendToTarget();
			}
		}.start();
	}

	private void refresh(){
		// Only the progress bar shows while the request runs; handler case 101 switches to the
		// list or the no-data button.
		fss_progerss.setVisibility(View.VISIBLE);
		fss_noData_btn.setVisibility(View.GONE);
		fss1_list.setVisibility(View.GONE);
		new Thread(new GetMiaoShaProductThread(getActivity(),handler,"2")).start();
	}

	private void getTime() throws Exception{
		// Only the HTTP Date header of the reply is read, so the time comes from the server and
		// not the device clock.
		URL url = new URL("http://www.baidu.com");
		URLConnection uc = url.openConnection();//生成连接对象
		try {
			uc.connect(); //发出连接
			// URLConnection.getDate returns 0 when the header is absent, which yields a date at
			// the epoch.
			long ld = uc.getDate(); //取得网站日期时间
			date = new Date(ld); //转换为标准时间对象
			str = date.getHours() + "时" + date.getMinutes() + "分" + date.getSeconds() + "秒";
		} finally {
			// disconnect exists only on HttpURLConnection, hence the type check.
			if (uc instanceof HttpURLConnection) {
				((HttpURLConnection) uc).disconnect();
			}
		}
	}

	//设置监听器
	private void setListener(){
		PopOnclick popOnclick = new PopOnclick();
		fss_active_rule_text.setOnClickListener(popOnclick);
	}
	class PopOnclick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int id = v.getId();
			Intent intent;
			switch (id) {
			case R.id.fss_active_rule_text3:
				intent = new Intent(getActivity(),ActiveRuleAcitivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}
	private final int secTime = 14;
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
	 * posts from the worker threads touch views on that thread.
	 */
	private Handler handler = new Handler(){
	@SuppressLint("HandlerLeak")
	@Override
		public void handleMessage(Message msg) {
			int mode = msg.what;
			switch (mode) {
			case 0://获取网络时间
				if(date != null && !date.toString().trim().equals("")){
					// At or after 14:00, time is 0 and the countdown target is the current moment.
					if(date.getHours() < secTime){
						int hh = secTime - date.getHours();
						int mm = 60 - date.getMinutes();
						int ss = 60 - date.getSeconds();
						// Seconds counted from the network hour, minute and second. For example,
						// at 12:30:15 hh=2, mm=30 and ss=45, so time = 3600+1740+45 = 5385.
						time = ((hh - 1)*3600) + ((mm - 1) * 60) + ss;
					}else{
						time = 0;
					}
					// The offset comes from network time but is added to System.currentTimeMillis,
					// so the clock counts against the device clock.
					fss_my_clock.setStartTime(System.currentTimeMillis() + ((long)time*1000));
					// 14*3600 = 50400, the slot hour in seconds.
					fss_my_clock.setMSTime(14*3600);
				}
				break;
			case 101://特卖场列表数据
				@SuppressWarnings("unchecked")
				Map<String ,Object> map = (Map<String, Object>) msg.obj;
				@SuppressWarnings("unchecked")
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				List<MSGoodsBean> msGoodsBeans = (List<MSGoodsBean>) map.get("msGoodsBeans");
				// Only code "0" shows the list; a null list becomes empty so the adapter still
				// gets a list.
				if(code != null && code.equals("0")){
					if(msGoodsBeans == null){
						msGoodsBeans = new ArrayList<MSGoodsBean>();
					}
					fss_progerss.setVisibility(View.GONE);
					fss_noData_btn.setVisibility(View.GONE);
					fss1_list.setVisibility(View.VISIBLE);
					// Each response makes a new adapter with the current date2, replacing any
					// earlier one.
					adapter = new MsListAdapter(msGoodsBeans, mHandler, getActivity(), date2,"14:00:00",zq);
					fss1_list.setAdapter(adapter);
				}else{
					// A missing or non-zero code shows the no-data button and toasts the server
					// message.
					fss_progerss.setVisibility(View.GONE);
					fss_noData_btn.setVisibility(View.VISIBLE);
					fss1_list.setVisibility(View.GONE);
					ShowToast.showToast(message, getActivity());
				}
				break;
				default:
					break;
			}
		}
	};
}
