/*
 * Shows the video list for one source as a grid that loads eight items per page. BaseActivity runs
 * initLayout, initViews, initEvents and initDatas in that order, so the views and sourceId are
 * ready before the adapter is attached and the first page is requested. The activity owns the
 * materials list and hands that same list to the inner adapter; each successful response fills it
 * and moves currentPageNumber on. A loading flag keeps one request in flight, and lifting a finger
 * at the bottom of the scroll view asks for the next page. Tapping a tile opens DetailsActivity
 * for that video.
 */
package com.caldatec.ruralmusicshow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.sudu.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.caldatec.ruralmusicshow.base.BaseActivity;
import com.caldatec.ruralmusicshow.bean.MaterialInfoList;
import com.caldatec.ruralmusicshow.network.AsyncHttpClientManager;
import com.caldatec.ruralmusicshow.network.RequestHelper;
import com.caldatec.ruralmusicshow.utils.CommonAdapter;
import com.caldatec.ruralmusicshow.utils.StringUtils;
import com.caldatec.ruralmusicshow.utils.ViewHolder;
import com.caldatec.ruralmusicshow.view.CircleImageView;
import com.caldatec.ruralmusicshow.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

//活动视频列表
public class WakeUpActivity extends BaseActivity {

	private NoScrollGridView gridview;
	private WakeUpAdapter adapter;
	private ScrollView scrollView;
	private LinearLayout layout;
	//头部标题
	private TextView tvTitle;
	/**
	 * Shared by reference with the adapter, so changes made here show up after
	 * notifyDataSetChanged.
	 */
	private List<MaterialInfoList.Material> materials=new ArrayList<MaterialInfoList.Material>();
	/**
	 * This default is replaced in initViews by the sourceId extra, which is null when the intent
	 * does not carry it.
	 */
	private String sourceId="5";
	private int pageSize=8;
	/**
	 * One-based number of the next page to request; it only moves after a non-null response.
	 */
	private int currentPageNumber=1;
	/**
	 * True while a request is pending; pyOneSourceVedioList returns early while it is set.
	 */
	private boolean loading=false;

	@Override
	protected int initLayout() {
		return R.layout.ss_activity_wakeup;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		
		tvTitle = (TextView) findViewById(R.id.tv_title);
		//设置标题
		String title=getIntent().getExtras().getString("title");
		tvTitle.setText(title);
		gridview=(NoScrollGridView) findViewById(R.id.gridview);
		scrollView=(ScrollView) findViewById(R.id.MainGridViewScroll);
		layout=(LinearLayout) findViewById(R.id.MainGridViewScrollLinear);

		sourceId=getIntent().getStringExtra("sourceId");
	}

