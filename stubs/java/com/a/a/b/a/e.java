// Stands in for the obfuscated ImageLoadingListener of universal-image-loader; e_2 hands these
// callbacks on from the library's ImageLoadingListener.
package com.a.a.b.a;

import android.graphics.Bitmap;
import android.view.View;

public interface e {

	void onLoadingStarted(String imageUri, View view);

	void onLoadingFailed(String imageUri, View view, c failReason);

	void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

	void onLoadingCancelled(String imageUri, View view);
}
