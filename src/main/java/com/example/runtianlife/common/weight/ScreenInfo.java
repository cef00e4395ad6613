package com.example.runtianlife.common.weight;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size of the given context, in pixels. The date pickers size their wheel text from the
 * height.
 */
public class ScreenInfo {
	private DisplayMetrics dm;

	public ScreenInfo(Context context) {
		dm = context.getResources().getDisplayMetrics();
	}

	public int getWidth() {
		return dm.widthPixels;
	}

	public int getHeight() {
		return dm.heightPixels;
	}
}
