/*
 * Adjusts a description image's scale type around loading: CENTER_INSIDE while the placeholder
 * shows, FIT_CENTER once the image arrives. The failure and cancellation callbacks do nothing, so
 * a failed load keeps CENTER_INSIDE with the fail placeholder.
 */
package com.ixmeren.emall.app.android.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ProdDescImageListener implements ImageLoadingListener {

	final ProdDescAdapter adapter;

	ProdDescImageListener(ProdDescAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		ImageView imageView = (ImageView) view;
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);// 占位图center_inside，完整显示且不放大
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The view is cast without a check, so this listener must only be given ImageView targets.
		ImageView imageView = (ImageView) view;
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);// 大图fit_center
														// 这样按比例缩放，
														// 保证完整能显示出来
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

}
