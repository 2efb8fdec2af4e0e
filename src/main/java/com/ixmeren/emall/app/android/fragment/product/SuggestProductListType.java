/*
 * Gson TypeToken subclass that captures List<SuggestProduct>, so getType() gives the full generic
 * list type for deserializing; it keeps the creating suggestion load task.
 */
package com.ixmeren.emall.app.android.fragment.product;

import com.google.gson.reflect.TypeToken;
import com.ixmeren.emall.app.android.callbackbeans.SuggestProduct;

import java.util.List;

class SuggestProductListType extends TypeToken<List<SuggestProduct>> {
    final ProductIntroductFragment.SuggestLoadTask loader;

    SuggestProductListType(ProductIntroductFragment.SuggestLoadTask loader) {
        this.loader = loader;
    }
}
