// Stands in for the obfuscated DisplayImageOptions (com.a.a.b.c) of universal-image-loader and its
// Builder (c_2.a); the builder is the library's DisplayImageOptions.Builder under the short names.
package com.a.a.b;

import android.graphics.Bitmap;
import android.os.Handler;

import com.a.a.b.a.g;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

public class c_2 {

	final DisplayImageOptions options;

	c_2(DisplayImageOptions options) {
		this.options = options;
	}

	public static class a extends DisplayImageOptions.Builder {

		/** showImageOnLoading(int) */
		public a b(int imageRes) {
			showImageOnLoading(imageRes);
			return this;
		}

		/** showImageForEmptyUri(int) */
		public a c(int imageRes) {
			showImageForEmptyUri(imageRes);
			return this;
		}

		/** showImageOnFail(int) */
		public a d(int imageRes) {
			showImageOnFail(imageRes);
			return this;
		}

		/** resetViewBeforeLoading(boolean) */
		public a a(boolean reset) {
			resetViewBeforeLoading(reset);
			return this;
		}

		/** cacheInMemory(boolean) */
		public a b(boolean cache) {
			cacheInMemory(cache);
			return this;
		}

		/** cacheOnDisk(boolean) */
		public a c(boolean cache) {
			cacheOnDisk(cache);
			return this;
		}

		/** imageScaleType(ImageScaleType) */
		public a a(g scaleType) {
			imageScaleType(scaleType.type);
			return this;
		}

		/** bitmapConfig(Bitmap.Config) */
		public a a(Bitmap.Config config) {
			bitmapConfig(config);
			return this;
		}

		/** displayer(BitmapDisplayer) */
		public a a(BitmapDisplayer displayer) {
			displayer(displayer);
			return this;
		}

		/** handler(Handler) */
		public a a(Handler handler) {
			handler(handler);
			return this;
		}

		/** build() */
		public c_2 d() {
			return new c_2(build());
		}
	}
}
