/*
 * Failure callback for the cart load: redraws CartView2 from the cartResult it already holds and
 * clears the loading state.
 */
package com.ixmeren.emall.app.android.view.cart;

import android.view.View;

class CartRefreshListener implements android.view.View.OnClickListener {
    final CartView2 cartView;

    CartRefreshListener(CartView2 cartView2) {
        cartView = cartView2;
    }

    @Override
    public void onClick(View view) {
        cartView.refreshView();
        cartView.setLoading(false);
    }
}
