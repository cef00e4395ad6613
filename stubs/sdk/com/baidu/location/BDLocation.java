package com.baidu.location;

/**
 * Stand-in for Baidu location's result, which no registry serves. Written from MyLocationListener, which reads
 * the kind of fix and the address or city. The numbers of the kinds are this stand-in's own. Nothing in the
 * app starts a LocationClient, so no BDLocation is ever made.
 */
public class BDLocation {
	public static final int TypeGpsLocation = 1;
	public static final int TypeNetWorkLocation = 2;
	public static final int TypeOffLineLocation = 3;
	public static final int TypeServerError = 4;
	public static final int TypeNetWorkException = 5;
	public static final int TypeCriteriaException = 6;

	private int locType;
	private String city;
	private String addrStr;

	public int getLocType() {
		return locType;
	}

	public String getCity() {
		return city;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
