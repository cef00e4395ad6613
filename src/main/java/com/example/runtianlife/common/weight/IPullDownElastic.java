package com.example.runtianlife.common.weight;

import android.view.View;
import android.view.animation.Animation;

/**
 * 弹性下拉控件公用接口
 * 
 */
public interface IPullDownElastic {

	/**
	 * State codes passed to changeElasticState. The values 0 to 3 must stay distinct.
	 */
	public static final int RELEASE_To_REFRESH = 0;
	public static final int PULL_To_REFRESH = 1;
	public static final int REFRESHING = 2;
	public static final int DONE = 3;

	/**
	 * Returns the header view that the pull-down list shows and resizes.
	 */
	View getElasticLayout();

	/**
	 * 修改拉进与松手
	 * 
	 * @param state
	 * @param isBack
	 */
	void changeElasticState(int state, boolean isBack);

	/**
	 * 获取滚动头高
	 * 
	 * @return 高度为0表示不是弹性下拉
	 */
	int getElasticHeight();

	/**
	 * 显示提示信息
	 * 
	 * @param info
	 */
	void setTips(String info);

	/**
	 * 显示更新时间
	 * 
	 * @param visibility
	 *            View.GONE ? View.VISIBLE
	 */
	void showLastUpdate(int visibility);

	/**
	 * 设置时间
	 * 
	 * @param text
	 */
	void setLastUpdateText(String text);

	/**
	 * 显示箭头
	 * 
	 * @param visibility
	 *            View.GONE ? View.VISIBLE
	 */
	void showArrow(int visibility);

	/***
	 * 显示进度圈
	 * 
	 * @param visibility
	 *            View.GONE ? View.VISIBLE
	 */
	void showProgressBar(int visibility);

	/**
	 * 开始动画
	 * 
	 * @param anim
	 */
	void startAnimation(Animation anim);

	/**
	 * 清除动画
	 */
	void clearAnimation();
}
