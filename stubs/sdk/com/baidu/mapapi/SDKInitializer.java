package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for Baidu map's initializer, which no registry serves. Mapplication calls it at start; the app
 * shows no map, so there is nothing to set up.
 */
public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
