/*
 * Session user record: id, nickname, phone, avatar, balance, region, an anchor flag and IM account
 * fields, all strings. Setters exist only for nickname, phone, avatar, balance and the anchor
 * flag. The id, region and IM account can be read but not changed here.
 */
package com.example.runtianlife.common.bean;

/**
 * The logged-in user ("login", Gson); Mapplication.userBean. _voipaccount and _subaccountsid are the
 * user's IM account.
 */
public class UserBean {
	private String user_id;
	private String nick_name;
	private String phone_num;
	private String userheadurl;
	/**
	 * balance is a String, so any arithmetic needs it parsed first, and setBalance replaces it
	 * whole.
	 */
	private String balance;//余额
	private String province;
	private String city;
	private String area;
	/**
	 * is_anchor is a String, so test it against "1" with equals, not as a number.
	 */
	private String is_anchor;//1 = 主播
	private String _voipaccount;
	private String _subaccountsid;

	public String getUser_id() {
		return user_id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getPhone_num() {
		return phone_num;
	}

	public void setPhone_num(String phone_num) {
		this.phone_num = phone_num;
	}

	public String getUserheadurl() {
		return userheadurl;
	}

	public void setUserheadurl(String userheadurl) {
		this.userheadurl = userheadurl;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getArea() {
		return area;
	}

	public void setIs_anchor(String is_anchor) {
		this.is_anchor = is_anchor;
	}

	public String get_voipaccount() {
		return _voipaccount;
	}

	public String get_subaccountsid() {
		return _subaccountsid;
	}
}
