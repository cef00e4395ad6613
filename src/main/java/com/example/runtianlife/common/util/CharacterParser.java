package com.example.runtianlife.common.util;

import java.io.UnsupportedEncodingException;

/**
 * Chinese to pinyin for the letter index of the friend and contact lists.
 */
public class CharacterParser {
	private static CharacterParser instance;

	/**
	 * The common characters (GB2312 level 1, 0xB0A1..0xD7F9) are in pinyin order; each of these
	 * codes is the first character whose pinyin starts with the letter beside it.
	 */
	private static final int[] CODES = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1,
			0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
			0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA };
	private static final char[] LETTERS = "abcdefghjklmnopqrstwxyz".toCharArray();

	public static CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	/**
	 * The spelling of chs, each common Chinese character giving the first letter of its pinyin
	 * (lower case); other characters stay as they are.
	 */
	public String getSelling(String chs) {
		StringBuilder sb = new StringBuilder();
		for (char c : chs.toCharArray()) {
			sb.append(initial(c));
		}
		return sb.toString();
	}

	private char initial(char c) {
		if (c < 0x80) {
			return c;
		}
		try {
			byte[] b = String.valueOf(c).getBytes("GB2312");
			if (b.length == 2) {
				int code = (b[0] & 0xff) << 8 | (b[1] & 0xff);
				for (int i = 0; i < LETTERS.length; i++) {
					if (code >= CODES[i] && code < CODES[i + 1]) {
						return LETTERS[i];
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return c;
	}
}
