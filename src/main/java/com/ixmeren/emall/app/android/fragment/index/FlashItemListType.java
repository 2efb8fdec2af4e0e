/*
 * Gson TypeToken subclass that captures List<FlashItem> for parsing and holds a reference to an
 * IndexFragment.IndexLoadTask.
 */
package com.ixmeren.emall.app.android.fragment.index;

import com.google.gson.reflect.TypeToken;
import com.ixmeren.emall.app.android.vo.FlashItem;

import java.util.List;

class FlashItemListType extends TypeToken<List<FlashItem>> {
    final IndexFragment.IndexLoadTask callback;

    FlashItemListType(IndexFragment.IndexLoadTask callback) {
        this.callback = callback;
    }
}
