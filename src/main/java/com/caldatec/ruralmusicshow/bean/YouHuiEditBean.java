/*
 * Request bean for editing an already published activity or service: setters fill it, and only the
 * picture list can be read back, so a caller can add to it after setting it.
 */
package com.caldatec.ruralmusicshow.bean;

import java.util.List;

/**
 * Changes to a published activity or service, posted like YouHuiPublishBean but naming the
 * activityId it replaces (no region or category).
 */
public class YouHuiEditBean {
	private String activityId;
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
	 * The edited set of pictures; getActivityPicss returns this same list, so changes made through
	 * it go into the request.
	 */
	private List<String> activityPicss;

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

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

	public List<String> getActivityPicss() {
		return activityPicss;
	}

	public void setActivityPicss(List<String> activityPicss) {
		this.activityPicss = activityPicss;
	}
}
