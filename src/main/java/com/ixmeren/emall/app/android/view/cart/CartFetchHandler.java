/*
 * Runs on the looper of the thread that created it. It turns a fetched CartResult into the
 * app-wide cart count and the cached cart, then clears CartCache.cartLoading.
 */
package com.ixmeren.emall.app.android.view.cart;

import android.os.Handler;
import android.os.Message;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.callbackbeans.CartResult;

/**
 * Handles the cart fetched from the server after login: the cart count is updated and the cart
 * is written to the cache. A null or non-CartResult message changes nothing.
 */
final class CartFetchHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// On this early return CartCache.cartLoading keeps whatever value it had.
		if (msg.obj == null || !(msg.obj instanceof CartResult)) {
			return;
		}
		CartResult cartResult = (CartResult) msg.obj;
		// The count is set and the cart saved before the loading flag is cleared, so code waiting
		// for cartLoading to turn false finds both already updated.
		AppConfig.setCartCount(CartCache.countCartItems(cartResult));
		CartCache.saveCartToCache(cartResult);
		CartCache.cartLoading = false;
	}
}
