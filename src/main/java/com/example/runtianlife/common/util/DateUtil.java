package com.example.runtianlife.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times from the server are Unix timestamps in seconds, as text.
 */
public class DateUtil {

	/** A timestamp in seconds as "yyyy-MM-dd HH:mm"; "" when it is not a number. */
	public static String timeStamp2Date(String seconds) {
		try {
			long ms = Long.parseLong(seconds.trim()) * 1000;
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(ms));
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * How long ago a timestamp in seconds was: "刚刚", "n分钟前", "n小时前", "n天前", and past 30
	 * days its date.
	 */
	public static String twoDateDistance(String seconds) {
		long then;
		try {
			then = Long.parseLong(seconds.trim());
		} catch (Exception e) {
			return "";
		}
		long distance = System.currentTimeMillis() / 1000 - then;
		if (distance < 60) {
			return "刚刚";
		} else if (distance < 3600) {
			return distance / 60 + "分钟前";
		} else if (distance < 24 * 3600) {
			return distance / 3600 + "小时前";
		} else if (distance < 30 * 24 * 3600) {
			return distance / (24 * 3600) + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(then * 1000));
	}

	/** The date text in format as a timestamp in seconds; "" when it does not parse. */
	public static String date2TimeStamp(String date, String format) {
		try {
			return String.valueOf(new SimpleDateFormat(format, Locale.CHINA).parse(date).getTime() / 1000);
		} catch (Exception e) {
			return "";
		}
	}

	/** True when the timestamp end is after start; false when either is not a number. */
	public static boolean TimeComparison(String start, String end) {
		try {
			return Long.parseLong(end) > Long.parseLong(start);
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
