/*
 * Shows the device's photo albums as a grid of buckets loaded through AlbumHelper. A tap hands
 * that bucket's image list to ImageGridActivity and then closes this activity, so going back from
 * the image grid does not return here.
 */
package com.example.runtianlife.activity.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.runtianlife.adapter.ImageBucketAdapter;
import com.example.runtianlife.common.AlbumHelper;
import com.example.runtianlife.common.bean.ImageBucket;
import com.example.sudu.R;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

public class TestPicActivity extends Activity {
	
	ImageBucketAdapter adapter;
	AlbumHelper helper;
	List<ImageBucket> dataList;
	GridView gridView;
	
	public static final String EXTRA_IMAGE_LIST="imagelist";
	public static Bitmap bimap ;
	private LinearLayout com_back_lin;
	private TextView com_title_text;
	private TextView com_set_text;
	private ImageView com_home_img;
	
	private WeakReference<Context> mContext;

	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_bucket);
		
		// Set before initUI, which reads its strings through mContext.get().
		mContext = new WeakReference<Context>(TestPicActivity.this);
		
		helper = AlbumHelper.getHelper();
		// The helper is initialised with the application context before initData asks it for the
		// bucket list.
		helper.init(getApplicationContext());

		initUI();
		// initData must run before initView because the adapter is built from dataList.
		initData();
		initView();
		setListener();
	}
	
	private void setListener() {
		com_back_lin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initUI() {
		com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_title_text.setText(mContext.get().getString(R.string.photo_album));
		com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.GONE);
		com_set_text.setText(mContext.get().getString(R.string.finish));
		com_home_img = (ImageView) findViewById(R.id.com_home_img);
		com_home_img.setVisibility(View.GONE);
	}
	
	
	private void initData(){
		dataList =  helper.getImagesBucketList(false);
		// Public static, so the decoded placeholder bitmap outlives this instance and is decoded
		// again and replaced on each onCreate.
		bimap = BitmapFactory.decodeResource(
				getResources(), 
				R.drawable.no_approve_pic);
	}
	
	private void initView(){
		gridView = (GridView) findViewById(R.id.gridview);
		adapter = new ImageBucketAdapter(TestPicActivity.this, dataList);
		
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent intent = new Intent(TestPicActivity.this, ImageGridActivity.class);
				// The list is cast to Serializable to travel as an extra under EXTRA_IMAGE_LIST;
				// the cast throws if its runtime class does not implement Serializable.
				intent.putExtra(TestPicActivity.EXTRA_IMAGE_LIST, (Serializable)dataList.get(position).imageList);
				startActivity(intent);
				finish();
			}
			
		});
	}

}
