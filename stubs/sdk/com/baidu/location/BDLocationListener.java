package com.baidu.location;

/**
 * Stand-in for Baidu location's callback, which no registry serves (implemented by MyLocationListener).
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
