/*
 * Once a waterfall image loads, sets the view's height so the bitmap keeps its aspect ratio at the
 * adapter's itemWidth, replacing the estimate getView made. The start, failure and cancellation
 * callbacks leave the view as it is.
 */
package com.ixmeren.emall.app.android.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixmeren.emall.app.android.view.pla.ScaleImageView;

class WaterfallImageListener implements ImageLoadingListener {

	final WaterfallAdapter adapter;

	WaterfallImageListener(WaterfallAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		int w = loadedImage.getWidth(), h = loadedImage.getHeight();
		// E.g. a 400x600 bitmap with itemWidth 336 gives 600 * 336 / 400 = 504; a bitmap of width
		// 0 throws ArithmeticException.
		int scaleH = h * adapter.itemWidth / w;
		ScaleImageView imageView = (ScaleImageView) view;
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageHeight(scaleH);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

}
