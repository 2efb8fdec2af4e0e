package com.ixmeren.emall.app.android.activity;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.callbackbeans.CartResult;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.view.cart.CartCache;

class CartCallback implements LoadCallback {

	final MainActivity activity;
	
	CartCallback(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void OK2Do() {
		// The result is read from activity.cartCallback, not from this object. A null result
		// leaves the stored cart count unchanged.
		CartResult cartResult = (CartResult) activity.cartCallback.getResult();
		if(cartResult != null){
			int count = CartCache.countCartItems(cartResult);
			AppConfig.setCartCount(count);
		}
		// Refresh runs even when the result is null; the pending-refresh flag is held while it
		// redraws the badge, so the cart is not loaded again, and cleared for the next refresh.
		AppConfig.setPendingRefresh(true);
		activity.refresh();
		AppConfig.setPendingRefresh(false);
	}

	@Override
	public void Fail2Do() {
		
	}

}
