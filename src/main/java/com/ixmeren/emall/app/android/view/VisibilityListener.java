/*
 * Passes the waterfall's header state straight to headLayout.setVisibility, so those states must
 * be View visibility constants.
 */
package com.ixmeren.emall.app.android.view;

class VisibilityListener implements NationFallWaterFlow.OnHeaderStateListener {
    final StoreProductsView owner;

    VisibilityListener(StoreProductsView storeProductsView) {
        this.owner = storeProductsView;
    }

    @Override
    public void onStateChanged(int state) {
        this.owner.headLayout.setVisibility(state);
    }
}
