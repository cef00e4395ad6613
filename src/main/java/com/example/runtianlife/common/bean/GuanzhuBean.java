/*
 * Read-only record of one user in a follow or fan list: ids, nickname, avatar URL and a follow
 * flag. It has no setters, so every value comes from parsing.
 */
package com.example.runtianlife.common.bean;

/**
 * A followed user or a fan (Gson, "myAttention"/"myFans" lists).
 */
public class GuanzhuBean {
	private String userId;
	private String userNickName;
	private String userHeadUrl;
	private String attentId;
	private int is_attent;//1 = 已关注

	public String getUserId() {
		return userId;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public String getUserHeadUrl() {
		return userHeadUrl;
	}

	public String getAttentId() {
		return attentId;
	}

	public int getIs_attent() {
		return is_attent;
	}
}
