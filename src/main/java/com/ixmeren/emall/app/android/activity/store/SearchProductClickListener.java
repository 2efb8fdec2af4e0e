/*
 * Opens the product detail screen for the tapped search result and passes the product id as an int
 * extra named proId.
 */
package com.ixmeren.emall.app.android.activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixmeren.emall.app.android.activity.product.ProductDetailActivity;
import com.ixmeren.emall.app.android.callbackbeans.SearchProduct;

class SearchProductClickListener implements AdapterView.OnItemClickListener {
    final StoreSearchResultActivity activity;

    SearchProductClickListener(StoreSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchProduct product = (SearchProduct) parent.getItemAtPosition(position);
        
        // A null item at the tapped position is ignored, so no screen opens.
        if (null != product) {
            Intent intent = new Intent(activity, ProductDetailActivity.class);
            Bundle bundle = new Bundle();
            // The id is held as a string, and parseInt throws NumberFormatException unless it is a
            // decimal int; for example, "42" becomes 42.
            bundle.putInt("proId", Integer.parseInt(product.getId()));
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }
    
}
