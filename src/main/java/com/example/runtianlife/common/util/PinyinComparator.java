package com.example.runtianlife.common.util;

import com.example.runtianlife.common.bean.VipBean;

import java.util.Comparator;

/**
 * Orders by sort letter A..Z, "#" last (the letter index of the contact list).
 */
public class PinyinComparator implements Comparator<VipBean> {

	@Override
	public int compare(VipBean lhs, VipBean rhs) {
		return compareLetters(lhs.getSortLetters(), rhs.getSortLetters());

	}

	static int compareLetters(String lhs, String rhs) {
		return lhs.equals(rhs) ? 0 : lhs.equals("#") ? 1 : rhs.equals("#") ? -1 : lhs.compareTo(rhs);
	}

}
