// Stands in for Umeng social's UMImage: an image to share, given by URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	final String url;
	String thumbUrl;

	public UMImage(Context context, String url) {
		this.url = url;
	}

	/** setThumb(String) */
	public void c(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}
}
