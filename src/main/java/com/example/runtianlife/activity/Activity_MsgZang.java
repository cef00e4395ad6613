/*
 * Shows the list returned by MyPraiseListThread as a paged list with pull-to-refresh and
 * load-more. InitData, onRefresh and onLoadMore each start the thread with the page number held in
 * pageSize. Because handler is created on the main thread, it receives the reply there and either
 * replaces the list for page 1 or appends to it for later pages. Tapping a row opens an article
 * detail or a video detail, depending on the row's type.
 */
package com.example.runtianlife.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.runtianlife.activity.txh.ChwlDetailsActivity;
import com.example.runtianlife.adapter.MyPraiseAdapter;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.StringData;
import com.example.runtianlife.common.bean.MyPraiseListBean;
import com.example.runtianlife.common.thread.MyPraiseListThread;
import com.example.runtianlife.common.weight.XListView;
import com.example.sudu.R;
import com.caldatec.ruralmusicshow.DetailsActivity;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的点赞
 */
public class Activity_MsgZang extends BaseActitity implements
		XListView.IXListViewListener, View.OnClickListener {
	XListView zang_list;
	MyPraiseAdapter adapter;
	List<MyPraiseListBean> mlist;
	LoadingDialog loadingDialog;
	int pageSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msgzang);
		InitUI();
		InitData();
	}

	@Override
	public void InitUI() {
		LinearLayout com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		com_back_lin.setOnClickListener(this);
		TextView com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_title_text.setText("赞");
		TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.GONE);
		mlist = new ArrayList<MyPraiseListBean>();
		// 点赞列表
		zang_list = (XListView) findViewById(R.id.zang_list);
		// 设置监听
		zang_list.setXListViewListener(this);
		// 允许加载更多
		zang_list.setPullLoadEnable(true);
		// 允许下拉
		zang_list.setPullRefreshEnable(true);
	}

	@Override
	public void InitData() {
		loadingDialog = new LoadingDialog(Activity_MsgZang.this,
				R.style.dialog, "正在加载...", false);
		loadingDialog.show();
		// The first load is page 1, so the handler builds the adapter from this reply.
		pageSize = 1;
		// 开启线程请求服务器获取点赞列表
		new Thread(new MyPraiseListThread(Activity_MsgZang.this, handler,
				pageSize + "", "8")).start();
		zang_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row positions are one ahead of mlist indices, so position 1 reads index 0.
				// type_id 1 leads to the article detail, and every other value leads to the video
				// detail.
				if (mlist.get(position - 1).getType_id() == 1) {
					Intent intent = new Intent(Activity_MsgZang.this,
							ChwlDetailsActivity.class);
					intent.putExtra("articleId", mlist.get(position - 1)
							.getNr_id() + "");
					startActivity(intent);
				} else {
					Intent intent = new Intent(Activity_MsgZang.this,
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
		// Going back to page 1 makes the handler discard the old rows and build a fresh adapter.
		pageSize = 1;
		zang_list.setRefreshTime(StringData.getCurrentTime());
		new Thread(new MyPraiseListThread(Activity_MsgZang.this, handler,
				pageSize + "", "8")).start();
	}

	@Override
	public void onLoadMore() {
		// Raising the counter first makes the handler take the append path; e.g. after pages 1 and
		// 2, this requests page 3.
		pageSize++;
		new Thread(new MyPraiseListThread(Activity_MsgZang.this, handler,
				pageSize + "", "8")).start();
	}

	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String message = map.get("message").toString();
				String code = map.get("code").toString();
				if (code != null && code.equals("0")) {
					// A success code with no areas entry ends both the refresh and load-more
					// indicators and closes the dialog before returning.
					if (map.get("areas") == null) {
						Toast.makeText(Activity_MsgZang.this, "没有更多数据了", Toast.LENGTH_SHORT)
								.show();
						zang_list.stopLoadMore();
						zang_list.stopRefresh();
						loadingDialog.dismiss();
						return;
					}
					// Page 1 replaces mlist with the returned list and sets a new adapter; later
					// pages add to that same list and call notifyDataSetChanged.
					if (pageSize == 1) {
						mlist = (List<MyPraiseListBean>) map.get("areas");
						adapter = new MyPraiseAdapter(Activity_MsgZang.this,
								mlist);
						zang_list.setAdapter(adapter);
						zang_list.stopRefresh();
						Log.e("ss", mlist.size() + "赞");
					} else {
						mlist.addAll((List<MyPraiseListBean>) map.get("areas"));

						adapter.notifyDataSetChanged();
						Log.e("pinlunsize", mlist.size() + "条");
						zang_list.stopLoadMore();
					}
				} else {
					ToastUtil.showMessage(message);
					// Stepping back after a failed page keeps the counter on the last page that
					// loaded, so the next load-more repeats the failed request; page 1 is never
					// decremented.
					if (pageSize > 1) {
						pageSize--;
					}
					zang_list.stopLoadMore();
					zang_list.stopRefresh();
				}
			}
			// The dialog is dismissed for every message that reaches this point, whatever its what
			// value.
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
