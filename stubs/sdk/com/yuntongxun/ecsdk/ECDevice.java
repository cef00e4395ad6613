package com.yuntongxun.ecsdk;

/**
 * Stand-in for the Yuntongxun IM SDK (ecsdk) device class, which no registry serves. Written from the app's
 * callers: they only name the type and its nested connection-state enum (a parameter of
 * OnConnectSDKListener.onConnectState).
 */
public class ECDevice {

	/** Connection state reported to OnConnectSDKListener; the stand-in never reports one. */
	public enum ECConnectState {
	}
}
