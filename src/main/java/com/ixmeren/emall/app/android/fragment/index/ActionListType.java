/*
 * Gson TypeToken subclass that captures List<Action> for parsing and holds a reference to an
 * IndexFragment.IndexLoadTask.
 */
package com.ixmeren.emall.app.android.fragment.index;

import com.google.gson.reflect.TypeToken;
import com.ixmeren.emall.app.android.vo.Action;

import java.util.List;

class ActionListType extends TypeToken<List<Action>> {
    final IndexFragment.IndexLoadTask callback;

    ActionListType(IndexFragment.IndexLoadTask callback) {
        this.callback = callback;
    }
}
