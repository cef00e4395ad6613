package com.yuntongxun.ecsdk;

/**
 * Stand-in for the Yuntongxun IM SDK (ecsdk) init parameters, which no registry serves. The app uses only the
 * two nested enums, and only the constants below (MainActivity's login).
 */
public class ECInitParams {

	public enum LoginAuthType {
		NORMAL_AUTH
	}

	public enum LoginMode {
		AUTO
	}
}
