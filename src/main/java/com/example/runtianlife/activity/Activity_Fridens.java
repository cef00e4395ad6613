/*
 * Loads the signed-in user's friends and shows them alphabetically with a side letter index.
 * InitData starts FriendThread, which posts what 0 with a result map to handler. On a non-empty
 * success, filledData gives each friend a sort letter from the pinyin of its nickname and sorts
 * the list before FriendAdapter is built. Otherwise the empty state is shown. Touching a letter
 * asks the adapter for that letter's first position and scrolls the list there.
 */
package com.example.runtianlife.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.runtianlife.adapter.FriendAdapter;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.bean.MyFriendBean;
import com.example.runtianlife.common.thread.FriendThread;
import com.example.runtianlife.common.util.CharacterParser;
import com.example.runtianlife.common.util.PinyinComparators;
import com.example.runtianlife.common.weight.MyLetterView;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Activity_Fridens extends BaseActitity implements View.OnClickListener{
	private ListView list_friends;
	FriendAdapter userAdapter;
	List<MyFriendBean> mlist;
	private TextView dialog;
	private MyLetterView right_letter;
	private Button ac_noData_btn;
	private RelativeLayout layout_list;
	private CharacterParser characterParser;
	private PinyinComparators pinyinComparator;
	TextView com_title_text;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        InitUI();
        InitData();
    }
	@Override
    public void InitUI() {
	 // A placeholder; handler replaces it with the list from the thread result.
	 mlist=new ArrayList<MyFriendBean>();
	 LinearLayout com_back_lin=(LinearLayout)findViewById(R.id.com_back_lin);
	 com_back_lin.setOnClickListener(this);
	 com_title_text=(TextView)findViewById(R.id.com_title_text);
	 TextView com_set_text=(TextView)findViewById(R.id.com_set_text);
	 com_set_text.setVisibility(View.GONE);
	 list_friends=(ListView)findViewById(R.id.list_friends);
	 ac_noData_btn=(Button)findViewById(R.id.ac_noData_btn);
	 layout_list=(RelativeLayout)findViewById(R.id.layout_list);
	 characterParser = CharacterParser.getInstance();
	 pinyinComparator = new PinyinComparators();
	 // Must run before the next line, because right_letter is only assigned inside this call.
	 initRightLetterView();
	 right_letter.setOnTouchingLetterChangedListener(new LetterListViewListener());
	}
	/**
	 * 初始化右侧字母索引列表。
	 */
	private void initRightLetterView() {
		right_letter = (MyLetterView) findViewById(R.id.right_letter);
		dialog = (TextView) findViewById(R.id.dialog);
		right_letter.setTextView(dialog);
	}
	 @Override
	public void InitData() {
		super.InitData();
		// Shows the list views before the load finishes; handler switches to the empty state if
		// the result has no friends.
		ac_noData_btn.setVisibility(View.GONE);
		right_letter.setVisibility(View.VISIBLE);
		layout_list.setVisibility(View.VISIBLE);
		Thread thread=new Thread(new FriendThread(Activity_Fridens.this, handler, Mapplication.userBean.getUser_id()));
		 thread.start();
	}
	 
	/**
	 * Treats the load as a success only when code is "0" and the "areas" list is non-null and
	 * non-empty. Anything else, including a null code, shows "0人" and the no-data button.
	 */
	private Handler handler=new Handler(){
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Map<String, Object>map=(Map<String, Object>)msg.obj;
			String code=(String) map.get("code");
			String message=(String) map.get("message");
			mlist=(List<MyFriendBean>) map.get("areas");
			if (code!=null&&code.equals("0")&&mlist!=null&&mlist.size()>0) {
				com_title_text.setText("我的好友("+mlist.size()+"人)");
				ac_noData_btn.setVisibility(View.GONE);
				right_letter.setVisibility(View.VISIBLE);
				layout_list.setVisibility(View.VISIBLE);
				// Sorts mlist in place before the adapter is built, so the adapter and its letter
				// sections see sorted order.
				filledData(mlist);
				userAdapter=new FriendAdapter(Activity_Fridens.this, mlist);
				list_friends.setAdapter(userAdapter);
			}else {
				com_title_text.setText("我的好友(0人)");
				ac_noData_btn.setVisibility(View.VISIBLE);
				right_letter.setVisibility(View.GONE);
				layout_list.setVisibility(View.GONE);
			}
			break;
		}
	};
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.com_back_lin:
			finish();
			break;
		}
	}
	private class LetterListViewListener implements MyLetterView.OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(final String s) {
			// Before the first successful load there is no adapter, so letter touches are ignored.
			if (userAdapter == null) {
				return;
			}
			// -1 means no friend is filed under that letter, and the list stays where it is.
			int position = userAdapter.getPositionForSection(s.charAt(0));
			if (position != -1) {
				list_friends.setSelection(position);
			}
		}
	}
	
	List<MyFriendBean> beans = new ArrayList<MyFriendBean>();
	private void filledData(List<MyFriendBean> datas) {
		beans.clear();
		String pinyin="";
		for (int i = 0, length = datas.size(); i < length; i++) {
			MyFriendBean cb = datas.get(i);
			String nickname=cb.getUserNickName();
			if (nickname!=null) {
				pinyin=characterParser.getSelling(nickname);
				// The first pinyin character, uppercased, is the sort letter: a nickname whose
				// pinyin is "zhang" gets "Z". Empty pinyin, a character outside A–Z or a null
				// nickname gives "#".
				String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
				if (sortString.matches("[A-Z]")) {
					cb.setSortLetters(sortString.toUpperCase());
				}else {
					cb.setSortLetters("#");
				}			
			}else {
				cb.setSortLetters("#");
			}
			beans.add(cb);	    
		}
		Collections.sort(beans, pinyinComparator);
		// Sorts the caller's list in place, which is what orders mlist; beans holds the same
		// objects in the same sorted order.
		Collections.sort(datas, pinyinComparator);
	}
}
