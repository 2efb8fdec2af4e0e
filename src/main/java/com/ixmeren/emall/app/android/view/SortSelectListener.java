/*
 * Turns a sort tab change into a sort code on StoreProductsView and reloads from page 0 when the
 * code differs from the current one.
 */
package com.ixmeren.emall.app.android.view;

import com.ixmeren.emall.app.android.view.common.SortTabBar;

class SortSelectListener implements SortTabBar.OnSortChangedListener {
    final StoreProductsView owner;

    SortSelectListener(StoreProductsView storeProductsView) {
        this.owner = storeProductsView;
    }

    @Override
    public void onSortChanged(int type, int order) {
        // maps the selected tab and direction to the server's sort code
        String sort = "6";
        if (type == 0) {
            sort = "6";
        } else if (type == 1) {
            sort = "1";
        } else if (type == 2) {
            // Only tab 2 depends on the order; any other order on that tab, or any other tab,
            // keeps the default "6".
            if (order == 0) {
                sort = "4";
            } else if (order == 1) {
                sort = "3";
            }
        }
        // An unchanged code skips the reload; bindStore clears sortCode to "" first, so its call
        // always reloads. The type and order are stored only after setupLayout has been called.
        if (!this.owner.sortCode.equals(sort)) {
            this.owner.sortCode = sort;
            this.owner.setupLayout(0);
            this.owner.sortType = type;
            this.owner.sortOrder = order;
        }
    }
}
