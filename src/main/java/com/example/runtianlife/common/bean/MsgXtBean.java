/*
 * Read-only message record of title, body text and add time, all strings. With no setters, its
 * values come only from parsing.
 */
package com.example.runtianlife.common.bean;

/**
 * One system message ("getXingeMsg", Gson).
 */
public class MsgXtBean {
	private String title;
	private String msg;
	private String addtime;

	public String getTitle() {
		return title;
	}

	public String getMsg() {
		return msg;
	}

	public String getAddtime() {
		return addtime;
	}
}
