/*
 * Builds another BaseLoadingLayout header, passing the mode and labels upward and then inflating
 * pull_to_refresh_header_special_nopic_up_down into itself. All its label, colour and state
 * methods have empty bodies, so the header looks the same in every state the parent might signal.
 */
package com.caldatec.mygridview.lib.internal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.example.sudu.R;

public class SpecialTopNoPicUpAndDown extends BaseLoadingLayout {

	static final int DEFAULT_ROTATION_ANIMATION_DURATION = 150;

	public SpecialTopNoPicUpAndDown(Context context, int mode,
			String releaseLabel, String releaseLabel1, String pullLabel,
			String pullLabel1, String refreshingLabel) {
		super(context, mode, releaseLabel, releaseLabel1, pullLabel,
				pullLabel1, refreshingLabel);

		// Because this is given as the root, the inflated views are attached directly under this
		// header, and the returned root is this layout itself.
		ViewGroup mInnerLayout = (ViewGroup) LayoutInflater.from(context)
				.inflate(R.layout.pull_to_refresh_header_special_nopic_up_down,
						this);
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
