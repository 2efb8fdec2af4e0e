/*
 * Gson TypeToken subclass that captures List<String>, so getType() gives the full generic list
 * type for deserializing; it keeps the creating load task.
 */
package com.ixmeren.emall.app.android.fragment.product;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ProdDescStringListType extends TypeToken<List<String>> {
    final ProdDescFragment.ProdDescLoadTask loader;

    ProdDescStringListType(ProdDescFragment.ProdDescLoadTask loader) {
        this.loader = loader;
    }
}
