/*
 * Builds a pull-to-refresh header on BaseLoadingLayout by handing the mode and all five labels to
 * the parent constructor, then inflating the pull_to_refresh_header_special layout into itself.
 * Every state and label method declared here has no body, so calls to them leave the inflated
 * views as they are.
 */
package com.caldatec.mygridview.lib.internal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.example.sudu.R;

public class SpecialTopLoadingLayout extends BaseLoadingLayout {

	static final int DEFAULT_ROTATION_ANIMATION_DURATION = 150;

	public SpecialTopLoadingLayout(Context context, int mode,
			String releaseLabel, String releaseLabel1, String pullLabel,
			String pullLabel1, String refreshingLabel) {
		super(context, mode, releaseLabel, releaseLabel1, pullLabel,
				pullLabel1, refreshingLabel);

		// With this as the root, the inflated views become children of this header, and inflate
		// returns this same layout rather than a new one.
		ViewGroup mInnerLayout = (ViewGroup) LayoutInflater.from(context)
				.inflate(R.layout.pull_to_refresh_header_special, this);
	}

	public void setTextColor(int color) {
	}

	public void setRefreshingLabel(String refreshingLabel) {
	}

	/**
	 * 松弹
	 */
	public void setReleaseLabel(String releaseLabel) {
	}

	public void reset() {
	}

	/**
	 * 松弹刷新
	 */
	public void releaseToRefresh() {
	}

	/**
	 * 设置下拉刷新lable
	 */
	public void setPullLabel(String pullLabel) {
	}

	/**
	 * 刷新中
	 */
	public void refreshing() {
	}

	/**
	 * 准备下拉
	 */
	public void pullToRefresh() {
	}
}
