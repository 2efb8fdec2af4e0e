/*
 * Opens the product detail screen for a tapped recommendation, wrapping the gallery's endless
 * position back onto recommendList and passing the product id as the int extra "proId".
 */
package com.ixmeren.emall.app.android.view.cart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixmeren.emall.app.android.activity.product.ProductDetailActivity;

class ProductClickListener2 implements AdapterView.OnItemClickListener {
	final CartRecommendView owner;

	ProductClickListener2(CartRecommendView v) {
		owner = v;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (owner.recommendList.size() > 0) {
			position %= owner.recommendList.size();
		}
		// Any exception from building or starting the intent is swallowed, and the tap then does
		// nothing.
		try {
			Intent goDetailIntent = new Intent(owner.context, ProductDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("proId", Integer.valueOf(owner.recommendList.get(position).getProId()));
			goDetailIntent.putExtras(bundle);
			owner.context.startActivity(goDetailIntent);
		} catch (Exception e) {
		}
	}
}
