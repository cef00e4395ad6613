package com.caldatec.ruralmusicshow.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SD-card file helper for downloaded media. Every path given to it is relative to getSDPATH(),
 * which ends with "/".
 */
public class FileUtils {

	/** Folder, under the SD card, of the downloaded videos. */
	private static final String OLD_VIDEO_DIR = "ruralmusicshow/video/";

	private String SDPATH;

	public FileUtils() {
		SDPATH = Environment.getExternalStorageDirectory() + "/";
	}

	public String getSDPATH() {
		return SDPATH;
	}

	/**
	 * The folder of downloaded videos, relative to getSDPATH(), ending with "/".
	 */
	public String getOldVideopath() {
		return OLD_VIDEO_DIR;
	}

	public File createSDDir(String dirName) {
		File dir = new File(SDPATH + dirName);
		dir.mkdirs();
		return dir;
	}

	public boolean isFileExist(String fileName) {
		return new File(SDPATH + fileName).exists();
	}

	public boolean deleteFile(String fileName) {
		return new File(SDPATH + fileName).delete();
	}

	/**
	 * Copies input into the file at path; returns the file, or null when it could not be written.
	 */
	public File write2SDFromInput(String path, InputStream input) {
		File file = new File(SDPATH + path);
		OutputStream output = null;
		try {
			output = new FileOutputStream(file);
			byte[] buffer = new byte[4 * 1024];
			int len;
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
			output.flush();
		} catch (IOException e) {
			e.printStackTrace();
			file = null;
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}
}
