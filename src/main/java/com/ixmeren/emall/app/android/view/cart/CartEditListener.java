/*
 * Forwards a tap on the cart title's delete button to the cart list's refreshListener, passing
 * null as the view.
 */
package com.ixmeren.emall.app.android.view.cart;

import android.view.View;

class CartEditListener implements android.view.View.OnClickListener {
    final CartView2 cartView;

    CartEditListener(CartView2 cartView2) {
        cartView = cartView2;
    }

    @Override
    public void onClick(View view) {
        cartView.cartListView.refreshListener.onClick(null);
    }
}
