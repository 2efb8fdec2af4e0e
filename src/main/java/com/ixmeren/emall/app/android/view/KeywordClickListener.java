/*
 * Opens a product search from a keyword slot of a StoreProductsView, building the search extras
 * from the clicked view's id and tag; both store extras carry the store's eName.
 */
package com.ixmeren.emall.app.android.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.util.Map;

class KeywordClickListener implements View.OnClickListener {
    final StoreProductsView owner;

    KeywordClickListener(StoreProductsView storeProductsView) {
        this.owner = storeProductsView;
    }

    @Override
    public void onClick(View view) {
        Bundle b = new Bundle();
        b.putString("storeName", owner.store.geteName());
        b.putString("store", owner.store.geteName());
        // Ids are the slot indices set in createKeywordBar: slot 0 is the all-products entry and
        // searches with an empty keyword, slots 1 to 3 carry keyword parameters, and any other id
        // does nothing.
        switch (view.getId()) {
            case 0:
                b.putString("keyword", "");
                owner.openSearch(b);
                return;
            case 1:
            case 2:
            case 3:
                // Each non-empty tag entry is copied under its own key, and a non-empty "sort" is
                // copied again as "sortCode"; without a Map tag only the store names are sent.
                if (view.getTag() != null && (view.getTag() instanceof Map)) {
                    Map<String, String> params = (Map) view.getTag();
                    for (String key : params.keySet()) {
                        if (!TextUtils.isEmpty((CharSequence) params.get(key))) {
                            b.putString(key, (String) params.get(key));
                        }
                    }
                    if (!TextUtils.isEmpty((CharSequence) params.get("sort"))) {
                        b.putString("sortCode", (String) params.get("sort"));
                    }
                }
                owner.openSearch(b);
                return;
            default:
                return;
        }
    }
}
