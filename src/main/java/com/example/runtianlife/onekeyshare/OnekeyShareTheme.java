package com.example.runtianlife.onekeyshare;

/**主题风格*/
public enum OnekeyShareTheme {

	/** 经典主题风格*/
	CLASSIC,	
	/** 天蓝主题风格*/
	SKYBLUE
}
