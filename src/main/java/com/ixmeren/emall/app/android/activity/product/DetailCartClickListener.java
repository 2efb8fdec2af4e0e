/*
 * Click listener for the product detail screen that opens the cart by starting CartActivity with
 * an explicit intent built on the application context, on top of the detail activity.
 */
package com.ixmeren.emall.app.android.activity.product;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixmeren.emall.app.android.activity.cart.CartActivity;

class DetailCartClickListener implements OnClickListener {
	ProductDetailActivity activity;
	DetailCartClickListener(ProductDetailActivity act){
		this.activity = act;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity.getApplicationContext(), CartActivity.class);
		activity.startActivity(intent);
		
	}
	
}
