/*
 * Pull listener for the product list: a pull-down refresh calls loadProducts(true) and a load-more
 * calls loadProducts(false) on the same page.
 */
package com.ixmeren.emall.app.android.view;

class StorePageRefreshListener implements PullListView.OnPullListener {
    final StorePageView page;

    StorePageRefreshListener(StorePageView page) {
        this.page = page;
    }

    @Override
    public void onRefresh(PullListView listView) {
        page.loadProducts(true);
    }

    @Override
    public void onLoadMore(PullListView listView) {
        page.loadProducts(false);
    }
}
