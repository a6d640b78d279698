/*
 * Validates phone numbers and school names against precompiled regexes after trimming; null is
 * rejected.
 */
package com.ralvitix.app.util;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class Validator {

	/** 手机号：1开头的11位数字 */
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

	/** 学校名：以中学、学校或附中结尾 */
	private static final Pattern SCHOOL = Pattern.compile("^.+(中学|学校|附中)$");

	public static boolean checkPhoneNumber(String phone) {
		// matches() needs the whole string to fit, so "12345678901" passes and "+8612345678901"
		// fails.
		return phone != null && PHONE.matcher(phone.trim()).matches();
	}

	public static boolean validSchoolName(String name) {
		// The ".+" needs at least one character before the suffix, so a bare suffix fails.
		return name != null && SCHOOL.matcher(name.trim()).matches();
	}
}
