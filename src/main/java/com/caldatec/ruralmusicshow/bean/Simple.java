package com.caldatec.ruralmusicshow.bean;

/**
 * Reply envelope of the music-show server (Gson): errorCode, "0" on success; the other replies
 * extend it with their info.
 */
public class Simple {
	private String errorCode;

	public String getErrorCode() {
		return errorCode;
	}
}
