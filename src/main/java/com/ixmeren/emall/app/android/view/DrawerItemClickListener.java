/*
 * Handles taps on rows of the drawer's hall lists by reading the DrawerItemHolder stored as the
 * row's tag, asking the hosting StoreProductsView to bind that store, and then hiding the popup.
 */
package com.ixmeren.emall.app.android.view;

import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {
    final DrawerPage page;

    DrawerItemClickListener(DrawerPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Rows whose tag is missing or is not a DrawerItemHolder are ignored, so the popup stays
        // open for them.
        if (view != null && view.getTag() != null
                && (view.getTag() instanceof DrawerPage.DrawerItemHolder)) {
            DrawerPage.DrawerItemHolder holder = (DrawerPage.DrawerItemHolder) view.getTag();
            if (holder.item != null) {
                page.host.bindStore(holder.item);
            }
            // The popup is hidden even when the holder has no item bound.
            page.host.hidePopup();
        }
    }
}
