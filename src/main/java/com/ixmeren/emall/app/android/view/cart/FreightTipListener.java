/*
 * Fills the cart footer hint with freight text: on success, the message entry of the DataPack
 * payload becomes the hint text, and a failure only logs a warning.
 */
package com.ixmeren.emall.app.android.view.cart;

import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.utils.Logger;
import com.ixmeren.emall.app.android.vo.DataPack;

class FreightTipListener implements LoadCallback {
	final CartView cartView;

	FreightTipListener(CartView cartView) {
		this.cartView = cartView;
	}

	@Override
	public void OK2Do() {
		cartView.freightTipView.setText((CharSequence) ((DataPack) cartView.freightLoader
				.getData()).getData().get("message"));
	}

	@Override
	public void Fail2Do() {
		Logger.w("Failed to fetch freightTip");
	}
}
