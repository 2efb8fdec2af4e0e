// Stands in for the obfuscated FadeInBitmapDisplayer of universal-image-loader (its static animate).
package com.a.a.b.c;

import android.view.View;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class b {

	/** FadeInBitmapDisplayer.animate(View, int) */
	public static void a(View imageView, int durationMillis) {
		FadeInBitmapDisplayer.animate(imageView, durationMillis);
	}
}
