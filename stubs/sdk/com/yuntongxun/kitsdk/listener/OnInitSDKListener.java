package com.yuntongxun.kitsdk.listener;

/**
 * Stand-in for the Yuntongxun IM kit's init callback, which no registry serves (from MainActivity's anonymous
 * implementation).
 */
public interface OnInitSDKListener {

	void onInitialized();

	void onError(Exception e);
}
