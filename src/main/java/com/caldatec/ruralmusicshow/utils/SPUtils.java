package com.caldatec.ruralmusicshow.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Writes values into the music-show preferences file.
 */
public class SPUtils {

	public static final String FILE_NAME = "share_data";

	private SPUtils() {
	}

	/**
	 * Stores value under key, as a String, Integer, Boolean, Float or Long (anything else as its
	 * text).
	 */
	public static void put(Context context, String key, Object value) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			editor.putString(key, String.valueOf(value));
		}
		editor.apply();
	}
}
