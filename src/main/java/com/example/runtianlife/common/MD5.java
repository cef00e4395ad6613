package com.example.runtianlife.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of passwords and codes before they are sent.
 */
public class MD5 {

	/** The MD5 of buffer as 32 lower-case hex digits. */
	public static String getMessageDigest(byte[] buffer) {
		char[] hexDigits = "0123456789abcdef".toCharArray();
		try {
			byte[] md = MessageDigest.getInstance("MD5").digest(buffer);
			char[] str = new char[md.length * 2];
			int k = 0;
			for (byte b : md) {
				str[k++] = hexDigits[b >>> 4 & 0xf];
				str[k++] = hexDigits[b & 0xf];
			}
			return new String(str);
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}
}
