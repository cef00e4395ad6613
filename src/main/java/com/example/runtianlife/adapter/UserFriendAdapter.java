/*
 * Connects VipBean members to SortLetterAdapter by supplying each member's user name and sort
 * letters. Row layout, letter headers and the section jumps all come from the base class.
 */
package com.example.runtianlife.adapter;

import android.content.Context;

import com.example.runtianlife.common.bean.VipBean;

import java.util.List;

/**
 * My members (ContactActivity), by user name, indexed by sort letter.
 */
public class UserFriendAdapter extends SortLetterAdapter<VipBean> {

	public UserFriendAdapter(Context mContext, List<VipBean> list) {
		super(mContext, list);
	}

	@Override
	protected String getName(VipBean item) {
		return item.getUserName();
	}

	@Override
	protected String getSortLetters(VipBean item) {
		return item.getSortLetters();
	}
}
