/*
 * Opens the product detail activity for a clicked cart row, passing its product id under the key
 * proId.
 */
package com.ixmeren.emall.app.android.view.cart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixmeren.emall.app.android.activity.product.ProductDetailActivity;
import com.ixmeren.emall.app.android.vo.SimpleActAndroidProVO;

class ProductClickListener implements View.OnClickListener {
	final CartView cartView;

	ProductClickListener(CartView cartView) {
		this.cartView = cartView;
	}

	@Override
	public void onClick(View v) {
		// The clicked view's tag must hold the row's SimpleActAndroidProVO; the product id is read
		// from it.
		SimpleActAndroidProVO item = (SimpleActAndroidProVO) v.getTag();
		Intent intent = new Intent(cartView.context, ProductDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("proId", item.getProductId());
		intent.putExtras(bundle);
		cartView.context.startActivity(intent);
	}
}
