/*
 * Turns a click into a simulated back press on the activity that hosts a StoreProductsView.
 */
package com.ixmeren.emall.app.android.view;

import android.view.View;

import com.ixmeren.emall.app.android.activity.base.BaseActivity;

class BackClickListener implements View.OnClickListener {
    final StoreProductsView owner;

    BackClickListener(StoreProductsView storeProductsView) {
        this.owner = storeProductsView;
    }

    /**
     * The owner's context must be a BaseActivity, otherwise the cast throws ClassCastException.
     */
    @Override
    public void onClick(View v) {
        ((BaseActivity) this.owner.context).simulateBackPress();
    }
}
