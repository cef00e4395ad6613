package com.example.runtianlife.common.bean;

/**
 * A user I invited ("memberPushUsers", Gson); sortLetters is set on the phone for the letter index.
 */
public class MyFriendBean {
	private String userNickName;
	private String sortLetters;

	public String getUserNickName() {
		return userNickName;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
