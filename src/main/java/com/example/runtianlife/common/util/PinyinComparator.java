package com.example.runtianlife.common.util;

import com.example.runtianlife.common.bean.VipBean;

import java.util.Comparator;

/**
 * Every pair compares equal, so a stable sort leaves the list order unchanged.
 */
public class PinyinComparator implements Comparator<VipBean> {

	@Override
	public int compare(VipBean lhs, VipBean rhs) {
		return 0;

	}

}
