package com.ixmeren.emall.app.android.fragment.search;

import com.google.gson.reflect.TypeToken;
import com.ixmeren.emall.app.android.callbackbeans.CmsItem;

import java.util.List;

/**
 * Subclassing TypeToken keeps List<CmsItem> available to Gson at runtime; loader is held but not
 * used here.
 */
class CmsItemListType extends TypeToken<List<CmsItem>> {
    final HotKeywordsFragment.HotKeywordsLoadTask loader;

    CmsItemListType(HotKeywordsFragment.HotKeywordsLoadTask loader) {
        this.loader = loader;
    }
}
