/*
 * Small bitmap helpers that decode a stream and close it, and scale a bitmap to a width while
 * keeping its aspect ratio.
 */
package com.ixmeren.emall.app.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

	/**
	 * Decodes the stream and closes it. Null when it holds no decodable image.
	 */
	public static Bitmap getBitmap(InputStream is) {
		try {
			return BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				// nothing left to do with the stream
			}
		}
	}

	/**
	 * Scales the bitmap to the given width, keeping its proportions. A bitmap already that wide is
	 * returned itself.
	 */
	public static Bitmap createScaledBitmap(Bitmap bitmap, int width) {
		// The height follows the width ratio with integer truncation; for example, 800x600 scaled
		// to width 400 gives 400x300. Filtering is on for a smoother result.
		int height = bitmap.getHeight() * width / bitmap.getWidth();
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
