/*
 * Formats and parses dates with SimpleDateFormat patterns. A new formatter is created for each
 * call, so no formatter is ever shared between threads.
 */
package com.ixmeren.emall.app.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text in the device's time zone. Times given as numbers are milliseconds since 1970.
 */
public class DateUtil {

	private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
	private static final String DATE_PATTERN = "yyyy-MM-dd";

	/**
	 * Returns null when the text does not match the pattern or is null.
	 */
	public static Date parseToDate(String text, String pattern) {
		if (text == null) {
			return null;
		}
		try {
			// Parsing is lenient and stops at the end of the match. An out-of-range month
			// therefore rolls over instead of failing, and the date-only pattern accepts a full
			// date-time text and drops the time.
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String formatDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss"
	 */
	public static String getDateTimeStr(Date date) {
		return formatDate(date, DATE_TIME_PATTERN);
	}

	public static String getDateTimeStr(long time) {
		return getDateTimeStr(new Date(time));
	}

	/**
	 * "yyyy-MM-dd"
	 */
	public static String getDateStr(Date date) {
		return formatDate(date, DATE_PATTERN);
	}

	public static String getDateStr(long time) {
		return getDateStr(new Date(time));
	}
}
