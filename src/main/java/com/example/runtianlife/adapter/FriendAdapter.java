/*
 * Gives SortLetterAdapter each friend's nickname as the row name and the bean's own sort letter
 * for the index.
 */
package com.example.runtianlife.adapter;

import android.content.Context;

import com.example.runtianlife.common.bean.MyFriendBean;

import java.util.List;

/**
 * My friends (Activity_Fridens), by nickname, indexed by sort letter.
 */
public class FriendAdapter extends SortLetterAdapter<MyFriendBean> {

	public FriendAdapter(Context mContext, List<MyFriendBean> list) {
		super(mContext, list);
	}

	@Override
	protected String getName(MyFriendBean item) {
		return item.getUserNickName();
	}

	@Override
	protected String getSortLetters(MyFriendBean item) {
		return item.getSortLetters();
	}
}
