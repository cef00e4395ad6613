package com.example.runtianlife.common.util;

import com.example.runtianlife.common.bean.MyFriendBean;

import java.util.Comparator;

/**
 * PinyinComparator's order (by sort letter, "#" last) for the friends list.
 */
public class PinyinComparators implements Comparator<MyFriendBean> {

	@Override
	public int compare(MyFriendBean lhs, MyFriendBean rhs) {
		return PinyinComparator.compareLetters(lhs.getSortLetters(), rhs.getSortLetters());
	}

}
