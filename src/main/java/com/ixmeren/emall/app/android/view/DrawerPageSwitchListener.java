/*
 * Page-change listener that makes the adapter of the tab now shown redraw its rows. It reads the
 * current page from the pager, not from the index argument.
 */
package com.ixmeren.emall.app.android.view;

import com.ixmeren.emall.app.android.view.common.MyViewPagerView;

class DrawerPageSwitchListener implements MyViewPagerView.PageSelectListener {
    final DrawerPage page;

    DrawerPageSwitchListener(DrawerPage page) {
        this.page = page;
    }

    @Override
    public void onPageSelected2(int i) {
        if (page.viewPager.getCurrentPage() == 0) {
            page.adapters[0].notifyDataSetChanged();
        } else {
            page.adapters[1].notifyDataSetChanged();
        }
    }
}
