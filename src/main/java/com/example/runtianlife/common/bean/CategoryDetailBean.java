/*
 * Maps the whole reply of a details request. fastjson fills it through the setters: errorCode for
 * the status and info for the single item. InfoBean is Serializable so that one activity or
 * service can be handed to another screen inside an Intent.
 */
package com.example.runtianlife.common.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Whole reply of "activicyDetails" / "serviceDetails", parsed by fastjson (through the setters).
 */
public class CategoryDetailBean {
	/**
	 * The status is kept as the text the server sends, so callers compare strings and not numbers.
	 */
	private String errorCode;
	/**
	 * This is a single object, not a list, unlike the category reply's info.
	 */
	private InfoBean info;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public InfoBean getInfo() {
		return info;
	}

	public void setInfo(InfoBean info) {
		this.info = info;
	}

	/**
	 * One published activity or service. Passed to the edit screens as the extra "data".
	 */
	public static class InfoBean implements Serializable {
		/**
		 * Fixed at 1 so that an InfoBean serialized into an Intent reads back in the same app
		 * build even if the compiler's computed id would differ.
		 */
		private static final long serialVersionUID = 1L;
		private String activityId;
		private String typeId;
		private String activityTitile;//标题(sic)
		private String activityContent;
		/**
		 * Holds both ends in one string separated by a comma, as "start,end". Readers split it on
		 * the comma to get the two days.
		 */
		private String activityDay;//"开始,结束"
		/**
		 * Declared as ArrayList rather than List, so the field's type is itself Serializable when
		 * the bean is put in an Intent.
		 */
		private ArrayList<String> activityPic;//图片相对路径
		private String address;
		private String area;
		private String companyName;
		private String name;
		private String phoneNum;
		/**
		 * Seconds since the Unix epoch, kept as text. Multiply by 1000 before building a Java Date
		 * from it.
		 */
		private String publishTime;//Unix 秒
		/**
		 * Only the value 1 means certified, and any other number means not.
		 */
		private int isAttest;//1 = 已认证

		public String getActivityId() {
			return activityId;
		}

		public void setActivityId(String activityId) {
			this.activityId = activityId;
		}

		public String getTypeId() {
			return typeId;
		}

		public void setTypeId(String typeId) {
			this.typeId = typeId;
		}

		public String getActivityTitile() {
			return activityTitile;
		}

		public void setActivityTitile(String activityTitile) {
			this.activityTitile = activityTitile;
		}

		public String getActivityContent() {
			return activityContent;
		}

		public void setActivityContent(String activityContent) {
			this.activityContent = activityContent;
		}

		public String getActivityDay() {
			return activityDay;
		}

		public void setActivityDay(String activityDay) {
			this.activityDay = activityDay;
		}

		public ArrayList<String> getActivityPic() {
			return activityPic;
		}

		public void setActivityPic(ArrayList<String> activityPic) {
			this.activityPic = activityPic;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getArea() {
			return area;
		}

		public void setArea(String area) {
			this.area = area;
		}

		public String getCompanyName() {
			return companyName;
		}

		public void setCompanyName(String companyName) {
			this.companyName = companyName;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPhoneNum() {
			return phoneNum;
		}

		public void setPhoneNum(String phoneNum) {
			this.phoneNum = phoneNum;
		}

		public String getPublishTime() {
			return publishTime;
		}

		public void setPublishTime(String publishTime) {
			this.publishTime = publishTime;
		}

		public int getIsAttest() {
			return isAttest;
		}

		public void setIsAttest(int isAttest) {
			this.isAttest = isAttest;
		}
	}
}
