/*
 * Earnings screen that shows today's income, total income and points balance above a paged list of
 * points records. initdata opens a loading dialog and starts two background jobs at once. One runs
 * getMyIntegral and posts message 22 for the summary fields. The other is an IntegIationThread
 * that posts message 240 with the list page. Which response arrives first is not fixed, and only
 * message 240 dismisses the dialog. The buttons open the withdrawal, earnings-query and rules
 * screens, and the withdrawal screen gets integral_num as its money extra.
 */
package com.example.runtianlife.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.runtianlife.activity.person.WithdrawalMainActivity;
import com.example.runtianlife.adapter.IntegIationThread;
import com.example.runtianlife.adapter.JiFenAdapter;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.ShareUtil;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.StringData;
import com.example.runtianlife.common.bean.IntegIationListBean;
import com.example.runtianlife.common.bean.ShareBean;
import com.example.runtianlife.common.weight.XListView;
import com.example.sudu.R;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_QuZhuanQian extends BaseActitity implements
		View.OnClickListener, XListView.IXListViewListener {

	TextView txt_integral_num;
	TextView todayshouyi, sumshouyi, txtguize, shouyicha, txttixian, txt_friends;

	int currentPageNumber;
	List<IntegIationListBean> mlist;
	JiFenAdapter adapter;

	Button fc_noData_btn;

	XListView zhuanqianlist;
	/**
	 * Written by getMyIntegral on the background thread, then copied into the map the runnable
	 * posts.
	 */
	String code=null, message=null, result=null;
	/**
	 * Start at 0.0, so the fields show 0.0 until the summary is parsed. They show NaN when a key
	 * is absent, because optDouble returns NaN.
	 */
	double allCount, todayCount;
	/**
	 * Stays null until a summary fetch succeeds. Until then the points field is left unset and
	 * the "money" extra is null.
	 */
	String integral_num=null;// 积分数量
	
	/**
	 * Created and shown in initdata; the list response (240) dismisses it on every path, not the
	 * summary (22).
	 */
	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar is removed before setContentView, as the framework requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_quzhuangqian);
		InitUI();
		initdata();
	}

	@Override
	public void InitUI() {
		LinearLayout com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		TextView com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_title_text.setText("我的收益");
		TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.GONE);

		todayshouyi = (TextView) findViewById(R.id.todayshouyi);
		sumshouyi = (TextView) findViewById(R.id.sumshouyi);

		txtguize = (TextView) findViewById(R.id.txtguize);
		shouyicha = (TextView) findViewById(R.id.shouyicha);
		shouyicha.setOnClickListener(this);
		txttixian = (TextView) findViewById(R.id.txttixian);

		zhuanqianlist = (XListView) findViewById(R.id.zhuanlist);
		fc_noData_btn = (Button) findViewById(R.id.fc_noData_btn);
		fc_noData_btn.setOnClickListener(this);

		txtguize.setOnClickListener(this);
		txttixian.setOnClickListener(this);

		txt_integral_num = (TextView) findViewById(R.id.txt_integral_num);

		mlist = new ArrayList<IntegIationListBean>();
		zhuanqianlist.setXListViewListener(this);
		zhuanqianlist.setPullLoadEnable(true);
		zhuanqianlist.setPullRefreshEnable(true);
		com_back_lin.setOnClickListener(this);
	}

	private void initdata() {
		loadingDialog= new LoadingDialog(this,
				R.style.dialog, "正在加载...", false);
		loadingDialog.show();
		// The summary job ignores currentPageNumber, so setting it after this thread starts is
		// harmless.
		new Thread(runnable).start();
		currentPageNumber = 1;
		new Thread(new IntegIationThread(this, handler, ""
				+ currentPageNumber, "10")).start();
	}

	@Override
	public void GoActivity(Context context, Class clas) {
		Intent intent = new Intent(context, clas);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fc_noData_btn:
			// Retry hides the button and reruns both fetches under a new dialog.
			fc_noData_btn.setVisibility(View.GONE);
			initdata();
			break;
		case R.id.txttixian:
			Intent intent=new Intent(Activity_QuZhuanQian.this, WithdrawalMainActivity.class);
			// The value is null if no summary has been parsed yet, or empty if the info object
			// lacked integral_num.
			intent.putExtra("money",integral_num);
			startActivity(intent);
			break;
		case R.id.shouyicha:
			GoActivity(this, Activity_ShouYi.class);
			break;
		case R.id.txtguize:
			GoActivity(this, Activity_GuiZe.class);
			break;

		case R.id.com_back_lin:
			finish();
			break;
		default:
			break;
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 240) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				// The list is shown first and hidden again only when page 1 is empty or fails.
				zhuanqianlist.setVisibility(View.VISIBLE);
				
					
					if (code != null && code.equals("0")) {
						if (map.get("areas") == null) {
							if (currentPageNumber == 1) {
								zhuanqianlist.setVisibility(View.GONE);
								fc_noData_btn.setVisibility(View.VISIBLE);
							} else {
								Toast.makeText(Activity_QuZhuanQian.this,
										"没有更多数据了", Toast.LENGTH_SHORT).show();
							}
							zhuanqianlist.stopLoadMore();
							zhuanqianlist.stopRefresh();
							// Dismissed here because the early return skips the dismiss at the
							// end.
							loadingDialog.dismiss();
							return;
						}
						if (currentPageNumber == 1) {
							mlist =(List<IntegIationListBean>) map.get("areas");
							adapter = new JiFenAdapter(mlist,
									Activity_QuZhuanQian.this);
							zhuanqianlist.setAdapter(adapter);
							zhuanqianlist.stopRefresh();
						} else {
							mlist.addAll((List<IntegIationListBean>) map
									.get("areas"));
							adapter.notifyDataSetChanged();
							zhuanqianlist.stopLoadMore();
						}
					} else {
						ToastUtil.showMessage(message);
						zhuanqianlist.stopLoadMore();
						zhuanqianlist.stopRefresh();
						// Only a failed first page swaps the list for the retry button; a later
						// page keeps the rows it has.
						if (currentPageNumber == 1) {
							fc_noData_btn.setVisibility(View.VISIBLE);
							zhuanqianlist.setVisibility(View.GONE);
						}
					}
				loadingDialog.dismiss();
			}

			 // This summary message reads the fields set by getMyIntegral, not the map's areas
			 // entry. It shows the points when integral_num is set and toasts otherwise, and it
			 // writes both income fields either way.
			 if (msg.what == 22) {
				@SuppressWarnings("unchecked")
				Map<String, Object> obj = (Map<String, Object>) msg.obj;

				// 初始化数据

				if (integral_num != null) {
					txt_integral_num.setText(integral_num+"");
				} else {
					String m = (String) obj.get("message");
					// Falls back to the connection-failure string when the response carried no
					// message.
					ShowToast.showToast(m != null ? m : getString(R.string.conect_fail),
							Activity_QuZhuanQian.this);
				}
				todayshouyi.setText(todayCount+"");
				sumshouyi.setText(allCount+"");
			}
		};
	};

	/**
	 * On message 5, shows the share panel when code is "0" and a ShareBean is present, and toasts
	 * otherwise. It dismisses the loading dialog only if that dialog is showing.
	 */
	private Handler handlers = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 5) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String s = (String) map.get("message");
				ShareBean shareBean = (ShareBean) map.get("shareBean");
				if (code != null && code.equals("0") && shareBean != null) {
					ShareUtil shareUtil = new ShareUtil(shareBean,
							Activity_QuZhuanQian.this);
					shareUtil.Show();
				} else {
					ShowToast.showToast("获取数据失败，请重试",
							Activity_QuZhuanQian.this);
				}
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		};
	};


	@Override
	public void onRefresh() {
		currentPageNumber = 1;
		zhuanqianlist.setRefreshTime(StringData.getCurrentTime());
		new Thread(new IntegIationThread(this, handler, ""
				+ currentPageNumber, "10")).start();
	}

	@Override
	public void onLoadMore() {
		currentPageNumber++;
		new Thread(new IntegIationThread(this, handler, ""
				+ currentPageNumber, "10")).start();
	}

	/**
	 * 獲取当前用戶的積分數量和收益數據
	 */
	public String getMyIntegral() {
		// A null json skips parsing, leaving code as it was before.
		String json = CommonFun.connectPhpPost(null, "getMyIntegral");
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode"); // 錯誤代碼
			message = pj.getString("msg");
			result = pj.getString("info");

			// info must be non-empty and not the literal text null before it is parsed as JSON.
			if (result != null && !result.equals("") && !result.equals("null")) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					allCount = jsonObject.optDouble("allCount");
					
					todayCount = jsonObject.optDouble("todayCount");
					
					// optString yields "" for a missing key, so integral_num becomes non-null and
					// the points field is set blank.
					integral_num = jsonObject.optString("integral_num");
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
		// A null code means no response or no errorCode, so the failure string becomes the
		// message.
		if (code == null) {
			message = getString(R.string.conect_fail);
		}
				return integral_num;
	}
	/**
	 * Runs off the main thread; obtainMessage(22, map).sendToTarget() returns the result to
	 * handler on the main thread, so views are touched only there.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			String integralNum = getMyIntegral();
			Map<String, Object> map=new HashMap<String,Object>();
			map.put("code",code);
			map.put("message",message);
			map.put("areas",integralNum);
			handler.obtainMessage(22, map).sendToTarget();
		}
	};
}
