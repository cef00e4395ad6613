/*
 * Shows one of the user's own published services with an edit button and a delete button. It reads
 * the record id from the activityId extra and shows a loading dialog. A background service-detail
 * request then answers through the handler as a map. A success code fills the title, time,
 * company, day, content and address views and turns each image path into a pager picture that
 * opens a full-screen preview. Delete asks for confirmation before a background delete request
 * whose reply reaches the same handler. Every handled message ends by closing the current loading
 * dialog.
 */
package com.example.runtianlife.activity.person;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.runtianlife.BendiService.Activity_EditService;
import com.example.runtianlife.BendiService.Activity_MyFaBu;
import com.example.runtianlife.activity.BaseActitity;
import com.caldatec.ruralmusicshow.adapter.ViewPagerAdapter;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.bean.CategoryDetailBean;
import com.example.runtianlife.common.thread.DelMyFaBuThread;
import com.example.runtianlife.common.thread.serviceDetailsThread;
import com.example.runtianlife.common.util.DateUtil;
import com.example.runtianlife.common.weight.MyDialog;
import com.example.sudu.R;
import com.lzy.ninegrid.preview.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class Person_MyServiceDetail extends BaseActitity implements OnClickListener {
	ViewPager vp;
	TextView tv_pager;
	TextView title;
	TextView time;
	TextView commpanyname;
	TextView huodontime;
	TextView detail;
	String id = "";
	TextView address;
	CategoryDetailBean bean;
	CategoryDetailBean.InfoBean infoBean;
	LoadingDialog loadingDialog;
	/**
	 * Image paths of the loaded record, replaced on each successful detail reply.
	 */
	ArrayList<String> mlist;
	ImageOptions option;
	/**
	 * Shared loop counter, so each picture listener keeps its own final copy of it.
	 */
	int i = 0;
	/**
	 * Pager pictures; their count is the total shown in the page counter.
	 */
	List<ImageView> mli;
	TextView txtdelete;
	TextView txtedit;
	TextView isassets;
	LinearLayout lin_time;
	/**
	 * Confirmation dialog, held in a field so its button listeners can dismiss it.
	 */
	MyDialog myDialogs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_myservicedetail);

		// InitData needs the id and views set here, so the order matters.
		InitUI();
		InitData();

	}

	;

	@Override
	public void InitUI() {
		mli = new ArrayList<ImageView>();
		// The default drawable covers both the loading and the failed state of each picture.
		option = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.defaults).setSize(-1, 260).setFailureDrawableId(R.drawable.defaults).build();
		LinearLayout com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		com_back_lin.setOnClickListener(this);
		TextView com_title_text = (TextView) findViewById(R.id.com_title_text);
		TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_title_text.setText("详情");
		com_set_text.setVisibility(View.GONE);
		vp = (ViewPager) findViewById(R.id.vp);
		title = (TextView) findViewById(R.id.title);
		time = (TextView) findViewById(R.id.time);
		commpanyname = (TextView) findViewById(R.id.commpanyname);
		huodontime = (TextView) findViewById(R.id.huodontime);
		detail = (TextView) findViewById(R.id.detail);
		txtdelete = (TextView) findViewById(R.id.txtdelete);
		txtdelete.setOnClickListener(this);
		txtedit = (TextView) findViewById(R.id.txtedit);
		txtedit.setOnClickListener(this);
		address = (TextView) findViewById(R.id.address);
		// The activityId extra names the service to load and is sent with the detail request.
		id = getIntent().getStringExtra("activityId");
		tv_pager = (TextView) findViewById(R.id.tv_pager);
		isassets = (TextView) findViewById(R.id.isassets);
		lin_time = (LinearLayout) findViewById(R.id.lin_time);
	}

	@Override
	public void InitData() {
		super.InitData();
		loadingDialog = new LoadingDialog(this, R.style.dialog, "正在加载...", false);
		// The dialog remains until the handler handles a message.
		loadingDialog.show();
		// The worker thread reports through handler rather than returning a value.
		new Thread(new serviceDetailsThread(this, handler, id)).start();
		vp.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// A zero-based page index, so page index 0 of four reads 1/4.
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

	/**
	 * The handler runs on the thread that constructs the activity, so view updates from worker
	 * replies stay on that thread.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			String message;
			// On code 0 the detail reply map holds the bean under areas.
			if (msg.what == 0x112) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code"); // code,服务器端返回的状态码
				message = (String) map.get("message");
				// Any other or missing code shows the returned message.
				if (code != null && code.equals("0")) {
					bean = (CategoryDetailBean) map.get("areas");
					infoBean = bean.getInfo();
					title.setText(infoBean.getActivityTitile());

					String times = DateUtil.twoDateDistance(infoBean.getPublishTime());
					time.setText("发布:" + times);
					time.setText(times);
					// An attest value of 1 reveals the badge; no branch hides it.
					if (infoBean.getIsAttest() == 1) {
						isassets.setVisibility(View.VISIBLE);
					}
					String activityDay = infoBean.getActivityDay();
					// The day row appears only with a day string, and a,b is shown as a-b.
					if (activityDay != null) {
						String s = activityDay.replace(",", "-");
						huodontime.setText(s);
						lin_time.setVisibility(View.VISIBLE);
					}
					commpanyname.setText(infoBean.getCompanyName());
					detail.setText(infoBean.getActivityContent());
					address.setText(infoBean.getAddress());
					mlist = infoBean.getActivityPic();
					// All picture listeners share this list, so the preview can swipe across every
					// image.
					final ArrayList<ImageInfo> l = new ArrayList<>();
					for (i = 0; i < mlist.size(); i++) {
						ImageInfo info = new ImageInfo();
						// Thumbnail, large image and pager picture all use the prefix plus the
						// stored path.
						info.setThumbnailUrl("http://files.example" + mlist.get(i));
						Log.e("imgurl", "http://files.example" + mlist.get(i));
						info.setBigImageUrl("http://files.example" + mlist.get(i));
						l.add(info);
						ImageView imageView = new ImageView(getApplicationContext());
						imageView.setScaleType(ScaleType.FIT_XY);
						// For the second picture this is 1, the item the preview starts on.
						final int s = i;
						x.image().bind(imageView, "http://files.example" + mlist.get(i), option);
						imageView.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {

								Intent intent = new Intent(Person_MyServiceDetail.this, ImagePreviewActivity.class);
								intent.putExtra("IMAGE_INFO", l);
								intent.putExtra("CURRENT_ITEM", s);
								startActivity(intent);

							}
						});
						mli.add(imageView);
					}
					ViewPagerAdapter adapter = new ViewPagerAdapter(mli);
					vp.setAdapter(adapter);
					// The counter begins at the first page and reads 1/0 if there are no pictures.
					tv_pager.setText((1) + "/" + mli.size());
				} else {
					ToastUtil.showMessage(message);
				}
			}
			// The delete reply is checked with the same code and message keys.
			if (msg.what == 0x116) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code"); // code,服务器端返回的状态码
				message = (String) map.get("message");
				if (code != null && code.equals("0")) {
					ToastUtil.showMessage("删除成功");
					// A successful delete returns the user to the list of own posts and closes
					// this screen.
					Intent intent = new Intent(Person_MyServiceDetail.this, Activity_MyFaBu.class);
					startActivity(intent);
					finish();
				} else {
					ToastUtil.showMessage(message);
				}

			}
			// This closes the current loading or deleting dialog after any message.
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();

			}
		}

		;
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.com_back_lin:
			finish();
			break;
		case R.id.txtdelete:
			TextView textViews = new TextView(getApplicationContext());
			textViews.setText("确定删除该信息吗？");
			textViews.setTextColor(Color.RED);
			myDialogs = new MyDialog(this, R.style.AlertDialogStyle, "提示信息", textViews, getString(R.string.sure), new OnClickListener() {

				@Override
				public void onClick(View v) {
					// With no loaded record there is nothing to delete, so the dialog only closes.
					if (infoBean == null) {
						myDialogs.dismiss();
						return;
					}
					// Storing the new dialog in the field lets the handler dismiss it on the
					// delete reply.
					loadingDialog = new LoadingDialog(Person_MyServiceDetail.this, R.style.dialog, "删除中...", false);
					loadingDialog.show();

					// The id comes from the loaded record, not from the intent extra.
					String id = infoBean.getActivityId();
					new Thread(new DelMyFaBuThread(handler, Person_MyServiceDetail.this, id)).start();
					myDialogs.dismiss();

				}
			}, getString(R.string.cancel), new OnClickListener() {

				@Override
				public void onClick(View v) {
					myDialogs.dismiss();
				}
			});
			myDialogs.show();
			break;
		case R.id.txtedit:
			Intent intent = new Intent(this, Activity_EditService.class);
			// The loaded record goes to the service editor under the data extra.
			intent.putExtra("data", infoBean);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
