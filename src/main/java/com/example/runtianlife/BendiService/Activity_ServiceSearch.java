/*
 * Search entry page: a typed keyword is added to the local search history if it is new, then
 * passed as "keyword" to Activity_SearchResult. The history comes from MySqlite.list() and fills
 * near_grid, and tapping an entry runs that search again. InitData reloads the grid after each
 * change to the history, both after a keyword is added and after the whole history is cleared
 * through a confirmation dialog.
 */
package com.example.runtianlife.BendiService;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.qsx_db.MySqlite;
import com.example.runtianlife.activity.BaseActitity;
import com.example.runtianlife.adapter.BnediServiceAdapter;
import com.example.runtianlife.adapter.ServiceHistoryAdapter;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.bean.BnediServiceBean;
import com.example.runtianlife.common.weight.MyDialog;
import com.example.sudu.R;
import com.caldatec.ruralmusicshow.utils.StringUtils;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.List;
import java.util.Map;

/** @Description 本地服务栏目搜索
 * @Title:Activity_ServiceSearch*/
public class Activity_ServiceSearch extends BaseActitity implements View.OnClickListener {

	/** Gridview **/
	GridView hot_grid, near_grid;
	/** 返回 **/
	ImageView back;
	/** 清空 **/
	ImageView clear;
	/** 搜索 **/
	TextView searchs;
	/** 输入框 **/
	EditText word;
	/** 数据库 **/
	MySqlite sql;
	/** 服务栏目列表 **/
	List<BnediServiceBean.InfoBean> mlist;
	BnediServiceAdapter adapter;
	/** 数据库中的搜索记录 **/
	List<Map<String, String>> lists;
	/** 搜索关键词是否重复 **/
	boolean isadd;
	/** 加载框 **/
	LoadingDialog loadingDialog;
	/** 清空确认对话框 **/
	MyDialog myDialogs;
	/** 分页用到的字段 **/
	int currentPageNumber;
	int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_servicesearch);
		// InitUI creates sql and the grids that InitData uses, so it must run first.
		InitUI();
		InitData();
	}

	@Override
	public void InitUI() {
		sql = new MySqlite(this);
		clear = (ImageView) findViewById(R.id.clear);
		word = (EditText) findViewById(R.id.word);
		searchs = (TextView) findViewById(R.id.searchs);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		searchs.setOnClickListener(this);
		clear.setOnClickListener(this);
		hot_grid = (GridView) findViewById(R.id.hot_grid);
		hot_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}
		});
		near_grid = (GridView) findViewById(R.id.near_grid);
		near_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Each history row is a map whose "name" entry is the stored keyword; grid
				// positions match indexes in lists because the grid adapter is built from that
				// same list.
				String key = lists.get(arg2).get("name");
				Intent intent = new Intent(Activity_ServiceSearch.this, Activity_SearchResult.class);
				intent.putExtra("keyword", key);
				startActivity(intent);
			}
		});
	}

	@Override
	public void InitData() {
		super.InitData();
		// lists feeds both the duplicate check and the history-grid clicks, so it must be reloaded
		// whenever the database changes.
		lists = sql.list();
		ServiceHistoryAdapter adapter = new ServiceHistoryAdapter(lists, Activity_ServiceSearch.this);
		near_grid.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮
		case R.id.back:
			finish();
			break;
		// 搜索
		case R.id.searchs:
			// Leading and trailing spaces are trimmed, so "  tea " is stored and searched as
			// "tea"; empty input stops here with a toast.
			String words = word.getText().toString().trim();
			if (StringUtils.isEmpty(words)) {
				ToastUtil.showMessage("请输入关键字");
				return;
			}else{
				isadd = false;
				// A keyword that exactly matches any stored name (case-sensitive) is not inserted
				// again, so a repeated search does not add a second row from here.
				for (int i = 0; i < lists.size(); i++) {
					if (lists.get(i).get("name").equals(words)) {
						isadd = true;
					}
				}
				if (!isadd) {
					sql.add(words);
					InitData();
				}
				// The field is cleared before leaving, so it is empty when the user comes back.
				word.setText("");
				Intent intent=new Intent(this,Activity_SearchResult.class);
				intent.putExtra("keyword", words);
				startActivity(intent);
			}
			break;
		// 删除最近搜索记录
		case R.id.clear:
			TextView textViews = new TextView(getApplicationContext());
			textViews.setText("确定要清空最近搜索吗？");
			textViews.setTextColor(Color.RED);
			myDialogs = new MyDialog(this, R.style.AlertDialogStyle, "提示信息", textViews, getString(R.string.sure),
					new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Rows are deleted before InitData reloads lists, so the grid comes
							// back empty.
							sql.delete();
							myDialogs.dismiss();
							InitData();
						}
					}, getString(R.string.cancel), new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
							myDialogs.dismiss();
						}
					});
			myDialogs.show();
			break;
		default:
			break;
		}
	}
}
