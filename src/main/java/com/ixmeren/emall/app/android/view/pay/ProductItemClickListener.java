/*
 * Opens product detail for a tapped product row, passing its product id under the proId key. The
 * position indexes the owner's products directly, which matches because the list has no header
 * rows.
 */
package com.ixmeren.emall.app.android.view.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixmeren.emall.app.android.activity.product.ProductDetailActivity;

/**
 * 商品条目点击事件监听类.
 */
class ProductItemClickListener implements AdapterView.OnItemClickListener {

	final OrderProductsView owner;
	
	ProductItemClickListener(OrderProductsView owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		Intent intent = new Intent(owner.context, ProductDetailActivity.class);

		Bundle bundle = new Bundle();
		bundle.putInt("proId", owner.products.get(position).getProId());
		intent.putExtras(bundle);
		owner.context.startActivity(intent);
	}

}
