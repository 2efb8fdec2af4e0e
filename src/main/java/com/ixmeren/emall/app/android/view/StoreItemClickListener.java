/*
 * Handles taps on category rows by reading the StoreItemHolder tag and pushing a StoreProductsView
 * for the tapped hall, together with the page's current storeResult, onto the host stack.
 */
package com.ixmeren.emall.app.android.view;

import android.view.View;
import android.widget.AdapterView;

class StoreItemClickListener implements AdapterView.OnItemClickListener {
    final StoreCategoryPage page;

    StoreItemClickListener(StoreCategoryPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Rows without a StoreItemHolder tag, or whose holder has no item, are ignored.
        if (view != null && view.getTag() != null
                && (view.getTag() instanceof StoreCategoryPage.StoreItemHolder)) {
            StoreCategoryPage.StoreItemHolder holder = (StoreCategoryPage.StoreItemHolder) view.getTag();
            if (holder.item != null) {
            	// Both branches push the same view, so store and country halls open in the same
            	// way.
            	if(holder.item.getType() == 0){//商品馆
            		page.host.pushView(new StoreProductsView(page.context, holder.item ,page.storeResult));
            	} else{//国家馆 
            		page.host.pushView(new StoreProductsView(page.context, holder.item , page.storeResult));
            	}
            }
        }
    }
}
