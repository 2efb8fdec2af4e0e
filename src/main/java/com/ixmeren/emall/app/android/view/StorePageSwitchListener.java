/*
 * Page-change listener that refills the backing list of the tab now shown from the page's
 * storeResult and makes that tab's adapter redraw. A null list in storeResult keeps the old rows,
 * but the adapter is still notified. The current page is read from the pager rather than from the
 * index argument.
 */
package com.ixmeren.emall.app.android.view;

import com.ixmeren.emall.app.android.view.common.MyViewPagerView;

class StorePageSwitchListener implements MyViewPagerView.PageSelectListener {
    final StoreCategoryPage page;

    StorePageSwitchListener(StoreCategoryPage page) {
        this.page = page;
    }

    @Override
    public void onPageSelected2(int i) {
        if (page.viewPager.getCurrentPage() == 0) {
            if (page.storeResult.getStore() != null) {
                page.storeItems.clear();
                page.storeItems.addAll(page.storeResult.getStore());
            }
            page.adapters[0].notifyDataSetChanged();
        } else {
            if (page.storeResult.getCountry() != null) {
                page.countryItems.clear();
                page.countryItems.addAll(page.storeResult.getCountry());
            }
            page.adapters[1].notifyDataSetChanged();
        }
    }
}
