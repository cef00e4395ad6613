/*
 * Returns the external storage root when storage is mounted and an empty string otherwise, so
 * callers must test for empty before building paths.
 */
package com.example.runtianlife.common;

import android.os.Environment;

public class OperationSDCard {
	public static String getSDPath() {

		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);   //判断sd卡是否存在

		if (sdCardExist) {
			return Environment.getExternalStorageDirectory().toString();
		} else {
			return "";
		}
	}

}
