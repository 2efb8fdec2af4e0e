/*
 * Opens ProductDetailActivity for a product id fixed at construction and passes the id as the int
 * extra "proId". The clicked view is ignored; the stored context starts the activity.
 */
package com.ixmeren.emall.app.android.listener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixmeren.emall.app.android.activity.product.ProductDetailActivity;

public class ProductDetailClickListener implements View.OnClickListener {
    private Context context;
    private int productId;

    public ProductDetailClickListener(Context context, int productId) {
        this.context = context;
        this.productId = productId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        Bundle bundle = new Bundle();
        // The receiving screen must read this same "proId" key.
        bundle.putInt("proId", this.productId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
