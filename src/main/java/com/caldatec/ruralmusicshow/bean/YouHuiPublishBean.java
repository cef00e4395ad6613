/*
 * Request bean for a new activity or service: setters fill the text fields, the region and the two
 * category ids, and only the picture list has a getter. Unlike the edit bean it carries no
 * activityId, because the server creates a new record.
 */
package com.caldatec.ruralmusicshow.bean;

import java.util.List;

/**
 * A new activity or service ("publishActivity" / "publishService"); every field goes out as a form
 * field, activityPicss holds the pictures.
 */
public class YouHuiPublishBean {
	private String activityTitle;
	private String activityContent;
	/**
	 * Start and end are packed into one string, separated by a comma.
	 */
	private String activityDay;//"开始,结束"
	private String address;
	private String name;
	private String phoneNum;
	private String companyName;
	/**
	 * Province, city and county give the region the new entry is listed under.
	 */
	private String province;
	private String city;
	private String county;
	private String pid;//大类
	private String cid;//小类
	/**
	 * getActivityPicss returns this same list, so pictures added through it are posted with the
	 * other fields.
	 */
	private List<String> activityPicss;

	public void setActivityTitle(String activityTitle) {
		this.activityTitle = activityTitle;
	}

	public void setActivityContent(String activityContent) {
		this.activityContent = activityContent;
	}

	public void setActivityDay(String activityDay) {
		this.activityDay = activityDay;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public List<String> getActivityPicss() {
		return activityPicss;
	}

	public void setActivityPicss(List<String> activityPicss) {
		this.activityPicss = activityPicss;
	}
}
