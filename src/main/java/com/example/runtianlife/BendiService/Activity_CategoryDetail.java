/*
 * Loads one service entry by the "activityId" extra and fills a detail screen with its text and an
 * image pager. InitUI finds the views, builds the image options and reads the id. InitData then
 * shows a loading dialog, starts serviceDetailsThread and hooks up the page counter. handler
 * receives the result, fills the text views and builds one ImageView per picture into mli for the
 * pager. It wires each image to a full-screen preview of the whole set. The call action dials the
 * entry's phone number once bean has been set.
 */
package com.example.runtianlife.BendiService;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.runtianlife.activity.BaseActitity;
import com.caldatec.ruralmusicshow.adapter.ViewPagerAdapter;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.bean.CategoryDetailBean;
import com.example.runtianlife.common.thread.serviceDetailsThread;
import com.example.runtianlife.common.util.DateUtil;
import com.example.sudu.R;
import com.lzy.ninegrid.preview.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class Activity_CategoryDetail extends BaseActitity implements View.OnClickListener {
	String id="";
	LoadingDialog loadingDialog;
	CategoryDetailBean bean;
	TextView tv_pager,title,time,commpanyname,huodontime,name,detail,phone,address,call,isassets;
	ViewPager vp;
	ArrayList<String> mlist;
	ImageOptions option;
	List<ImageView> mli;
	int i=0;
	boolean isedit;
	LinearLayout lin_time;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_categorydetail);
		InitUI();
		InitData();
	}

	@Override
	public void InitUI() {
		mli =new ArrayList<ImageView>();
		// The loading and failure images use the same default drawable; images are sized to the
		// parent's width and a fixed 260 height.
		option = new ImageOptions.Builder()
				//设置加载过程中的图片
				.setLoadingDrawableId(R.drawable.defaults)
				.setSize(ViewPager.LayoutParams.MATCH_PARENT, 260)
				.setFailureDrawableId(R.drawable.defaults)
				.build();
		LinearLayout com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		com_back_lin.setOnClickListener(this);
		TextView com_title_text = (TextView) findViewById(R.id.com_title_text);
		TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_title_text.setText("详情");
		com_set_text.setVisibility(View.GONE);
		vp = (ViewPager) findViewById(R.id.vp);
		title = (TextView) findViewById(R.id.title);
		time = (TextView) findViewById(R.id.time);
		commpanyname  = (TextView) findViewById(R.id.commpanyname);
		huodontime = (TextView) findViewById(R.id.huodontime);
		detail= (TextView) findViewById(R.id.detail);
		name = (TextView) findViewById(R.id.name);
		phone = (TextView) findViewById(R.id.phone);
		call = (TextView) findViewById(R.id.call);
		call.setOnClickListener(this);
		address = (TextView) findViewById(R.id.address);
		// The id is read here, so InitUI must run before InitData passes it to the thread.
		id = getIntent().getStringExtra("activityId");
		tv_pager = (TextView) findViewById(R.id.tv_pager);
		isassets = (TextView) findViewById(R.id.isassets);
		lin_time = (LinearLayout) findViewById(R.id.lin_time);

	}

	@Override
	public void InitData() {
		super.InitData();
		loadingDialog = new LoadingDialog(Activity_CategoryDetail.this, R.style.dialog, "正在加载...", false);
		loadingDialog.show();
		new Thread(new serviceDetailsThread(this, handler,id)).start();
		// The counter shows the 1-based page over the image count; the third of five pages reads
		// 3/5.
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				tv_pager.setText((arg0+1)+"/"+mli.size());
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.com_back_lin:
				finish();
				break;
			case R.id.call:
				// bean stays null until handler stores a successful result, so tapping before that
				// does nothing.
				if (bean == null) {
					break;
				}
				String s=bean.getInfo().getPhoneNum();
				// ACTION_DIAL opens the dialer with the number filled in but does not place the
				// call.
				Intent intent = new Intent(Intent.ACTION_DIAL);
				Uri data = Uri.parse("tel:" + s);
				intent.setData(data);
				startActivity(intent);
				break;
		}
	}

	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Only what 274 is processed; the dialog is dismissed below whatever the message.
			if (msg.what == 274) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String Code = (String) map.get("code");
				String Message = (String) map.get("message");
				if (Code != null && Code.equals("0")) {
					bean = (CategoryDetailBean) map.get("areas");
					CategoryDetailBean.InfoBean b =  bean.getInfo();
					title.setText(b.getActivityTitile());
					String times = DateUtil.twoDateDistance(b.getPublishTime());
					name.setText(b.getName());
					time.setText("发布:"+times);
					// The badge is shown only when the flag equals 1; other values leave its
					// visibility as the layout set it.
					if(b.getIsAttest()==1){
						isassets.setVisibility(View.VISIBLE);
					}
					// Commas become hyphens, so "a,b" shows as "a-b", and the time row appears
					// only when a value is present.
					String s  = b.getActivityDay();
					if(s!=null){
						String ss = s.replace(",","-");
						huodontime.setText(ss);
						lin_time.setVisibility(View.VISIBLE);
					}
					commpanyname.setText(b.getCompanyName());
					name.setText(b.getName());
					detail.setText(b.getActivityContent());
					phone.setText(b.getPhoneNum());
					address.setText(b.getAddress());
					// Each picture path is appended to the media host prefix and used for the
					// thumbnail, the big image and the pager view.
					mlist = b.getActivityPic();
					final ArrayList<ImageInfo> l = new ArrayList<ImageInfo>();
					for (i = 0; i <mlist.size(); i++) {
						ImageInfo imageInfo = new ImageInfo();
						imageInfo.setThumbnailUrl("http://media.example"+mlist.get(i));
						Log.e("imgurl", "http://media.example" + mlist.get(i));
						imageInfo.setBigImageUrl("http://media.example"+mlist.get(i));
						l.add(imageInfo);
						ImageView iim = new ImageView(getApplicationContext());
						iim.setScaleType(ImageView.ScaleType.FIT_XY);
						// i is a field that keeps changing. Without this copy, every click would
						// read its final value, which equals the list size.
						final int s1 = i;
						x.image().bind(iim, "http://media.example"+mlist.get(i), option);
						iim.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent d = new Intent(Activity_CategoryDetail.this, ImagePreviewActivity.class);
								// Every image passes the same list l, so the preview can page
								// through all pictures, starting at the one tapped.
								d.putExtra("IMAGE_INFO",  l);
								d.putExtra("CURRENT_ITEM", s1);

								Activity_CategoryDetail.this.startActivity(d);

							}
						});
						mli.add(iim);
					}
					ViewPagerAdapter adapter = new ViewPagerAdapter(mli);
					vp.setAdapter(adapter);
					// A new adapter starts on its first page, so the counter is reset to 1.
					tv_pager.setText("1/"+mli.size());
				} else {
					ToastUtil.showMessage(Message);
				}
			}
			if (loadingDialog!=null&&loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		};
	};

}
