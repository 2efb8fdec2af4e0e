/*
 * Checks a receiver name against one precompiled pattern. A null name and an empty string both
 * fail, since the pattern needs at least one character.
 */
package com.ixmeren.emall.app.android.utils;

import java.util.regex.Pattern;

public class StringUtil {

	/**
	 * 收货人姓名: Chinese characters, Latin letters, spaces and the name dot "·" only.
	 */
	private static final Pattern USER_NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z·\\s]+$");

	public static boolean isUserName(String name) {
		return name != null && USER_NAME.matcher(name).matches();
	}
}
