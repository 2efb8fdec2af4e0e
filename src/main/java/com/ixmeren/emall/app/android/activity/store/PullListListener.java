/*
 * Forwards pull-list gestures to the result activity. Pull-to-refresh calls loadProducts(true) and
 * load-more calls loadProducts(false).
 */
package com.ixmeren.emall.app.android.activity.store;

import com.ixmeren.emall.app.android.view.PullListView;

class PullListListener implements PullListView.OnPullListener {
    final StoreSearchResultActivity activity;
    
    PullListListener(StoreSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullListView view) {
        activity.loadProducts(true);
    }

    @Override
    public void onLoadMore(PullListView view) {
        activity.loadProducts(false);
    }
    
}
