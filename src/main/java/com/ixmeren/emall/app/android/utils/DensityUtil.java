/*
 * Converts between density-independent units and pixels using the display metrics of the given
 * context.
 */
package com.ixmeren.emall.app.android.utils;

import android.content.Context;

/**
 * dp / sp to pixel conversions by the display density, rounded to the nearest pixel.
 */
public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds half up; for example, 3 dp at density 1.5 is 4.5 and
		// becomes 5.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2sp(Context context, float pxValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}
}
