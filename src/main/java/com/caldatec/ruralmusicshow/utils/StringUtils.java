package com.caldatec.ruralmusicshow.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Text checks.
 */
public class StringUtils {

	private StringUtils() {
	}

	/**
	 * True for null or "".
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * True for null, "" or only white space.
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** Province codes, the first two digits of an ID-card number. */
	private static final String PROVINCES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,91,";
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * Checks a resident ID-card number (18 digits, the last may be X; or the old 15 digits):
	 * province code, date of birth and, for 18 digits, the check digit. Returns "" when it is
	 * valid, otherwise the reason to show.
	 */
	public static String IDCardValidate(String idCard) {
		if (idCard == null) {
			return "身份证号码不能为空";
		}
		String id = idCard.trim().toUpperCase();
		String birth;
		if (id.length() == 18) {
			if (!id.substring(0, 17).matches("\\d{17}") || !id.substring(17).matches("[0-9X]")) {
				return "身份证号码除最后一位外都应为数字";
			}
			birth = id.substring(6, 14);
		} else if (id.length() == 15) {
			if (!id.matches("\\d{15}")) {
				return "15位身份证号码都应为数字";
			}
			birth = "19" + id.substring(6, 12);
		} else {
			return "身份证号码长度应为15位或18位";
		}
		if (!PROVINCES.contains("," + id.substring(0, 2) + ",")) {
			return "身份证地区编码错误";
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		try {
			Date date = format.parse(birth);
			if (date.after(new Date()) || Integer.parseInt(birth.substring(0, 4)) < 1900) {
				return "身份证生日不在有效范围";
			}
		} catch (ParseException e) {
			return "身份证生日无效";
		}
		if (id.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (id.charAt(i) - '0') * WEIGHTS[i];
			}
			if (CHECK_CODES.charAt(sum % 11) != id.charAt(17)) {
				return "身份证无效，不是合法的身份证号码";
			}
		}
		return "";
	}
}
