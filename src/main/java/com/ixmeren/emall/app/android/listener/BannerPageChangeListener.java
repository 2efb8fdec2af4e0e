/*
 * Keeps a row of banner indicator dots in step with a ViewPager. On each page selection, the dot
 * at the same index gets the selected image and every other dot gets the unselected one; scroll
 * events are ignored.
 */
package com.ixmeren.emall.app.android.listener;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.ixmeren.emall.app.android.R;

import java.util.List;

public class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
    private List<ImageView> imageViews;

    public BannerPageChangeListener(List<ImageView> imageViews) {
        this.imageViews = imageViews;
    }
    @Override
    public void onPageSelected(int position) {
        // The dot index equals the page position, so the list needs one dot per page; a position
        // past the list leaves every dot unselected.
        for (int i = 0; i < imageViews.size(); i++) {
            if (position == i) {
                imageViews.get(i).setImageResource(R.drawable.banner_viewpager_selected);
            } else {
                imageViews.get(i).setImageResource(R.drawable.banner_viewpager_unselected);
            }
        }
    }
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {}
    @Override
    public void onPageScrollStateChanged(int arg0) {}
}
