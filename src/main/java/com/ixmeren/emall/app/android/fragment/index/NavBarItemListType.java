/*
 * Gson TypeToken subclass that captures List<NavBarItem> for parsing and holds a reference to an
 * IndexFragment.IndexLoadTask.
 */
package com.ixmeren.emall.app.android.fragment.index;

import com.google.gson.reflect.TypeToken;
import com.ixmeren.emall.app.android.vo.NavBarItem;

import java.util.List;

class NavBarItemListType extends TypeToken<List<NavBarItem>> {
    final IndexFragment.IndexLoadTask callback;

    NavBarItemListType(IndexFragment.IndexLoadTask callback) {
        this.callback = callback;
    }
}
