package com.example.runtianlife.common.bean;

/**
 * A first- or second-level invitee ("getMyOneCircle" / "getMyTwoCircle", Gson).
 */
public class MyOneCircle {
	private String userNickName;
	private String friendCount;//他邀请的人数
	private String earningsCount;//为我带来的收益

	public String getUserNickName() {
		return userNickName;
	}

	public String getFriendCount() {
		return friendCount;
	}

	public String getEarningsCount() {
		return earningsCount;
	}
}
