// Stands in for the obfuscated ImageLoaderConfiguration (com.a.a.b.f) of universal-image-loader and
// its Builder (f_2.a); the builder is the library's ImageLoaderConfiguration.Builder under the short names.
package com.a.a.b;

import android.content.Context;

import com.a.a.b.a.m;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class f_2 {

	final ImageLoaderConfiguration configuration;

	f_2(ImageLoaderConfiguration configuration) {
		this.configuration = configuration;
	}

	public static class a extends ImageLoaderConfiguration.Builder {

		public a(Context context) {
			super(context);
		}

		/** denyCacheImageMultipleSizesInMemory() */
		public a a() {
			denyCacheImageMultipleSizesInMemory();
			return this;
		}

		/** diskCacheFileNameGenerator(FileNameGenerator) */
		public a a(FileNameGenerator generator) {
			diskCacheFileNameGenerator(generator);
			return this;
		}

		/** memoryCacheExtraOptions(int, int) */
		public a a(int maxImageWidth, int maxImageHeight) {
			memoryCacheExtraOptions(maxImageWidth, maxImageHeight);
			return this;
		}

		/** threadPoolSize(int) */
		public a a(int poolSize) {
			threadPoolSize(poolSize);
			return this;
		}

		/** threadPriority(int) */
		public a b(int priority) {
			threadPriority(priority);
			return this;
		}

		/** memoryCacheSizePercentage(int) */
		public a d(int percentage) {
			memoryCacheSizePercentage(percentage);
			return this;
		}

		/** defaultDisplayImageOptions(DisplayImageOptions) */
		public a a(c_2 options) {
			defaultDisplayImageOptions(options.options);
			return this;
		}

		/** tasksProcessingOrder(QueueProcessingType) */
		public a a(m type) {
			tasksProcessingOrder(type.type);
			return this;
		}

		/** build() */
		public f_2 c() {
			return new f_2(build());
		}
	}
}
