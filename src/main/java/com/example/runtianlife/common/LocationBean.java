/*
 * Holds one place as two text forms of the address, its province, city and district names, and a
 * latitude and lontitude pair; each field is read and written only through its getter and setter.
 */
package com.example.runtianlife.common;

/**
 * The place the user is at (located or picked): Mapplication.locationBean.
 */
public class LocationBean {
	private String addr;
	private String address;
	private String province;
	private String city;
	private String district;
	/**
	 * Both coordinates are primitive doubles, so they read 0.0 until their setters are called, and
	 * a place that was never located carries 0.0, 0.0.
	 */
	private double latitude;
	private double lontitude;

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getAddress() {
		return address;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLontitude() {
		return lontitude;
	}

	public void setLontitude(double lontitude) {
		this.lontitude = lontitude;
	}
}
