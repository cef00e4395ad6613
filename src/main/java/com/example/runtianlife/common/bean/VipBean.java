package com.example.runtianlife.common.bean;

/**
 * My partner figures ("getMyIncome") or one of my members ("getMyVip"), Gson; sortLetters is set on
 * the phone for the letter index.
 */
public class VipBean {
	private String userName;
	private String sortLetters;
	private String memberAmount;//会员数
	private String transactionAmount;//交易额
	private String commission;//佣金
	private String noPayCommission;//未提佣金
	private String isPushUser;//1 = 合伙人

	public String getUserName() {
		return userName;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getMemberAmount() {
		return memberAmount;
	}

	public String getTransactionAmount() {
		return transactionAmount;
	}

	public String getCommission() {
		return commission;
	}

	public String getNoPayCommission() {
		return noPayCommission;
	}

	public String getIsPushUser() {
		return isPushUser;
	}
}
