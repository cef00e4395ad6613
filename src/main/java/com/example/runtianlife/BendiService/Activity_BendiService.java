/*
 * Shows local-service categories in a grid and opens a list screen for the category that is
 * tapped. If Mapplication.bendibean is already loaded, the categories come from there. Otherwise a
 * loading dialog is shown and getCategoryThread fetches them, reporting back through handler,
 * which caches the result in Mapplication.bendibean. Both paths fill child with the same filtered
 * copy of the categories. child backs the grid adapter, and item clicks index into it.
 */
package com.example.runtianlife.BendiService;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.runtianlife.activity.BaseActitity;
import com.example.runtianlife.adapter.BnediServiceAdapter;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.bean.BnediServiceBean;
import com.example.runtianlife.common.thread.getCategoryThread;
import com.example.runtianlife.common.weight.MyGridView;
import com.example.sudu.R;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Activity_BendiService extends BaseActitity implements View.OnClickListener {
	BnediServiceBean bendibean;
	List<BnediServiceBean.InfoBean> mlist ;
	List<BnediServiceBean.InfoBean> child ;

	BnediServiceAdapter adapter ;
	MyGridView grid;
	LoadingDialog loadingDialog ;
	TextView txt_search;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bendiservice);
		InitUI();
		InitData();
	}

	@Override
	public void InitUI() {
		LinearLayout com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		com_back_lin.setOnClickListener(this);
		TextView com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_title_text.setText("本地服务");
		TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.VISIBLE);
		txt_search = (TextView) findViewById(R.id.txt_search);
		txt_search.setOnClickListener(this);
		com_set_text.setText("发布");
		com_set_text.setOnClickListener(this);
		grid = (MyGridView) findViewById(R.id.grid);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes child, not mlist, because the filtered list is what the adapter
				// shows.
				BnediServiceBean.InfoBean bean = child.get(position);
				String id1 = bean.getPid();
				// Two categories, matched by name, only show a toast; every other category opens a
				// screen chosen by its pid.
				if(bean.getPname().equals("房产")||bean.getPname().equals("招聘")){
					ToastUtil.showMessage("敬请期待");
				}else{
				Intent i;
				// pid "1" opens Activity_CategoryList and any other pid opens
				// Activity_cateringList; both receive the bean as extra "data".
				if(id1.equals("1")){
					i = new Intent(Activity_BendiService.this, Activity_CategoryList.class);
					i.putExtra("data",bean);
				}else{
					i = new Intent(Activity_BendiService.this, Activity_cateringList.class);
					i.putExtra("data",bean);
				}
				startActivity(i);
				}

			}
		});
	}
	@Override
	public void InitData() {
		super.InitData();
		// With cached data there is no dialog and no network thread.
		if (Mapplication.bendibean!=null) {
			mlist  = Mapplication.bendibean.getInfo();
			child = new ArrayList<BnediServiceBean.InfoBean>();
			// Copies every category except the one whose pname equals this literal, keeping the
			// order. Five entries with that one third leave four in child.
			for (int i = 0; i < mlist.size(); i++) {
				if(mlist.get(i).getPname().equals("优惠活动")){

				}else{
					child.add(mlist.get(i));
				}
			}
			adapter = new BnediServiceAdapter(child,this);
			grid.setAdapter(adapter);
		} else{
			loadingDialog = new LoadingDialog(Activity_BendiService.this, R.style.dialog, "正在加载...", false);
			loadingDialog.show();
			// The fetch runs off the main thread, and its result comes back through handler, which
			// was created with the activity on the main thread.
			new Thread(new getCategoryThread(this, handler)).start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.com_back_lin:
				finish();
				break;
			case R.id.txt_search:
				GoActivity(this, Activity_ServiceSearch.class);
				break;
			case R.id.com_set_text:
				GoActivity(this, Activity_Fabu.class);
				break;
		}
	}

	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Only what 271 is processed, but the dialog is dismissed for any message.
			if (msg.what == 271) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				bendibean = (BnediServiceBean) map.get("areas");
				String Code = (String) map.get("code");
				String Message = (String) map.get("message");
				// Code "0" with a bean rebuilds the grid, and code "0" with no bean leaves it
				// unchanged. Any other code shows the returned message text.
				if (Code != null && Code.equals("0")) {
					if(bendibean!=null){
						// Caching the bean here lets later openings of this screen take the fast
						// path in InitData.
						Mapplication.bendibean = bendibean;
						mlist  = bendibean.getInfo();
						child =  new ArrayList<BnediServiceBean.InfoBean>();
						for (int i = 0; i < mlist.size(); i++) {
							if(mlist.get(i).getPname().equals("优惠活动")){

							}else{
								child.add(mlist.get(i));
							}
						}
						adapter = new BnediServiceAdapter(child,Activity_BendiService.this);
						grid.setAdapter(adapter);
					}
				} else {
					ToastUtil.showMessage(Message);
				}
			}
			loadingDialog.dismiss();
		};
	};

}
