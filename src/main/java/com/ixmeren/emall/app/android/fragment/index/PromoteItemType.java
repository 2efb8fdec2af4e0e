/*
 * Gson TypeToken that captures a single PromoteItem rather than a list and holds a reference to an
 * IndexFragment.IndexLoadTask.
 */
package com.ixmeren.emall.app.android.fragment.index;

import com.google.gson.reflect.TypeToken;
import com.ixmeren.emall.app.android.vo.PromoteItem;

class PromoteItemType extends TypeToken<PromoteItem> {
    final IndexFragment.IndexLoadTask callback;

    PromoteItemType(IndexFragment.IndexLoadTask callback) {
        this.callback = callback;
    }
}
