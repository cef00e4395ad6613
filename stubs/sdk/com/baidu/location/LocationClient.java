package com.baidu.location;

/**
 * Stand-in for Baidu location's client, which no registry serves. The app only declares one (WeStoreFrag, left
 * null) and sets its options in initLocation, which nothing calls; it never starts one, so the stand-in
 * locates nothing and delivers no location.
 */
public class LocationClient {
	private LocationClientOption option;

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}
}
