/*
 * Looks up a paged log of earnings between a start time and an end time, both chosen with wheel
 * date pickers, and shows it in a pull-to-refresh list. The query button, the no-data button and
 * pull-to-refresh all go through InitData. InitData reads both time fields, does nothing until
 * both are filled, and then requests page 1 from getIntegLogThread on a background thread.
 * onLoadMore asks for later pages using the times saved by the last InitData. Replies arrive as
 * message 288 on the handler, which replaces the list for page 1, appends to it for later pages,
 * and hides the progress bar.
 */
package com.example.runtianlife.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.runtianlife.adapter.ShouYIAdapter;
import com.example.runtianlife.common.bean.IntegLogBean;
import com.example.runtianlife.common.thread.getIntegLogThread;
import com.example.runtianlife.common.util.DateUtil;
import com.example.runtianlife.common.weight.MyDialog;
import com.example.runtianlife.common.weight.ScreenInfo;
import com.example.runtianlife.common.weight.WheelMain;
import com.example.runtianlife.common.weight.XListView;
import com.example.sudu.R;
import com.caldatec.ruralmusicshow.utils.StringUtils;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class Activity_ShouYi extends BaseActitity implements View.OnClickListener,
		XListView.IXListViewListener {
	boolean network;
	List<IntegLogBean> mlist;
	int currentPageNumber;
	ShouYIAdapter adapter;
	XListView shouyilist;
	Button fc_noData_btn, query;
	ProgressBar fo_progerss;
	TextView shouyi, time, source;
	EditText starttime, endtime;
	MyDialog myDialog, myDialogs;
	WheelMain wheelMain;
	String starttimes, endtimes;
	/**
	 * Message 288 carries a map holding "code", "message" and "areas". A "code" of "0" means
	 * success, and a null "areas" means the page had no rows.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 288) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				shouyilist.setVisibility(View.VISIBLE);
				// The no-data button is hidden first and shown again only for an empty first page.
				fc_noData_btn.setVisibility(View.GONE);
				if (code != null && code.equals("0")) {
					if (map.get("areas") == null) {
						// An empty first page hides the list and shows the no-data button, which
						// runs the same query again. An empty later page just reports that no more
						// data exists.
						if (currentPageNumber == 1) {
							fc_noData_btn.setVisibility(View.VISIBLE);
							shouyilist.setVisibility(View.GONE);
							shouyilist.stopRefresh();
							fc_noData_btn.setVisibility(View.VISIBLE);
						} else {
							Toast.makeText(Activity_ShouYi.this, "没有更多数据了",
									Toast.LENGTH_SHORT).show();
						}
						shouyilist.stopLoadMore();
						fo_progerss.setVisibility(View.GONE);
						return;
					} else {
						if (currentPageNumber == 1) {
							mlist = (List<IntegLogBean>) map.get("areas");
							adapter = new ShouYIAdapter(Activity_ShouYi.this,
									mlist);
							shouyilist.setAdapter(adapter);
							shouyilist.stopRefresh();
						} else {
							mlist.addAll((List<IntegLogBean>) map.get("areas"));
							adapter.notifyDataSetChanged();
							shouyilist.stopLoadMore();
						}
					}
				} else {
					network = true;
					ToastUtil.showMessage(message);
					shouyilist.stopRefresh();
					shouyilist.stopLoadMore();
					// On failure a later page steps the counter back, so the next load-more asks
					// for the failed page again: a failed page 2 resets the counter to 1.
					if (currentPageNumber > 1) {
						currentPageNumber--;
					}
				}
			}
			// Runs after every message, so the progress bar shown by InitData goes away once a
			// reply comes.
			fo_progerss.setVisibility(View.GONE);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shouyi);
		InitUI();
	}

	@Override
	public void InitUI() {
		super.InitUI();
		LinearLayout com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		com_back_lin.setOnClickListener(this);
		TextView com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_title_text.setText("收益查询");
		TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.GONE);
		shouyilist = (XListView) findViewById(R.id.shouyilist);
		fc_noData_btn = (Button) findViewById(R.id.fc_noData_btn);
		fo_progerss = (ProgressBar) findViewById(R.id.fo_progerss);
		fc_noData_btn.setOnClickListener(this);
		shouyilist.setXListViewListener(this);
		shouyilist.setPullLoadEnable(true);
		shouyilist.setPullRefreshEnable(true);
		query = (Button) findViewById(R.id.query);
		query.setOnClickListener(this);
		starttime = (EditText) findViewById(R.id.starttime);
		endtime = (EditText) findViewById(R.id.endtime);
		starttime.setOnClickListener(this);
		endtime.setOnClickListener(this);
	}

	@Override
	public void InitData() {
		super.InitData();
		// The times are copied into fields so that onLoadMore and onRefresh use the range of the
		// latest query, not text edited since.
		starttimes = starttime.getText().toString().trim();
		endtimes = endtime.getText().toString().trim();
		// If either time is missing, only a toast is shown: no request starts and
		// currentPageNumber keeps its old value.
		if (StringUtils.isEmpty(starttimes)) {
			ToastUtil.showMessage("请选择开始时间");
		} else if (StringUtils.isEmpty(endtimes)) {
			ToastUtil.showMessage("请选择结束时间");
		} else {
			fo_progerss.setVisibility(View.VISIBLE);
			currentPageNumber = 1;
			new Thread(new getIntegLogThread(Activity_ShouYi.this, handler,
					currentPageNumber + "", starttimes, endtimes)).start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.com_back_lin:
			finish();
			break;
		case R.id.query:
			InitData();
			break;
		case R.id.fc_noData_btn:

			InitData();

			break;
		case R.id.starttime:

			LayoutInflater inflater1 = LayoutInflater.from(Activity_ShouYi.this);

			final View timepickerview1 = inflater1.inflate(R.layout.timepicker,
					null);
			ScreenInfo screenInfo1 = new ScreenInfo(Activity_ShouYi.this);
			// Each open builds a new picker set to today's date. wheelMain is shared with the
			// end-time dialog, so it refers to the picker of whichever dialog was opened last.
			wheelMain = new WheelMain(timepickerview1);
			wheelMain.screenheight = screenInfo1.getHeight();
			Calendar calendar1 = Calendar.getInstance();

			Integer year1 = calendar1.get(Calendar.YEAR);
			Integer month1 = calendar1.get(Calendar.MONTH);
			Integer day1 = calendar1.get(Calendar.DAY_OF_MONTH);

			wheelMain.initDateTimePicker(year1, month1, day1);

			View add_address = View.inflate(Activity_ShouYi.this,
					R.layout.layout_time, null);

			myDialog = new MyDialog(Activity_ShouYi.this,
					R.style.AlertDialogStyle, "请选择起始时间", timepickerview1,
					getString(R.string.sure), new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The chosen text is written to the field before the empty check, so
							// an empty choice clears the field and keeps the dialog open.
							String starttimes = wheelMain.getTime();
							starttime.setText(starttimes);
							if (starttimes == null || starttimes.equals("")) {
								ToastUtil.showMessage("请选择开始时间", 0);
							} else {
								myDialog.dismiss();
							}
						}
					}, getString(R.string.cancel), new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 关闭或取消 dialog
							myDialog.dismiss();
						}
					});
			myDialog.show();
			break;
		case R.id.endtime:
			LayoutInflater inflater1s = LayoutInflater.from(Activity_ShouYi.this);

			final View timepickerview1s = inflater1s.inflate(R.layout.timepicker,
					null);
			ScreenInfo screenInfo1s = new ScreenInfo(Activity_ShouYi.this);
			wheelMain = new WheelMain(timepickerview1s);
			wheelMain.screenheight = screenInfo1s.getHeight();
			Calendar calendar1s = Calendar.getInstance();
			Integer year1s = calendar1s.get(Calendar.YEAR);
			Integer month1s = calendar1s.get(Calendar.MONTH);
			Integer day1s = calendar1s.get(Calendar.DAY_OF_MONTH);

			wheelMain.initDateTimePicker(year1s, month1s, day1s);
			myDialogs = new MyDialog(Activity_ShouYi.this,
					R.style.AlertDialogStyle, "请选择结束时间", timepickerview1s,
					getString(R.string.sure), new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
							String end = wheelMain.getTime();
							// Both times are turned into timestamps with the pattern "yyyy-MM-dd
							// HH:mm:ss", and the end time is compared with the start field's
							// current text. A rejected end time leaves the field unchanged and the
							// dialog open.
							String s = DateUtil.date2TimeStamp(starttime
									.getText().toString(),
									"yyyy-MM-dd HH:mm:ss");
							String ss = DateUtil.date2TimeStamp(end,
									"yyyy-MM-dd HH:mm:ss");
							if (!DateUtil.TimeComparison(s, ss)) {
								ToastUtil.showMessage("结束时间必须大于开始时间", 0);
							} else {
								endtime.setText(end);

								if (end == null || end.equals("")) {
									ToastUtil.showMessage("请选择结束时间", 0);
								} else {
									myDialogs.dismiss();
								}
							}
						}
					}, getString(R.string.cancel), new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 关闭或取消 dialog
							myDialogs.dismiss();
						}
					});
			myDialogs.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		InitData();
		// When a time is missing, InitData starts no request, so no reply will ever stop the
		// refresh animation. It is stopped here instead.
		if (StringUtils.isEmpty(starttimes) || StringUtils.isEmpty(endtimes)) {
			shouyilist.stopRefresh();
		}
	}

	@Override
	public void onLoadMore() {
		// Uses the range saved by the last InitData; the handler steps the counter back if this
		// page fails.
		currentPageNumber++;
		new Thread(new getIntegLogThread(this, handler, currentPageNumber + "",
				starttimes, endtimes)).start();
	}
}
