// Stands in for the obfuscated ImageLoader of universal-image-loader (com.a.a.b.e). Every call is
// handed to com.nostra13.universalimageloader.core.ImageLoader.getInstance(), so this name and the
// library's own name share the one loader that MLWApplication sets up.
package com.a.a.b;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.a.a.b.a.c;
import com.a.a.b.a.e;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

public class e_2 {

	private static final e_2 INSTANCE = new e_2();

	/** getInstance() */
	public static e_2 a() {
		return INSTANCE;
	}

	private static ImageLoader loader() {
		return ImageLoader.getInstance();
	}

	/** init(ImageLoaderConfiguration) */
	public void a(f_2 config) {
		loader().init(config.configuration);
	}

	/** displayImage(String, ImageView) */
	public void a(String uri, ImageView imageView) {
		loader().displayImage(uri, imageView);
	}

	/** displayImage(String, ImageView, ImageLoadingListener) */
	public void a(String uri, ImageView imageView, e listener) {
		loader().displayImage(uri, imageView, wrap(listener));
	}

	/** displayImage(String, ImageView, DisplayImageOptions, ImageLoadingListener) */
	public void a(String uri, ImageView imageView, c_2 options, e listener) {
		loader().displayImage(uri, imageView, options == null ? null : options.options, wrap(listener));
	}

	/** loadImageSync(String) */
	public Bitmap a(String uri) {
		return loader().loadImageSync(uri);
	}

	/** Drops the image of this URI from the memory and disk caches, so the next load fetches it again (no URI: nothing cached). */
	public void b(String uri) {
		if (uri == null) {
			return;
		}
		MemoryCacheUtils.removeFromCache(uri, loader().getMemoryCache());
		DiskCacheUtils.removeFromCache(uri, loader().getDiskCache());
	}

	private static ImageLoadingListener wrap(final e listener) {
		if (listener == null) {
			return null;
		}
		return new ImageLoadingListener() {
			public void onLoadingStarted(String imageUri, View view) {
				listener.onLoadingStarted(imageUri, view);
			}

			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				listener.onLoadingFailed(imageUri, view, new c(failReason));
			}

			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				listener.onLoadingComplete(imageUri, view, loadedImage);
			}

			public void onLoadingCancelled(String imageUri, View view) {
				listener.onLoadingCancelled(imageUri, view);
			}
		};
	}
}
