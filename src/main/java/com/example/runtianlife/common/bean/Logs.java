package com.example.runtianlife.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tracking line of an order (element of OrderDetails.logs, Gson): when and what happened.
 * Parcelable: the list goes to LogsActivity as the extra "logs".
 */
public class Logs implements Parcelable {
	private String time;
	private String context;//物流信息(sic)

	public String getTime() {
		return time;
	}

	public String getContext() {
		return context;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.time);
		dest.writeString(this.context);
	}

	public static final Parcelable.Creator<Logs> CREATOR = new Parcelable.Creator<Logs>() {
		@Override
		public Logs createFromParcel(Parcel source) {
			Logs logs = new Logs();
			logs.time = source.readString();
			logs.context = source.readString();
			return logs;
		}

		@Override
		public Logs[] newArray(int size) {
			return new Logs[size];
		}
	};
}
