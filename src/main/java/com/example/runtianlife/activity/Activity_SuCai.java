/*
 * Shows the user's materials page by page in a pull-to-refresh list and opens a preview screen for
 * the tapped item. getuserdata loads page 1 for the logged-in user when the activity is created.
 * The retry button, onRefresh and onLoadMore ask GetMyMetrialList for pages on a background
 * thread, using the stored userid. Replies arrive as message 238 on the handler, which replaces
 * the list on page 1 and appends to it after that.
 */
package com.example.runtianlife.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.runtianlife.adapter.MyMaterialAdapter;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.bean.MyMaterialListBean;
import com.example.runtianlife.common.thread.GetMyMetrialList;
import com.example.runtianlife.common.weight.XListView;
import com.example.sudu.R;
import com.caldatec.ruralmusicshow.MaterialPreviewActivity;

import java.util.List;
import java.util.Map;

public class Activity_SuCai extends BaseActitity implements XListView.IXListViewListener,View.OnClickListener {

	View v;
	int currentPageNumber;
	MyMaterialAdapter adapter;
	/**
	 * Whose materials are fetched. It is set by getuserdata and by the retry button, and refresh
	 * and load-more reuse it.
	 */
	String userid="";
	List<MyMaterialListBean> mlist;	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_sucai);
		initui();
		getuserdata();
	}

	XListView sucailist;
	Button fc_noData_btn;
	ProgressBar fo_progerss;
	public void initui(){
        LinearLayout com_back_lin=(LinearLayout) findViewById(R.id.com_back_lin);
        com_back_lin.setOnClickListener(this);
        TextView com_title_text=(TextView) findViewById(R.id.com_title_text);
        com_title_text.setText("我的素材");
        com_title_text.setTextSize(20);
        TextView com_set_text=(TextView) findViewById(R.id.com_set_text);
        com_set_text.setVisibility(View.GONE);
		sucailist=(XListView) findViewById(R.id.sucailist);
		fc_noData_btn = (Button) findViewById(R.id.fc_noData_btn);
		fo_progerss = (ProgressBar) findViewById(R.id.fo_progerss);
		sucailist.setXListViewListener(this);
		sucailist.setPullLoadEnable(true);
		sucailist.setPullRefreshEnable(true);
		sucailist.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
				Intent intent = new Intent(
						Activity_SuCai.this,
						MaterialPreviewActivity.class);
				// position counts the list's pull-to-refresh header row.
				intent.putExtra("vedioId",
						mlist.get(position - 1).getSourceId());
				startActivity(intent);
			}
		});
		fc_noData_btn.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				fo_progerss.setVisibility(View.VISIBLE);
				fc_noData_btn.setVisibility(View.GONE);
				currentPageNumber=1;
				// The retry button prefers ActivitySoundPerson.userid and falls back to the
				// logged-in user when that is null.
				if (ActivitySoundPerson.userid == null) {
					userid = Mapplication.userBean.getUser_id();
				} else {
					userid = ActivitySoundPerson.userid;
				}
				new Thread(new GetMyMetrialList(Activity_SuCai.this, handler,
						currentPageNumber + "", userid)).start();

			}
		});
	}
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 238) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				// A null "areas" means an empty page. On page 1 the retry button is shown; on
				// later pages a toast says no more data exists. Either way the list's refresh and
				// load-more animations are stopped.
				if (map.get("areas") == null) {
					if (currentPageNumber == 1) {
						fc_noData_btn.setVisibility(View.VISIBLE);
					} else {
						Toast.makeText(Activity_SuCai.this, "没有更多数据了",
								Toast.LENGTH_SHORT).show();
					}
					sucailist.stopRefresh();
					sucailist.stopLoadMore();
					fo_progerss.setVisibility(View.GONE);
					return;
				} else {
					// Page 1 replaces the list and builds a new adapter over it. Later pages
					// append to that same list and only notify the adapter, so they depend on page
					// 1 having arrived.
					if (currentPageNumber == 1) {
						mlist = (List<MyMaterialListBean>) map.get("areas");
						adapter = new MyMaterialAdapter(Activity_SuCai.this,
								mlist);
						sucailist.setAdapter(adapter);
						sucailist.stopRefresh();
					} else {
						mlist.addAll((List<MyMaterialListBean>) map.get("areas"));
						adapter.notifyDataSetChanged();
						sucailist.stopLoadMore();
					}
					fc_noData_btn.setVisibility(View.GONE);
				}
			}
			fo_progerss.setVisibility(View.GONE);

		};
	};

	/**
	 * Loads page 1 for the user held in Mapplication.userBean and keeps the progress bar visible
	 * until the handler answers.
	 */
	private void getuserdata() {
		fo_progerss.setVisibility(View.VISIBLE);
		currentPageNumber = 1;
		userid=Mapplication.userBean.getUser_id();
		new Thread(new GetMyMetrialList(this, handler, currentPageNumber + "",
				userid)).start();

	}




	@Override
	public void onRefresh() {
		currentPageNumber = 1;
		new Thread(new GetMyMetrialList(this, handler, currentPageNumber + "",
				userid)).start();
	}

	@Override
	public void onLoadMore() {
		// The page number goes up before its request is sent.
		currentPageNumber++;
		new Thread(new GetMyMetrialList(this, handler, currentPageNumber + "",
				userid)).start();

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
