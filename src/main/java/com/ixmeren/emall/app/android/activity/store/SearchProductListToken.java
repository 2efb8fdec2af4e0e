/*
 * A Gson TypeToken that captures the generic type List<SearchProduct>. It also keeps the
 * SearchTask given at construction.
 */
package com.ixmeren.emall.app.android.activity.store;

import com.google.gson.reflect.TypeToken;
import com.ixmeren.emall.app.android.callbackbeans.SearchProduct;

import java.util.List;

class SearchProductListToken extends TypeToken<List<SearchProduct>> {
    final StoreSearchResultActivity.SearchTask callback;

    SearchProductListToken(StoreSearchResultActivity.SearchTask callback) {
        this.callback = callback;
    }
}
