/*
 * Shows the user's comments as a paged list with pull-to-refresh and load-more. Every load starts
 * MyCommentListThread on a new thread with the current page number, and the reply comes back as a
 * message to handler. The handler replaces the list for page 1 and appends to it for later pages,
 * with pageSize as the page counter shared between the request methods and the handler. Tapping a
 * row opens an article detail or a video detail, depending on the row's type.
 */
package com.example.runtianlife.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.runtianlife.activity.txh.ChwlDetailsActivity;
import com.example.runtianlife.adapter.MsgPinLunAdapter;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.StringData;
import com.example.runtianlife.common.bean.MsgPinLun;
import com.example.runtianlife.common.thread.MyCommentListThread;
import com.example.runtianlife.common.weight.XListView;
import com.example.sudu.R;
import com.caldatec.ruralmusicshow.DetailsActivity;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的评论
 */
public class Activity_MsgPinlun extends BaseActitity implements
		XListView.IXListViewListener, View.OnClickListener {
	/**
	 * Static reload flag: onResume reloads page 1 whenever this is not -1 and then resets it to
	 * -1, so each change triggers exactly one reload.
	 */
	public static int i = -1;
	XListView pinlunlist;
	MsgPinLunAdapter adapter;
	List<MsgPinLun> mlist;
	LoadingDialog loadingDialog;
	int pageSize;

	@Override
	protected void onResume() {
		super.onResume();
		if (i != -1) {
			loadingDialog = new LoadingDialog(Activity_MsgPinlun.this,
					R.style.dialog, "正在加载...", false);
			loadingDialog.show();
			// Resetting to page 1 makes the handler replace the list instead of appending to it.
			pageSize = 1;
			// 开启线程请求服务器获取评论列表
			new Thread(new MyCommentListThread(Activity_MsgPinlun.this,
					handler, pageSize + "", "8")).start();
			i = -1;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msgpinlun);
		InitUI();
		InitData();
	}

	@Override
	public void InitUI() {
		LinearLayout com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		com_back_lin.setOnClickListener(this);
		TextView com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_title_text.setText("所有评论");
		TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.GONE);
		mlist = new ArrayList<MsgPinLun>();
		// 评论列表
		pinlunlist = (XListView) findViewById(R.id.pinlun_list);
		// 设置监听
		pinlunlist.setXListViewListener(this);
		// 允许加载更多
		pinlunlist.setPullLoadEnable(true);
		// 允许下拉
		pinlunlist.setPullRefreshEnable(true);
	}

	@Override
	public void InitData() {

		loadingDialog = new LoadingDialog(Activity_MsgPinlun.this,
				R.style.dialog, "正在加载...", false);
		loadingDialog.show();
		pageSize = 1;
		// 开启线程请求服务器获取评论列表
		new Thread(new MyCommentListThread(Activity_MsgPinlun.this, handler,
				pageSize + "", "8")).start();
		pinlunlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions run one ahead of mlist indices, so position 1 maps to index 0. A
				// type_id of 1 opens the article detail with articleId; any other type opens the
				// video detail with vedioId.
				if (mlist.get(position - 1).getType_id() == 1) {
					Intent intent = new Intent(Activity_MsgPinlun.this,
							ChwlDetailsActivity.class);
					intent.putExtra("articleId", mlist.get(position - 1)
							.getNr_id() + "");
					startActivity(intent);
				} else {
					Intent intent = new Intent(Activity_MsgPinlun.this,
							DetailsActivity.class);
					intent.putExtra("vedioId", mlist.get(position - 1)
							.getNr_id() + "");
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		pageSize = 1;
		pinlunlist.setRefreshTime(StringData.getCurrentTime());
		new Thread(new MyCommentListThread(Activity_MsgPinlun.this, handler,
				pageSize + "", "8")).start();
	}

	@Override
	public void onLoadMore() {
		// The counter is incremented before the request so the handler sees a page above 1 and
		// appends; after pages 1 and 2, this asks for page 3.
		pageSize++;
		new Thread(new MyCommentListThread(Activity_MsgPinlun.this, handler,
				pageSize + "", "8")).start();
	}

	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				// The reply map must carry message and code. A code of "0" with no areas entry
				// means the requested page came back empty.
				String message = map.get("message").toString();
				String code = map.get("code").toString();
				if (code != null && code.equals("0")) {
					if (map.get("areas") == null) {
						Toast.makeText(Activity_MsgPinlun.this, "没有更多数据了", Toast.LENGTH_SHORT)
								.show();
						pinlunlist.stopLoadMore();
						pinlunlist.stopRefresh();
						loadingDialog.dismiss();
						return;
					}
					// Page 1 swaps in a new list and a new adapter, so a refresh drops all earlier
					// rows. Later pages append to the same list and only notify the adapter.
					if (pageSize == 1) {
						mlist = (List<MsgPinLun>) map.get("areas");
						adapter = new MsgPinLunAdapter(Activity_MsgPinlun.this,
								mlist);
						pinlunlist.setAdapter(adapter);
						pinlunlist.stopRefresh();
					} else {
						mlist.addAll((List<MsgPinLun>) map.get("areas"));
						adapter.notifyDataSetChanged();
						pinlunlist.stopLoadMore();
					}
				} else {
					ToastUtil.showMessage(message);
					if (pageSize > 1) {
						// A failed load-more steps the counter back so that the next attempt asks
						// for the same page: pageSize 3 fails, drops to 2, and the next load-more
						// requests 3 again.
						pageSize--;
					}
					pinlunlist.stopRefresh();
					pinlunlist.stopLoadMore();
				}
			}
			// This line and the early return above both close the loading dialog once a reply has
			// been handled.
			loadingDialog.dismiss();
		}
	};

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
