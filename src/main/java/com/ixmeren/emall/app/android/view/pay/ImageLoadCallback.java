/*
 * Image-loading listener passed with each order line-item thumbnail request; on completion it
 * simply runs the fade-in behaviour inherited from its parent.
 */
package com.ixmeren.emall.app.android.view.pay;

import android.graphics.Bitmap;
import android.view.View;

import com.ixmeren.emall.app.android.adapter.FadeInImageLoadingListener;

class ImageLoadCallback extends FadeInImageLoadingListener {
	final OrderItemAdapter owner;

	ImageLoadCallback(OrderItemAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
	}
}
