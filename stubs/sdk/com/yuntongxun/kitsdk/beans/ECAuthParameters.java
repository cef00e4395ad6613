package com.yuntongxun.kitsdk.beans;

import com.yuntongxun.ecsdk.ECInitParams;

/**
 * Stand-in for the Yuntongxun IM kit's login parameters, which no registry serves. Written from MainActivity,
 * which fills them before ECDeviceKit.login; the stand-in login does not read them.
 */
public class ECAuthParameters {
	private String userId;
	private String appKey;
	private String appToken;
	private ECInitParams.LoginMode loginMode;
	private ECInitParams.LoginAuthType loginType;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setAppToken(String appToken) {
		this.appToken = appToken;
	}

	public void setLoginMode(ECInitParams.LoginMode loginMode) {
		this.loginMode = loginMode;
	}

	public void setLoginType(ECInitParams.LoginAuthType loginType) {
		this.loginType = loginType;
	}
}
