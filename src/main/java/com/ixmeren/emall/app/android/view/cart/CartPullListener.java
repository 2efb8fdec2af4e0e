package com.ixmeren.emall.app.android.view.cart;

import com.ixmeren.emall.app.android.view.PullListView;

/**
 * @Description: PullListView监听器类。
 */
class CartPullListener implements PullListView.OnPullListener
{
    final CartView cartView;

    CartPullListener(CartView cartview)
    {
        cartView = cartview;
    }

    @Override
    public void onRefresh(PullListView listView)
    {
        // A pull to refresh calls the parent's refreshAddressView.
        cartView.parent.refreshAddressView();
    }

    /**
     * Loading more is ignored.
     */
    @Override
    public void onLoadMore(PullListView listView)
    {
    }
}
