/*
 * Rounds money amounts to two decimals with BigDecimal half-up rounding and returns either a plain
 * string or the rounded double. BigDecimal.valueOf goes through the double's shortest decimal
 * text, so 2.675 rounds to 2.68 rather than being pulled down by its binary value.
 */
package com.ixmeren.emall.app.android.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money amounts: two decimals, rounded half up, always with '.' as the separator.
 */
public class NumberUtil {

	/**
	 * 12 gives "12.00", 3.456 gives "3.46".
	 */
	public static String format(double number) {
		// toPlainString never switches to exponent form, and setScale(2) keeps trailing zeros,
		// which is why 12 comes out as "12.00".
		return BigDecimal.valueOf(number).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * The value rounded to two decimals, so amounts can be compared and summed as shown.
	 */
	public static double formatToDouble(double number) {
		return BigDecimal.valueOf(number).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}
}
