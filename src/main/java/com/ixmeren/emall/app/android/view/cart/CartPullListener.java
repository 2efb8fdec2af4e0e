/*
 * Reloads the parent's cart on pull-to-refresh; loading more does nothing.
 */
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
        // A pull to refresh reloads the parent's cart.
        cartView.parent.loadCart();
    }

    @Override
    public void onLoadMore(PullListView listView)
    {
    }
}
