/*
 * Plays a 500 ms fade-in the first time a given image URI finishes loading in this process. Later
 * loads of the same URI show without animation, because every animated URI is remembered in the
 * static list shared by all instances.
 */
package com.ixmeren.emall.app.android.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FadeInImageLoadingListener extends SimpleImageLoadingListener {

	// 已显示过的图片URI列表（static，进程存活期间同一图片只做一次渐显动画）
	static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A null bitmap skips both the animation and the recording, so that URI can still fade in
		// on a later successful load.
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !loadedUrls.contains(imageUri);
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				loadedUrls.add(imageUri);
			}
		}
	}

}
