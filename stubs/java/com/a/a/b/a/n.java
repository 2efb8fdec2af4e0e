// Stands in for the obfuscated SimpleImageLoadingListener of universal-image-loader: a listener
// whose callbacks do nothing until a subclass overrides them.
package com.a.a.b.a;

import android.graphics.Bitmap;
import android.view.View;

public class n implements e {

	public void onLoadingStarted(String imageUri, View view) {
	}

	public void onLoadingFailed(String imageUri, View view, c failReason) {
	}

	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}

	public void onLoadingCancelled(String imageUri, View view) {
	}
}
