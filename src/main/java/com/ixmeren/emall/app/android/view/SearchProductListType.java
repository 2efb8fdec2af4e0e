/*
 * Gson TypeToken that captures the type List<SearchProduct>, so a JSON array can be parsed into
 * typed search results for the owning search task.
 */
package com.ixmeren.emall.app.android.view;

import com.google.gson.reflect.TypeToken;
import com.ixmeren.emall.app.android.callbackbeans.SearchProduct;

import java.util.List;

class SearchProductListType extends TypeToken<List<SearchProduct>> {
    final StorePageView.SearchTask owner;

    SearchProductListType(StorePageView.SearchTask searchtask) {
        super();
        owner = searchtask;
    }
}
