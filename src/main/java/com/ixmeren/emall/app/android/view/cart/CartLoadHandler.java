/*
 * Handles the cart restore result: a CartResult sets the global cart count through
 * CartCache.countCartItems, clears CartCache.cartLoading and refreshes MainActivity when that is
 * the context.
 */
package com.ixmeren.emall.app.android.view.cart;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixmeren.emall.app.android.activity.MainActivity;
import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.callbackbeans.CartResult;

final class CartLoadHandler extends Handler {
	final Context context;

	CartLoadHandler(Context c) {
		context = c;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Any other message returns here and leaves cartLoading true.
		if(msg.obj == null || !(msg.obj instanceof CartResult)) {
			return;
		}
			
		CartResult cartResult = (CartResult)msg.obj;
		if(cartResult != null) {
			AppConfig.setCartCount(CartCache.countCartItems(cartResult));
		}
		CartCache.cartLoading = false;
		if(context instanceof MainActivity){
			((MainActivity)context).refresh();
		}
	}
}
