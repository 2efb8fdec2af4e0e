/*
 * Keeps a horizontally scrolling tab strip in step with a ViewPager. Each tab is a LinearLayout
 * whose child 0 is an ImageView and child 1 a TextView. On page selection, the matching tab is
 * scrolled into view and drawn with white text and drawable level 0, while the other tabs get the
 * unselected colour and level 1.
 */
package com.ixmeren.emall.app.android.listener;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.utils.CacheUtil;

import java.util.List;

public class ProdPavilionPageChangeListener implements ViewPager.OnPageChangeListener {
    private List<LinearLayout> layouts;
    private Context context;
    private HorizontalScrollView scrollView;
    /**
     * The screen width is read once; the scroll math treats it as the strip's visible width.
     */
    private int screenWidth;

    public ProdPavilionPageChangeListener(List<LinearLayout> layouts, Context context, HorizontalScrollView scrollView) {
        this.layouts = layouts;
        this.context = context;
        this.scrollView = scrollView;
        screenWidth = CacheUtil.getScreenWidth(context);
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < layouts.size(); i++) {
            if (position == i) {
                LinearLayout layout = layouts.get(i);
                int viewWidth = layout.getWidth();
                int viewLeft = layout.getLeft();
                int scrollX = scrollView.getScrollX();
                // The tab's right edge is past the visible area, so the strip scrolls until that
                // edge meets the right side. E.g. left 900, width 200, scrollX 0 and screen 1080:
                // 1100 > 1080, so it scrolls to 20.
                if (viewLeft + viewWidth - scrollX > screenWidth) {
                    scrollView.smoothScrollTo(viewLeft + viewWidth - screenWidth, 0);
                } else if (viewLeft < scrollX) {
                    scrollView.smoothScrollTo(viewLeft, 0);
                }
                ((TextView) layouts.get(i).getChildAt(1)).setTextColor(Color.WHITE);
                ((ImageView) layouts.get(i).getChildAt(0)).getDrawable().setLevel(0);
            } else {
                ((TextView) layouts.get(i).getChildAt(1)).setTextColor(context.getResources().getColor(R.color.unselected));
                ((ImageView) layouts.get(i).getChildAt(0)).getDrawable().setLevel(1);
            }
        }
    }
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {}
    @Override
    public void onPageScrollStateChanged(int arg0) {}
}
