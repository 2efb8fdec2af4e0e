/*
 * Validates e-mail and mainland mobile number formats with precompiled patterns, and treats null
 * as invalid.
 */
package com.ixmeren.emall.app.android.utils;

import java.util.regex.Pattern;

/**
 * Input checks for accounts and addresses.
 */
public class CheckUtil {

	/**
	 * The domain must contain a dot and end in at least two letters, so a domain without a dot, or
	 * with a one-letter ending, fails.
	 */
	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/**
	 * 中国大陆手机号: 11 digits starting with 13-19.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	/**
	 * null becomes "".
	 */
	public static String changeNull2Str(String str) {
		return str == null ? "" : str;
	}
}
