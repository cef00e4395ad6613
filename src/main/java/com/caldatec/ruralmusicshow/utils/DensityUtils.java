package com.caldatec.ruralmusicshow.utils;

import android.content.Context;

/**
 * Converts between pixels and density-independent pixels.
 */
public class DensityUtils {

	private DensityUtils() {
	}

	public static float px2dp(Context context, float pxVal) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return pxVal / scale;
	}
}
