/*
 * Pull-list listener for ProductCommentFragment that sends both gestures to the static
 * loadComments: refresh passes true and load-more passes false, and that flag is all that tells
 * them apart.
 */
package com.ixmeren.emall.app.android.fragment.product;

import com.ixmeren.emall.app.android.view.PullListView;

class ProductCommentPullListener implements PullListView.OnPullListener {
    final ProductCommentFragment fragment;

    ProductCommentPullListener(ProductCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullListView view) {
        ProductCommentFragment.loadComments(fragment, true);
        
    }

    @Override
    public void onLoadMore(PullListView view) {
        ProductCommentFragment.loadComments(fragment, false);
        
    }
}
