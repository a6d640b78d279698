/*
 * Provides null-tolerant string checks, today's weekday and date in Chinese, and reads manifest
 * meta-data and the app version name through the PackageManager.
 */
package com.ralvitix.app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串工具类
 */
public class StringUtils {

	public static boolean isEmpty(String s) {
		// Whitespace counts as content here; isBlank treats it as empty.
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	// 只含空白也算空
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	// null 转为 ""
	public static String deleteNull(String s) {
		return s == null ? "" : s;
	}

	// 今天是星期几，如“星期一”
	public static String getWeek() {
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives the index
		// into the string: Monday is 2, which gives index 1.
		return "星期" + "日一二三四五六".charAt(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1);
	}

	// 今天的日期
	public static String getData() {
		return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date());
	}

	// 读取 AndroidManifest 中 application 的 meta-data，没有时返回 null
	public static String getMetaValue(Context context, String key) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// toString also handles non-string meta-data such as integers; a missing key or a
			// failed lookup gives null.
			if (ai.metaData != null && ai.metaData.get(key) != null) {
				return ai.metaData.get(key).toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Returns an empty string, not null, when the package lookup fails.
			return "";
		}
	}
}
