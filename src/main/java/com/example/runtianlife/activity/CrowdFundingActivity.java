/*
 * Shows a group-buy screen with a banner image, a list of goods passed in by the caller, and share
 * and rule actions. onCreate builds the views, then loads data, then wires the listeners. Share
 * data is fetched on a background thread, and the result comes back through the handler, which
 * stores it in shareBean. The share button reads shareBean at the moment it is clicked. So before
 * a successful reply arrives, it passes whatever value shareBean holds at that time, which starts
 * out null.
 */
package com.example.runtianlife.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.runtianlife.adapter.CrowdGoodsListAdapter;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ShareUtil;
import com.example.runtianlife.common.StringData;
import com.example.runtianlife.common.bean.CrowdGoodsBean;
import com.example.runtianlife.common.bean.ShareBean;
import com.example.runtianlife.common.thread.GetShareIndexThread;
import com.example.runtianlife.common.weight.CustomListView;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

public class CrowdFundingActivity extends Activity {

	private RelativeLayout acf_img_rel;
	private ImageView acf_img;
	private TextView acf_share_text;
	private TextView acf_rule_text;
	private CustomListView acf_goods_list;
	private LinearLayout com_back_lin;
	private TextView com_set_text;
	private TextView com_title_text;
	private ArrayList<CrowdGoodsBean> goodsBeans;
	private LoadingDialog loadingDialog;
	private ShareBean shareBean;
	private WeakReference<Context> mContext;
	/**
	 * Created on the UI thread during construction, so replies posted by the worker thread run on
	 * the UI thread. Only what == 1 is handled, and the map must hold "code", "message" and
	 * "shareBean". shareBean is replaced only when code is "0" and the bean is non-null, so a
	 * failed fetch keeps the previous value.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String s = (String) map.get("message");
				ShareBean bean = (ShareBean) map.get("shareBean");
				if (code != null && code.equals("0") && bean != null) {
					shareBean = bean;
				}
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crowd_funding);
		// The weak reference is what the adapter, the worker thread and the click handlers receive
		// instead of the activity itself.
		mContext = new WeakReference<Context>(this);
		initUI();
		initData();
		setListener();
		setBroad();
	}

	private void setBroad() {

	}

	private void initUI() {
		com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setText("");
		com_set_text.setVisibility(View.VISIBLE);
		ImageView com_home_img=(ImageView) findViewById(R.id.com_home_img);
		com_home_img.setVisibility(View.GONE);
		com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_title_text.setText(getString(R.string.crowdfunding));
		acf_img_rel = (RelativeLayout) findViewById(R.id.acf_img_rel);
		acf_img = (ImageView) findViewById(R.id.acf_img);
		acf_share_text = (TextView) findViewById(R.id.acf_share_text);
		acf_rule_text = (TextView) findViewById(R.id.acf_rule_text);
		acf_goods_list = (CustomListView) findViewById(R.id.acf_goods_list);
	}



	private void initData() {
		ImageLoader.getInstance().displayImage(
				"http://shop.example/Public/Index/default/images/grouponbanner.jpg",
				acf_img, CommonFun.getChatDisplayImageOptionsBuilder().build());
		// The banner height is a quarter of Mapplication.screen[1]; for example, 1920 gives 480
		// pixels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (Mapplication.screen[1])/4);
		acf_img_rel.setLayoutParams(params);

		Intent intent = getIntent();
		// getExtras() must be non-null here. If the list is null or empty, no adapter is set and
		// the list stays blank.
		goodsBeans = intent.getExtras().getParcelableArrayList("goodsBeans");
		if (goodsBeans != null && goodsBeans.size() > 0) {
			CrowdGoodsListAdapter goodsListAdapter = new CrowdGoodsListAdapter(
					goodsBeans, mContext.get(), handler);
			acf_goods_list.setAdapter(goodsListAdapter);
		}
		// The reply reaches the handler above and may arrive after the user has already tapped
		// share.
		new Thread(new GetShareIndexThread(mContext.get(), handler)).start();
	}

	private void setListener() {
		PopOnclick popOnclick = new PopOnclick();
		com_back_lin.setOnClickListener(popOnclick);
		acf_share_text.setOnClickListener(popOnclick);
		acf_rule_text.setOnClickListener(popOnclick);
	}

	/**
	 * One listener is shared by all three clickable views and dispatches on the view id.
	 */
	class PopOnclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.com_back_lin:
				finish();
				break;
			case R.id.acf_share_text:
				// shareBean is passed as-is, so it may still be null if the fetch has not
				// succeeded.
				ShareUtil shareUtil = new ShareUtil(shareBean, mContext.get());
				shareUtil.Show();
				break;
			case R.id.acf_rule_text:
				// The rule page opens in the generic detail screen, which takes its title and page
				// address from extras.
				Intent intent = new Intent(mContext.get(),
						InforDetailsAcitivity.class);
				intent.putExtra("title", getString(R.string.crowd_rule));
				intent.putExtra("detail_url", StringData.connectSer.CROWD_RULE_URL);
				startActivity(intent);
				break;
			default:
				break;
			}
		}

	}

}
