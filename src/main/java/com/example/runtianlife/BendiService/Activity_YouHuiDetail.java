/*
 * Detail page for one listing, whose id arrives as the "activityId" Intent extra. InitData shows a
 * loading dialog and starts activicyDetailsThread, and the reply comes back to handler. The
 * handler fills the text views, shows the verified badge and the activity dates when present, and
 * builds one ImageView per picture path for the ViewPager. Tapping a picture opens a full-screen
 * preview at that picture. After the detail has loaded, the call button opens the dialer with the
 * listing's phone number.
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
import com.example.runtianlife.common.thread.activicyDetailsThread;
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

/**
 * 本地服务栏目详情
 **/
public class Activity_YouHuiDetail extends BaseActitity implements View.OnClickListener {
	/** 图片列表 **/
	List<ImageView> mli;
	/** 详情 **/
	TextView detail;
	/** 联系人**/
	TextView name;
	/** 地址 **/
	TextView address;
	/** 公司名称 **/
	TextView commpanyname;
	/** 标题 **/
	TextView title;
	/** 时间 **/
	TextView time;
	/** 打电话 **/
	TextView call;
	/** 电话 **/
	TextView phone;
	/** dialog **/
	LoadingDialog loadingDialog;
	/** 详情的实体类 **/
	CategoryDetailBean bean;
	ViewPager vp;
	/**
	 * 是否认证
	 **/
	TextView isassets;
	/** 用来显示viewpager的当前页面 **/
	TextView tv_pager;
	/** 服务器返回的图片列表 **/
	ArrayList<String> mlist;
	/** 信息ID **/
	String id = "";
	/** 活动时间线性布局隐藏 **/
	LinearLayout lin_time;
	/** 活动时间 **/
	TextView huodontime;
	/**
	 * Image options shared by every picture: the default drawable is shown while a picture loads
	 * and if loading fails.
	 */
	ImageOptions option;
	/** 图片下标 **/
	int i = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_categorydetail);
		InitUI();
		// InitData sends the id that InitUI reads from the Intent, so InitUI must run first.
		InitData();
	}

	@Override
	public void InitUI() {
		mli = new ArrayList<ImageView>();
		option = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.defaults)
				.setFailureDrawableId(R.drawable.defaults).build();
		// 返回按钮
		LinearLayout com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		com_back_lin.setOnClickListener(this);
		// 标题
		TextView com_title_text = (TextView) findViewById(R.id.com_title_text);
		TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_title_text.setText("详情");
		com_set_text.setVisibility(View.GONE);

		// 轮播图片
		vp = (ViewPager) findViewById(R.id.vp);
		// 标题
		title = (TextView) findViewById(R.id.title);
		// 时间
		time = (TextView) findViewById(R.id.time);
		// 公司名称
		commpanyname = (TextView) findViewById(R.id.commpanyname);
		// 活动时间
		huodontime = (TextView) findViewById(R.id.huodontime);
		// 详情
		detail = (TextView) findViewById(R.id.detail);
		// 联系人
		name = (TextView) findViewById(R.id.name);
		// 电话号码
		phone = (TextView) findViewById(R.id.phone);
		// 打电话
		call = (TextView) findViewById(R.id.call);
		call.setOnClickListener(this);
		// 详细地址
		address = (TextView) findViewById(R.id.address);
		// 获取详情页的信息ID
		id = getIntent().getStringExtra("activityId");
		// 用来显示viewpager的当前页面
		tv_pager = (TextView) findViewById(R.id.tv_pager);
		// 是否认证
		isassets = (TextView) findViewById(R.id.isassets);
		// 活动时间
		lin_time = (LinearLayout) findViewById(R.id.lin_time);
	}

	@Override
	public void InitData() {
		super.InitData();
		loadingDialog = new LoadingDialog(this, R.style.dialog, "正在加载...", false);
		loadingDialog.show();
		// The request runs off the main thread; its result comes back to handler as message 274.
		new Thread(new activicyDetailsThread(Activity_YouHuiDetail.this, handler, id)).start();
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// The counter is 1-based over the ImageViews the handler built: the third of five
				// pages shows "3/5".
				tv_pager.setText((arg0 + 1) + "/" + mli.size());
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
		// 返回按钮
		case R.id.com_back_lin:
			finish();
			break;
		// 打电话
		case R.id.call:
			// bean stays null until the detail arrives, so before that the button does nothing.
			if (bean == null) {
				break;
			}
			String phone = bean.getInfo().getPhoneNum();
			// ACTION_DIAL only fills in the number in the dialer; the user still places the call.
			Intent intent = new Intent(Intent.ACTION_DIAL);
			Uri data = Uri.parse("tel:" + phone);
			intent.setData(data);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what == 274) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				if (code != null && code.equals("0")) {
					// Keeping the parsed detail in bean is what enables the call button.
					bean = (CategoryDetailBean) map.get("areas");
					CategoryDetailBean.InfoBean infoBean = bean.getInfo();
					// 标题
					title.setText(infoBean.getActivityTitile());
					// 时间
					String times = DateUtil.twoDateDistance(infoBean.getPublishTime());
					time.setText("发布:" + times);
					// The verified badge is shown only when getIsAttest returns 1; otherwise it
					// keeps its layout visibility.
					if (infoBean.getIsAttest() == 1) {
						isassets.setVisibility(View.VISIBLE);
					}
					String activityDay = infoBean.getActivityDay();
					if (activityDay != null) {
						// Commas in the activity-day string become dashes, so "start,end" reads
						// "start-end"; with no activityDay the time row keeps its layout
						// visibility.
						String s = activityDay.replace(",", "-");
						huodontime.setText(s);
						lin_time.setVisibility(View.VISIBLE);
					}
					// 公司名称
					commpanyname.setText(infoBean.getCompanyName());
					// 联系人
					name.setText(infoBean.getName());
					// 详情
					detail.setText(infoBean.getActivityContent());
					// 手机号
					phone.setText(infoBean.getPhoneNum());
					// 地址
					address.setText(infoBean.getAddress());
					mlist = infoBean.getActivityPic();
					final ArrayList<ImageInfo> l = new ArrayList<ImageInfo>();
					// Each picture path is appended to one fixed host prefix and used for the
					// thumbnail, the large image and the ViewPager image. Because the field i is
					// the loop variable, each click listener captures its own final copy, s.
					for (i = 0; i < mlist.size(); i++) {
						ImageInfo info = new ImageInfo();
						info.setThumbnailUrl("http://images.example" + mlist.get(i));
						Log.e("imgurl", "http://images.example" + mlist.get(i));
						info.setBigImageUrl("http://images.example" + mlist.get(i));
						l.add(info);
						final ImageView imageView = new ImageView(getApplicationContext());
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						final int s = i;
						x.image().bind(imageView, "http://images.example" + mlist.get(i), option);
						imageView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(Activity_YouHuiDetail.this, ImagePreviewActivity.class);
								// Each listener passes the whole list l, so the preview can page
								// through every picture starting from the one tapped.
								intent.putExtra("IMAGE_INFO", l);
								intent.putExtra("CURRENT_ITEM", s);
								startActivity(intent);
							}
						});
						mli.add(imageView);
					}
					ViewPagerAdapter adapter = new ViewPagerAdapter(mli);
					vp.setAdapter(adapter);
					// Set here because onPageSelected does not fire for the first page shown.
					tv_pager.setText("1/" + mli.size());
				} else {
					ToastUtil.showMessage(message);
				}
			}
			// Runs for every message, and the null and isShowing checks skip a dialog that is
			// missing or already closed.
			if (loadingDialog != null) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		};
	};
}
