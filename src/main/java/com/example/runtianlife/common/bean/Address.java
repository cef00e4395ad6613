/*
 * Carries one delivery address between Gson, screens and Intents. Parceling writes the twelve
 * fields in a fixed order, and CREATOR reads them back in that same order. Fields are accessed
 * through getters and setters, except in the creator, which assigns them directly.
 */
package com.example.runtianlife.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A delivery address ("getAddrs", Gson); Mapplication.address is the current one. address is the
 * whole text shown, addr the street part, locationaddr the place picked on the map. lat/lng are
 * numeric strings. Parcelable: passed in Intents as "address" and kept inside OrderBean/EditOrderBean.
 */
public class Address implements Parcelable {
	private int id;
	private String name;//收货人
	private String phone_phone;//收货人电话
	private String province;
	private String city;
	private String area;
	private String addr;//详细地址
	private String address;//完整地址
	private String locationaddr;//定位地址
	private String lat;
	private String lng;
	/**
	 * Only the value 1 marks the default address. Any other value, including the 0 a missing key
	 * leaves, means not default.
	 */
	private int isDefault;//1 = 默认地址

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone_phone() {
		return phone_phone;
	}

	public void setPhone_phone(String phone_phone) {
		this.phone_phone = phone_phone;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLocationaddr() {
		return locationaddr;
	}

	public void setLocationaddr(String locationaddr) {
		this.locationaddr = locationaddr;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcel carries only ints and strings, and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This field order is the parcel format, and createFromParcel must read in exactly the
		// same order. A field added in one place and not the other, or at a different position,
		// shifts every later field.
		dest.writeInt(this.id);
		dest.writeString(this.name);
		dest.writeString(this.phone_phone);
		dest.writeString(this.province);
		dest.writeString(this.city);
		dest.writeString(this.area);
		dest.writeString(this.addr);
		dest.writeString(this.address);
		dest.writeString(this.locationaddr);
		dest.writeString(this.lat);
		dest.writeString(this.lng);
		dest.writeInt(this.isDefault);
	}

	public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
		@Override
		public Address createFromParcel(Parcel source) {
			// The creator assigns the fields directly instead of through setters, reading two ints
			// and ten strings in the order writeToParcel wrote them.
			Address address = new Address();
			address.id = source.readInt();
			address.name = source.readString();
			address.phone_phone = source.readString();
			address.province = source.readString();
			address.city = source.readString();
			address.area = source.readString();
			address.addr = source.readString();
			address.address = source.readString();
			address.locationaddr = source.readString();
			address.lat = source.readString();
			address.lng = source.readString();
			address.isDefault = source.readInt();
			return address;
		}

		@Override
		public Address[] newArray(int size) {
			// Used by the framework when it unparcels arrays of Address. The slots start as null.
			return new Address[size];
		}
	};
}
