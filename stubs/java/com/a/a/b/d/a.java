// Stands in for the obfuscated BaseImageDownloader of universal-image-loader.
package com.a.a.b.d;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

public class a extends BaseImageDownloader {

	public a(Context context) {
		super(context);
	}

	/** getStream(String, Object) */
	public InputStream a(String imageUri, Object extra) throws IOException {
		return getStream(imageUri, extra);
	}
}
