/*
 * Click handler bound to one product id that opens ProductDetailActivity with that id as the int
 * extra "proId", building the intent from the fragment's context and starting it through the
 * fragment.
 */
package com.ixmeren.emall.app.android.fragment.index;

import android.content.Intent;
import android.view.View;

import com.ixmeren.emall.app.android.activity.product.ProductDetailActivity;

/**
 * 点击商品，打开商品详情页。
 */
class ProductClickListener implements View.OnClickListener {
    final IndexFragment fragment;
    /**
     * Fixed per listener, so each product view needs its own instance.
     */
    final int productId;

    ProductClickListener(IndexFragment fragment, int productId) {
        this.fragment = fragment;
        this.productId = productId;
    }

    @Override
    public void onClick(View v) {
        Intent productIntent = new Intent(fragment.context, ProductDetailActivity.class);
        productIntent.putExtra("proId", productId);
        fragment.startActivity(productIntent);
    }
}
