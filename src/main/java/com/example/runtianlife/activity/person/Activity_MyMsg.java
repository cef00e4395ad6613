/*
 * Hosts the messaging kit's conversation list under a custom title bar and answers the list's two
 * callbacks declared by ConversationListFragment. onCreate adds the fragment to the am_frame
 * container once. initFragment puts a header row on the list whose three entries each open their
 * own message screen. onGetSender builds the current user's identity from the static
 * Mapplication.userBean and the password kept in the "life_share" preferences. Unread-count
 * updates arrive but change nothing here.
 */
package com.example.runtianlife.activity.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.runtianlife.activity.Activity_MsgPinlun;
import com.example.runtianlife.activity.Activity_MsgZang;
import com.example.runtianlife.activity.Activity_Msgxt;
import com.example.runtianlife.common.MD5;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.SharePreferenceUtil;
import com.example.sudu.R;
import com.yuntongxun.kitsdk.fragment.ConversationListFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class Activity_MyMsg extends FragmentActivity implements
		ConversationListFragment.OnUpdateMsgUnreadCountsListener, ConversationListFragment.OnInitFragment {
	LinearLayout al_top_rela;

	FragmentManager fragements;
	
	/**
	 * Weak reference to this activity, set in onCreate; onGetSender uses it as the Context for
	 * SharePreferenceUtil, so it depends on onCreate having run first.
	 */
	private WeakReference<Context> mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymsg);
		mContext = new WeakReference<Context>(this);
		fragements = getSupportFragmentManager();
		LinearLayout com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		
		TextView com_title_text = (TextView)findViewById(R.id.com_title_text);
		com_title_text.setText("消息");
		
		com_back_lin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		TextView com_set_text = (TextView)findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.GONE);
		// After a configuration change the fragment manager restores the earlier fragment, so a
		// second one is added only when am_frame is empty; otherwise two lists would stack in the
		// container.
		if (fragements.findFragmentById(R.id.am_frame) == null) {
			Fragment currFrag = new ConversationListFragment();
			FragmentTransaction transaction = fragements.beginTransaction();
			transaction.add(R.id.am_frame, currFrag);
			// Lets the commit go through even after state was saved; the cost is that this
			// transaction can be lost if the activity is later restored.
			transaction.commitAllowingStateLoss();
		}

	}

	/**
	 * Left empty, so unread-count changes do not update this screen.
	 */
	@Override
	public void OnUpdateMsgUnreadCounts() {
	}

	/**
	 * The list is read by position: 0 VoIP account, 1 nickname, 2 avatar URL, 3 phone number, 4
	 * the result of MD5.getMessageDigest over the stored password.
	 */
	@Override
	public ArrayList<String> onGetSender() {
		
		SharePreferenceUtil util = new SharePreferenceUtil(mContext.get(),
				"life_share");
		
		// Mapplication.userBean must already be set, which means a user is logged in; every field
		// is read from it directly.
		String sendId = Mapplication.userBean.get_voipaccount();
		String sendName = Mapplication.userBean.getNick_name();
		String phone = Mapplication.userBean.getPhone_num();
		String pwd = util.getPassword();
		String sendPicurl = Mapplication.userBean.getUserheadurl();

		ArrayList<String> list = new ArrayList<String>();
		list.add(sendId);
		list.add(sendName);
		list.add(sendPicurl);
		list.add(phone);
		// The stored password must be non-null. getBytes uses the platform default charset.
		list.add(MD5.getMessageDigest(pwd.toString().getBytes()));
		return list;
	}

	@Override
	public void initFragment(ListView lv) {

		View v = View.inflate(this, R.layout.conver_headview, null);
		// The header becomes position 0 of the ListView, so every conversation row's position
		// shifts down by one.
		lv.addHeaderView(v);
		
		LinearLayout linpinlun = (LinearLayout) v.findViewById(R.id.linpinlun);
		// The field linxymsg is bound to R.id.linxtmsg and opens Activity_Msgxt.
		LinearLayout linxymsg = (LinearLayout) v.findViewById(R.id.linxtmsg);
		LinearLayout linzang = (LinearLayout) v.findViewById(R.id.linzang);

		linpinlun.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Activity_MyMsg.this,Activity_MsgPinlun.class);
				startActivity(intent);
			}
		});
		
		linxymsg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Activity_MyMsg.this,Activity_Msgxt.class);
				startActivity(intent);
			}
		});
		
		linzang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Activity_MyMsg.this,Activity_MsgZang.class);
				startActivity(intent);
			}
		});
	}
}
