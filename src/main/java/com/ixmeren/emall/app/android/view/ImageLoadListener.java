/*
 * Resizes the header of a StoreProductsView once its head image has loaded, so the header keeps
 * the image's aspect ratio at the full short-side width; the start, failure and cancel callbacks
 * do nothing.
 */
package com.ixmeren.emall.app.android.view;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixmeren.emall.app.android.AppConfig;

class ImageLoadListener implements ImageLoadingListener {
    final StoreProductsView owner;

    ImageLoadListener(StoreProductsView storeProductsView) {
        this.owner = storeProductsView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null && loadedImage.getWidth() > 0) {
            // Integer division comes before adding one: a 720x400 bitmap on a 1080 side gives
            // 400*1080/720 = 600, so 601. The width check avoids dividing by zero.
            this.owner.headLayout.getLayoutParams().height = (loadedImage.getHeight() * AppConfig.screenShortSide) / loadedImage.getWidth() + 1;
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
