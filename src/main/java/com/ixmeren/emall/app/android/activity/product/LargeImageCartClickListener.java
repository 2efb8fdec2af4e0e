/*
 * Opens the cart by starting CartActivity from the large-image screen; that activity passes an
 * instance to AddToCartListener as the third argument for its buy-now button.
 */
package com.ixmeren.emall.app.android.activity.product;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixmeren.emall.app.android.activity.cart.CartActivity;

class LargeImageCartClickListener implements OnClickListener {
	ProductLargeImageActivity activity;
	LargeImageCartClickListener(ProductLargeImageActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity.getApplicationContext(), CartActivity.class);
		activity.startActivity(intent);
	}
}
