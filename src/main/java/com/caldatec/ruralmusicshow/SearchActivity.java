/*
 * Searches sources by keyword, eight per page, and shows them in a load-more list. search() resets
 * to page 1, bumps searchGeneration and sends the first request, and the list's load-more callback
 * asks for the next page. Each request captures the generation at send time, so replies from an
 * earlier search are dropped. Accepted pages go into sourceInfos, the list the adapter shares, and
 * then currentPageNumber advances.
 */
package com.caldatec.ruralmusicshow;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.sudu.R;
import com.caldatec.ruralmusicshow.adapter.MaterialAdapter;
import com.caldatec.ruralmusicshow.base.BaseActivity;
import com.caldatec.ruralmusicshow.bean.SearchInfo;
import com.caldatec.ruralmusicshow.network.AsyncHttpClientManager;
import com.caldatec.ruralmusicshow.network.RequestHelper;
import com.caldatec.ruralmusicshow.utils.KeyBoardUtils;
import com.caldatec.ruralmusicshow.utils.StringUtils;
import com.caldatec.ruralmusicshow.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity {
	private EditText editText;
	private LoadMoreListView listview;
	private ImageView ivDelete;
	/**
	 * The adapter holds this same list, so edits here show after notifyDataSetChanged.
	 */
	private List<SearchInfo.SourceInfo> sourceInfos = new ArrayList<SearchInfo.SourceInfo>();
	private MaterialAdapter materialAdapter;
	private String keyWord = "";
	private int pageSize = 8;
	/**
	 * One-based number of the page to request next.
	 */
	private int currentPageNumber = 1;
	/**
	 * Counts searches so replies can be matched to the search that sent them.
	 */
	private int searchGeneration = 0;

	@Override
	protected int initLayout() {
		return R.layout.activity_search;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		listview = (LoadMoreListView) findViewById(R.id.listview);
		editText = (EditText) findViewById(R.id.edittext);
		ivDelete = (ImageView) findViewById(R.id.iv_delete);
	}

	@Override
	protected void initEvents() {
		materialAdapter = new MaterialAdapter(this, R.layout.ss_item_material,
				sourceInfos);
		listview.setAdapter(materialAdapter);
		ivDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editText.setText("");
			}
		});
		listview.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// Reuses the keyword and page left by the last search.
				pyHotSourceList();
			}
		});
	}

	@Override
	protected void initDatas() {
	}

	public void search(View view) {
		KeyBoardUtils.closeKeybord(editText, context);
		currentPageNumber = 1;
		// Bumped even for an empty keyword, so a reply still pending from the previous search is
		// ignored.
		searchGeneration++;
		keyWord = editText.getText().toString().trim();
		if (StringUtils.isEmpty(keyWord)) {
			Toast.makeText(context, "搜索关键字为空", Toast.LENGTH_SHORT).show();
		} else {
			pyHotSourceList();
		}
	}

	private void pyHotSourceList() {
		// Captured at send time for comparison in the callback. For example, search A sends with
		// 1, the user then searches B (generation 2), and A's reply, carrying 1, is dropped.
		final int requestGeneration = searchGeneration;
		RequestHelper.getInstance().pySearchSourceList(context, keyWord,
				pageSize, currentPageNumber, new AsyncHttpClientManager.HttpRequestListener() {

					@Override
					public void onSuccess(Object info) {
						SearchInfo searchInfo = (SearchInfo) info;
						if (searchInfo != null && requestGeneration == searchGeneration) {
							// Page 1 replaces the results; later pages append to them.
							if (currentPageNumber == 1) {
								sourceInfos.clear();
							}
							if (searchInfo.getInfo() != null) {
							sourceInfos.addAll(searchInfo.getInfo());
							}
							materialAdapter.notifyDataSetChanged();
							// Advanced only for accepted replies, so a stale or failed page is
							// asked for again on the next load-more.
							currentPageNumber++;
						}
					}

					@Override
					public void onFailure(String error) {
						try {
							// The error is read as JSON with a "msg" field. If parsing fails, the
							// stack trace is printed and no toast appears.
							JSONObject jsonObject = new JSONObject(error);
							String msg = jsonObject.getString("msg");
							Toast.makeText(context, msg, Toast.LENGTH_LONG)
									.show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
