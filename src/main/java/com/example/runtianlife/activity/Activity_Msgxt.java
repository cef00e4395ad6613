/*
 * Loads system messages one page at a time into a pull-to-refresh list. InitData and onRefresh
 * request page 1, and onLoadMore requests the next page. Each request runs a MsgXtThread on a new
 * thread, and the result comes back to handler as message 247 with a map holding code, message and
 * areas. currentPageNumber is the state shared by the listeners and the handler: page 1 replaces
 * the list and its adapter, and any later page appends to them.
 */
package com.example.runtianlife.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.runtianlife.adapter.XtMSgAdapter;
import com.example.runtianlife.common.StringData;
import com.example.runtianlife.common.bean.MsgXtBean;
import com.example.runtianlife.common.thread.MsgXtThread;
import com.example.runtianlife.common.weight.XListView;
import com.example.sudu.R;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 系统消息
 * 
 * @类名称：Activity_Msgxt
 */
public class Activity_Msgxt extends BaseActitity implements
		XListView.IXListViewListener, View.OnClickListener {


	/**
	 * Page of the latest request; handleMessage reads it to choose between replacing and
	 * appending.
	 */
	int currentPageNumber;
	List<MsgXtBean> mlist;
	XtMSgAdapter adapter;
	XListView xitonglist;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_msgxt);
		// InitUI must run first, because InitData sets a listener on xitonglist, which InitUI
		// looks up.
		InitUI();
		InitData();
	}

	@Override
	public void InitUI() {
		LinearLayout com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		com_back_lin.setOnClickListener(this);
		TextView com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_title_text.setText("系统消息");
		TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.GONE);
		
		
		mlist = new ArrayList<MsgXtBean>();
		xitonglist = (XListView)findViewById(R.id.xitong_list);
		xitonglist.setXListViewListener(this);
		xitonglist.setPullLoadEnable(true);
		xitonglist.setPullRefreshEnable(true);
	}

	@Override
	public void InitData() {
		currentPageNumber = 1;
		new Thread(new MsgXtThread(this, handler, "" + currentPageNumber, "4"))
		.start();
		xitonglist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}
	
	/**
	 * A Handler built without a Looper binds to the constructing thread, here the main thread, so
	 * handleMessage may update views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 247) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String message = map.get("message").toString();
				String code = map.get("code").toString();
				if (code != null && code.equals("0")) {
					// No "areas" entry means the page came back empty: toast and end the refresh
					// header and load-more footer, keeping the rows already shown.
					if (map.get("areas") == null) {
						Toast.makeText(Activity_Msgxt.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
						xitonglist.stopRefresh();
						xitonglist.stopLoadMore();
					} else {
						// Page 1 builds a new adapter, which drops every row that was loaded
						// before a refresh.
						if (currentPageNumber == 1) {
							mlist = (List<MsgXtBean>) map.get("areas");
							adapter = new XtMSgAdapter(Activity_Msgxt.this,mlist);
							xitonglist.setAdapter(adapter);
							xitonglist.stopRefresh();
						} else {
							mlist.addAll((List<MsgXtBean>) map.get("areas"));
							adapter.notifyDataSetChanged();
							xitonglist.stopLoadMore();
						}

					}

				} else {
					ToastUtil.showMessage(message);
					xitonglist.stopRefresh();
					xitonglist.stopLoadMore();
					// Steps the counter back so the next load-more asks for the same page again,
					// e.g. a failed page 3 leaves 2 and the next pull requests 3.
					if (currentPageNumber > 1) {
						currentPageNumber--;
					}
				}

				
			}
		};
	};

	@Override
	public void onRefresh() {
		// Resetting to 1 sends the response down the replace branch.
		currentPageNumber = 1;
		xitonglist.setRefreshTime(StringData.getCurrentTime());

		new Thread(new MsgXtThread(this, handler, "" + currentPageNumber, "4"))
		.start();
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request so the handler sees the new page and appends.
		currentPageNumber++;
		new Thread(new MsgXtThread(this, handler, "" + currentPageNumber, "4"))
		.start();
	}


	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.com_back_lin:
			finish();
			break;
		default:
			break;
		}
	}
}
