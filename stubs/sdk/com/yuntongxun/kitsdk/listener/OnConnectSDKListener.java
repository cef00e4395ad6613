package com.yuntongxun.kitsdk.listener;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;

/**
 * Stand-in for the Yuntongxun IM kit's login callback, which no registry serves (from MainActivity's
 * anonymous implementation).
 */
public interface OnConnectSDKListener {

	void onConnect();

	void onDisconnect(ECError error);

	void onConnectState(ECDevice.ECConnectState state, ECError error);
}
