/*
 * Feeds the waterfall's pull events into StoreProductsView.setupLayout: a refresh reloads page 0,
 * and loading more asks for the page after currentPage.
 */
package com.ixmeren.emall.app.android.view;

class LoadMoreListener implements NationFallWaterFlow.OnRefreshListener {
    final StoreProductsView owner;

    LoadMoreListener(StoreProductsView storeProductsView) {
        this.owner = storeProductsView;
    }

    @Override
    public void onRefresh() {
        this.owner.setupLayout(0);
    }

    @Override
    public void onLoadMore() {
        // currentPage only moves when ProductsCallback gets a result, so a failed load-more asks
        // for the same page again.
        this.owner.setupLayout(this.owner.currentPage + 1);
    }
}
