/*
 * Formats epoch-millisecond times as text in the device's default time zone; the two fixed-pattern
 * helpers pass their pattern to getDate.
 */
package com.ralvitix.app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 毫秒时间转文字
 */
public class DateUtil {

	/**
	 * Makes a new SimpleDateFormat on every call, with the Chinese locale.
	 */
	public static String getDate(long dateLongValue, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(dateLongValue));
	}

	// 日期，如 2015-03-20
	public static String getDate(long dateLongValue) {
		return getDate(dateLongValue, "yyyy-MM-dd");
	}

	// 日期和时间以空格分开，如 2015-03-20 14:05
	public static String getDateTime(long dateLongValue) {
		return getDate(dateLongValue, "yyyy-MM-dd HH:mm");
	}
}
