package com.ixmeren.emall.app.android.view.cart;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.callbackbeans.CartResult;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.utils.ToastUtil;

class SyncListener implements LoadCallback {
	final CartView cartView;

	SyncListener(CartView cartView) {
		this.cartView = cartView;
	}

	/**
	 * needsSync is cleared first on both paths so that deferred submits can go ahead.
	 */
	@Override
	public void OK2Do() {
		
		cartView.needsSync = false;

		if (cartView.syncLoader.getData() != null
				&& cartView.syncLoader.getData() instanceof CartResult) {
			CartResult result = (CartResult) cartView.syncLoader.getData();
			cartView.applyStockResult(result);
			AppConfig.setCartCount(CartCache.countCartItems(result));
			CartCache.saveCartToCache(result);
		}
		cartView.refreshTotals();
	}

	@Override
	public void Fail2Do() {
		// On failure the pending counts go back to the buy counts, the last confirmed ones, and
		// the rows show them again.
		cartView.needsSync = false;
		
		cartView.resetBuyCounts();
		cartView.refreshTotals();
		ToastUtil.toastInCenter(cartView.context, "同步修改购物车数据失败,请稍后再试");
	}
}
