/*
 * Opens product details for a tapped row. The position indexes order.selectedItems, whose element
 * is read as a SimpleActAndroidProVO, and its product id is passed to ProductDetailActivity under
 * proId.
 */
package com.ixmeren.emall.app.android.view.cart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixmeren.emall.app.android.activity.product.ProductDetailActivity;
import com.ixmeren.emall.app.android.vo.SimpleActAndroidProVO;

class ProductItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final Cart2OrderLayout order;

    ProductItemClickListener(Cart2OrderLayout order2OrderLayout) {
        order = order2OrderLayout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(order.context, ProductDetailActivity.class);
        Bundle bundle = new Bundle();
        // The position is used directly as the index, so the adapter's rows must line up with
        // selectedItems in the same order.
        bundle.putInt("proId", ((SimpleActAndroidProVO) order.selectedItems.get(position))
                .getProductId());
        intent.putExtras(bundle);
        order.context.startActivity(intent);
    }
}
