package com.example.runtianlife.common;

import android.content.Context;

import java.io.File;

/**
 * Folder of the pictures kept for a server picture address (runtian/cache on the SD card, or the
 * app's cache folder without one).
 */
public class FileCache {
	private File cacheDir;

	public FileCache(Context context) {
		String sdPath = OperationSDCard.getSDPath();
		if (!sdPath.equals("")) {
			cacheDir = new File(sdPath, "runtian/cache");
		} else {
			cacheDir = context.getCacheDir();
		}
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	/** The file kept for url, named by its hash code; it exists only once it has been saved. */
	public File getFile(String url) {
		return new File(cacheDir, String.valueOf(url.hashCode()));
	}
}
