/*
 * Success callback for the cart load. It takes the loaded CartResult from the handler and stores
 * it on CartView2, then updates the app-wide cart count and the cache before redrawing and
 * clearing loading.
 */
package com.ixmeren.emall.app.android.view.cart;

import android.view.View;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.callbackbeans.CartResult;

class CartSyncListener implements android.view.View.OnClickListener {
    final CartView2 cartView;

    CartSyncListener(CartView2 cartView2) {
        cartView = cartView2;
    }

    @Override
    public void onClick(View view) {
        // With no data the previous cartResult is kept and simply redrawn.
        if (cartView.loader.getData() != null) {
            CartResult result = (CartResult) cartView.loader.getData();
            cartView.cartResult = result;
            AppConfig.setCartCount(CartCache.countCartItems(cartView.cartResult));
            CartCache.saveCartToCache(result);
        }
        cartView.refreshView();
        cartView.setLoading(false);
    }
}
