/*
 * Derives layout sizes from the screen's pixel metrics and locates the cache folder on external
 * storage. The height and width helpers all read getScreenMetrics fresh on each call. The two
 * product-image sizes pick from fixed buckets so that requested image URLs match sizes the server
 * has. getCacheBasePath creates the base folder that other caches, such as the browse history,
 * build on.
 */
package com.ixmeren.emall.app.android.utils;

import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * Screen-derived sizes and the cache folder. Sizes are read from the context's display metrics on
 * each call, so they follow the current orientation.
 */
public class CacheUtil {

	/**
	 * All cached files (images, history, cart, downloads, logs) live under
	 * <external storage>/ixmeren/cache, next to the crash log folder <external storage>/ixmeren/.log.
	 */
	private static final String CACHE_DIR = "ixmeren" + File.separator + "cache";

	public static int[] getScreenMetrics(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	public static int getScreenWidth(Context context) {
		return getScreenMetrics(context)[0];
	}

	public static int getScreenHeight(Context context) {
		return getScreenMetrics(context)[1];
	}

	/**
	 * 标题栏高度: 98 px on a 1280 px high screen, scaled with the screen height (the same rule
	 * MLWApplication uses for navBarHeight).
	 */
	public static int getTitleHeight(Context context) {
		// Integer math truncates; for example, a 1920 px high screen gives 1920*98/1280 = 147. In
		// landscape the smaller height gives a smaller bar.
		return getScreenHeight(context) * 98 / 1280;
	}

	/**
	 * 馆 (pavilion) tab strip height: 76 px on a 1280 px high screen, the tab bar rule of
	 * MLWApplication.
	 */
	public static int getGuanTitleHeight(Context context) {
		// For example, a 1920 px high screen gives 1920*76/1280 = 114.
		return getScreenHeight(context) * 76 / 1280;
	}

	/**
	 * Pixel size of a product image in lists, one of the sizes the image server offers (url + size
	 * + "x" + size + ".jpg"). Same buckets as the home page products: below 480 px wide 160, below
	 * 800 px 200, otherwise 450.
	 */
	public static int getProdWidthList1(Context context) {
		// This uses the current width, so the bucket can change on rotation; for example, a 720 px
		// wide screen gives 200.
		int width = getScreenWidth(context);
		if (width < 480) {
			return 160;
		} else if (width < 800) {
			return 200;
		}
		return 450;
	}

	/**
	 * Pixel size of an image shown across the whole screen width (product banner), by the short
	 * side: up to 360 px 320, up to 540 px 450, up to 768 px 640, otherwise 800.
	 */
	public static int getProdWidthMatch(Context context) {
		int[] metrics = getScreenMetrics(context);
		// The short side does not change with orientation, so a 1080x1920 screen always gets 800
		// and a 720x1280 screen always gets 640.
		int shortSide = Math.min(metrics[0], metrics[1]);
		if (shortSide <= 360) {
			return 320;
		} else if (shortSide <= 540) {
			return 450;
		} else if (shortSide <= 768) {
			return 640;
		}
		return 800;
	}

	/**
	 * The folder is created when missing. Its path carries no trailing separator.
	 */
	public static File getCacheBasePath() {
		File base = new File(Environment.getExternalStorageDirectory(), CACHE_DIR);
		if (!base.exists()) {
			base.mkdirs();
		}
		return base;
	}
}
