/*
 * Toggles the store filter popup of a StoreProductsView: a click hides it while it is showing and
 * shows it otherwise.
 */
package com.ixmeren.emall.app.android.view;

import android.view.View;

import com.ixmeren.emall.app.android.AppConfig;

class FilterToggleListener implements View.OnClickListener {
    final StoreProductsView owner;

    FilterToggleListener(StoreProductsView storeProductsView) {
        this.owner = storeProductsView;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.popup != null) {
            if (this.owner.popup.isShowing()) {
                this.owner.popup.dismiss();
            } else {
                // 80 is Gravity.BOTTOM; the x offset is three quarters of the short screen side,
                // the same as the popup width set in createFilterPanel, e.g. 810 for a 1080 side.
                this.owner.popup.showAtLocation(this.owner, 80, (AppConfig.screenShortSide * 3) / 4, 0);
            }
        }
    }
}