	@Override
	protected void initEvents() {

		// The adapter must be attached before initDatas runs, so the first response has an adapter
		// to notify.
		adapter=new WakeUpAdapter(context,R.layout.ss_item_wakeup,materials);
		gridview.setAdapter(adapter);

		//返回
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		//滑动到底部时加载下一页
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			private int lastY = 0;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP){
					lastY=scrollView.getScrollY();
					// This is true only at the exact bottom. For example, with a 2400 px content
					// layout and a 1600 px ScrollView, it loads when scrollY is 800. Every lift at
					// the bottom sends another request unless one is still pending.
					if(lastY==(layout.getHeight()-scrollView.getHeight())){
						pyOneSourceVedioList();
					}
				}
				// Returning false leaves the event to the ScrollView, so normal scrolling still
				// works.
				return false;
			}
		});
	}

	@Override
	protected void initDatas() {
		// First load: currentPageNumber is 1, so the response clears materials before adding to
		// it.
		pyOneSourceVedioList();
	}

	class WakeUpAdapter extends CommonAdapter<MaterialInfoList.Material> {

		public WakeUpAdapter(Context context, int layoutId, List<MaterialInfoList.Material> datas) {
			super(context, layoutId, datas);

		}

		@Override
		public void convert(ViewHolder helper, final MaterialInfoList.Material material) {

			// Inside convert, this row layout hides the activity's layout field; it is the tap
			// target for the whole tile.
			LinearLayout layout=(LinearLayout) helper.getView(R.id.layout);
			//用户头像
			CircleImageView ivWakeupUserHeadUrl=(CircleImageView) helper.getView(R.id.ivWakeupUserHeadUrl);
			//视频里面的封面
			ImageView ivWakeupVedioPicUrl=(ImageView) helper.getView(R.id.ivWakeupVedioPicUrl);
			//评论
			TextView tvWakeupCommentCount=(TextView) helper.getView(R.id.tvWakeupCommentCount);
			//分享
			TextView tvWakeupShareCount=(TextView) helper.getView(R.id.tvWakeupShareCount);
			//赞
			TextView tvWakeupZanCount=(TextView) helper.getView(R.id.tvWakeupZanCount);
			//用户昵称
			TextView tvWakeupUserNickName=(TextView) helper.getView(R.id.tvWakeupUserNickName);
			//视频标题
			TextView tvWakeupVedioTitle=(TextView) helper.getView(R.id.tvWakeupVedioTitle);

			// Each picture path is appended as is to the fixed host string, so a path that starts
			// with / gives a full address.
			ImageLoader.getInstance().displayImage("http://www.musicshow.example"+material.getUserHeadUrl(),ivWakeupUserHeadUrl);
			ImageLoader.getInstance().displayImage("http://www.musicshow.example"+material.getVedioPicUrl(),ivWakeupVedioPicUrl);
			// Appending an empty string makes each count a String, so setText shows it as text
			// rather than taking a number as a resource id.
			tvWakeupCommentCount.setText(material.getCommentCount()+"");
			tvWakeupShareCount.setText(material.getShareCount()+"");
			tvWakeupZanCount.setText(material.getZanCount()+"");

			// Rows are recycled, so an empty title is cleared explicitly; otherwise the previous
			// item's text would stay visible.
			if(StringUtils.isEmpty(material.getVedioTitle())){
				tvWakeupVedioTitle.setText("");
			}else{
				tvWakeupVedioTitle.setText(material.getVedioTitle());
			}

			if(StringUtils.isEmpty(material.getUserNickName())){
				tvWakeupUserNickName.setText("");
			}else{
				tvWakeupUserNickName.setText(material.getUserNickName());
			}

			// The listener is set again on every bind, so it captures this row's material and not
			// the item a recycled view showed before.
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//点击进入视频详情界面
					Intent intent = new Intent(context, DetailsActivity.class);
					intent.putExtra("vedioId",material.getVedioId());
					startActivity(intent);
				}
			});

		}

	}

	//分页加载某一活动的视频列表
	private void pyOneSourceVedioList(){
		// A second call while a request is pending, such as a quick second lift at the bottom, is
		// dropped.
		if(loading){
			return;
		}
		loading=true;
		RequestHelper.getInstance().pyOneSourceVedioList(context, sourceId, pageSize, currentPageNumber, new AsyncHttpClientManager.HttpRequestListener() {
			@Override
			public void onSuccess(Object info) {
				// Cleared first, so a null or empty response does not block later loads.
				loading=false;
				MaterialInfoList materialInfoList= (MaterialInfoList) info;
				// A null result leaves both the list and the page number as they were, so the next
				// call asks for the same page again.
				if(materialInfoList!=null){
					//如果是第一页，则清除以前的数据
					if(currentPageNumber==1){
						materials.clear();
					}

					//如果加载到的数据不为空，则添加到上面的集合里面
					if(materialInfoList.getInfo()!=null){
						materials.addAll(materialInfoList.getInfo());
					}

					adapter.notifyDataSetChanged();
					// The page moves on even when info is null or empty; after page 3 comes back
					// empty, the next request asks for page 4.
					currentPageNumber++;
				}

			}

			@Override
			public void onFailure(String msg) {
				// The page number is kept, so the next lift at the bottom retries the same page.
				loading=false;

			}
		});
	}
}
