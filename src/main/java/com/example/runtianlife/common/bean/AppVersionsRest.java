/*
 * Carries app version data as strings (version number and name, description, publish time, file
 * name and download URL) and is Parcelable so it can be passed between Android components.
 */
package com.example.runtianlife.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AppVersionsRest implements Parcelable {
	private String versionsnum;
	private String versionsname;
	private String description;
	private String publishtime;
	private String appfilename;
	private String appurl;

	/**
	 * Accessor names are camel-cased (VersionsNum) while the field is all lower case, so a mapper
	 * that works on fields sees different names from one that works on accessors.
	 */
	public String getVersionsNum() {
		return versionsnum;
	}

	public void setVersionsNum(String versionsNum) {
		this.versionsnum = versionsNum;
	}

	public String getVersionsName() {
		return versionsname;
	}

	public void setVersionsName(String versionsname) {
		this.versionsname = versionsname;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAppFileName() {
		return appfilename;
	}

	public void setAppFileName(String appfilename) {
		this.appfilename = appfilename;
	}

	public String getAppUrl() {
		return appurl;
	}

	public void setAppUrl(String appurl) {
		this.appurl = appurl;
	}

	public String getPublishTime() {
		return publishtime;
	}

	public void setPublishTime(String publishtime) {
		this.publishtime = publishtime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeString(versionsnum);
		dest.writeString(versionsname);
		dest.writeString(description);
		dest.writeString(publishtime);
		dest.writeString(appfilename);
		dest.writeString(appurl);

	}

	public static final Creator<AppVersionsRest> CREATOR = new Creator<AppVersionsRest>() {
		@Override
		public AppVersionsRest createFromParcel(Parcel source) {
			AppVersionsRest versonBean = new AppVersionsRest();
			versonBean.versionsnum = source.readString();
			versonBean.versionsname = source.readString();
			versonBean.description = source.readString();
			versonBean.publishtime = source.readString();
			versonBean.appfilename = source.readString();
			versonBean.appurl = source.readString();

			return versonBean;
		}

		@Override
		public AppVersionsRest[] newArray(int size) {
			return new AppVersionsRest[size];
		}

	};

}
