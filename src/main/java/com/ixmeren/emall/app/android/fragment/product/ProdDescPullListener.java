/*
 * Pull-list listener for ProdDescFragment: a pull-to-refresh reloads the product detail through
 * loadDetail, while a load-more pull is ignored.
 */
package com.ixmeren.emall.app.android.fragment.product;

import com.ixmeren.emall.app.android.view.PullListView;

class ProdDescPullListener implements PullListView.OnPullListener {
    final ProdDescFragment fragment;

    ProdDescPullListener(ProdDescFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(PullListView view) {
        
    }

    @Override
    public void onRefresh(PullListView view) {
        fragment.loadDetail();
        
    }
    
}
