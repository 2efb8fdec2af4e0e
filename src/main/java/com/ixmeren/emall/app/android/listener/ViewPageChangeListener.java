/*
 * Drives a looping ViewPager whose pages are the real items plus one extra page at each end. When
 * a boundary page is selected, it jumps without animation to the matching real page, and it
 * reports only real positions to an IntCallback. The image form also loads each page's image on
 * first selection, mapping page positions to URLs shifted by one; the end pages show the last and
 * the first image. The count-only form skips image loading and keeps only the wrap-around and the
 * callback.
 */
package com.ixmeren.emall.app.android.listener;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.ixmeren.emall.app.android.callback.IntCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class ViewPageChangeListener implements ViewPager.OnPageChangeListener {
    private List<ImageView> imageViews;
    /**
     * Number of real items; pages run from 0 to count+1, and pages 0 and count+1 are the wrap
     * pages.
     */
    private int count;
    private List<String> imageUrls;
    private IntCallback selectListener;
    /**
     * True for the image form; the count-only constructor clears it, and imageViews and imageUrls
     * then stay null and are not used.
     */
    private boolean loop = true;
    private ViewPager viewPager;
    private boolean withSize;
    private int size;
    private ImageView.ScaleType scaleType;

    public ViewPageChangeListener(List<ImageView> imageViews,
                                       IntCallback selectListener,
                                       List<String> imageUrls, ViewPager viewPager,
                                  boolean withSize, int size, ImageView.ScaleType scaleType) {
        this.imageViews = imageViews;
        this.selectListener = selectListener;
        this.imageUrls = imageUrls;
        // count follows the URL list, so imageViews needs count+2 entries for the index mapping
        // below.
        this.count = imageUrls.size();
        this.viewPager = viewPager;
        this.withSize = withSize;
        this.size = size;
        this.scaleType = scaleType;
    }

    public ViewPageChangeListener(int count, IntCallback selectListener, ViewPager viewPager) {
        loop = false;
        this.count = count;
        this.selectListener = selectListener;
        this.viewPager = viewPager;
    }

    @Override
    public void onPageSelected(int position) {
        if (loop) {
            ImageView currView = imageViews.get(position);
            // Only a view with no drawable yet is loaded, so each page loads once unless its
            // drawable is cleared.
            if (currView.getDrawable() == null) {
                // The suffix starts with size and adds "x" plus size when withSize is set: size
                // 200 gives "200x200.jpg", or "200.jpg" without it. The suffix is appended to the
                // base URL.
                StringBuilder imageName = new StringBuilder(String.valueOf(size));
                if (withSize) {
                    imageName.append("x" + size);
                }
                imageName.append(".jpg");

                ImageLoadListener listener = new ImageLoadListener();

                // Page 0 shows the last URL, the last page shows the first URL, and any other page
                // p uses URL p-1; e.g. with 3 URLs, pages 0 to 4 show URLs 2, 0, 1, 2, 0.
                if (position == 0) {
                    ImageLoader.getInstance().displayImage(imageUrls.get(imageUrls.size() - 1) + imageName.toString(), currView, listener);
                } else if (position == imageViews.size() - 1) {
                    ImageLoader.getInstance().displayImage(imageUrls.get(0) + imageName.toString(), currView, listener);
                } else {
                    ImageLoader.getInstance().displayImage(imageUrls.get(position - 1) + imageName.toString(), currView, listener);
                }
            }
        }

        // the boundary pages wrap around to the last and first real item
        int ajustPos;
        // With count 3, page 0 maps to 3 and page 4 maps to 1; pages 1 to 3 keep their position.
        if (position == 0) {
            ajustPos = count;
        } else if (position == count + 1) {
            ajustPos = 1;
        } else {
            ajustPos = position;
        }

        // A boundary page gets no callback: the pager jumps without animation, and the later
        // selection of the real page, whose position equals its adjusted value, reaches the
        // callback.
        if (position != ajustPos) {
            viewPager.setCurrentItem(ajustPos, false);
        } else {
            selectListener.onCode(ajustPos);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * Uses CENTER_INSIDE while an image loads and switches to the configured scale type once the
     * bitmap arrives; after a failure or a cancel, CENTER_INSIDE stays in place.
     */
    class ImageLoadListener implements ImageLoadingListener {

        @Override
        public void onLoadingStarted(String url, View view) {
            ((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        @Override
        public void onLoadingFailed(String url, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String url, View view, Bitmap loadedImage) {
            ((ImageView)view).setScaleType(scaleType);
        }

        @Override
        public void onLoadingCancelled(String url, View view) {
        }

    }

}
