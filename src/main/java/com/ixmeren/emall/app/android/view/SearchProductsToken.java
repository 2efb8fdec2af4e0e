/*
 * Gson TypeToken subclass that captures List<SearchProduct>, so a JSON array can be deserialized
 * into that typed list despite erasure.
 */
package com.ixmeren.emall.app.android.view;

import com.google.gson.reflect.TypeToken;
import com.ixmeren.emall.app.android.callbackbeans.SearchProduct;

import java.util.List;

class SearchProductsToken extends TypeToken<List<SearchProduct>> {
    final StorePageView.CmsLoadTask owner;

    SearchProductsToken(StorePageView.CmsLoadTask cmsLoadTask) {
        this.owner = cmsLoadTask;
    }
}
