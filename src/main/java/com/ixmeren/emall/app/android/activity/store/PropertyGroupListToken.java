/*
 * A Gson TypeToken that captures the generic type List<PropertyGroup>. It also holds the
 * FilterLoadTask passed to its constructor.
 */
package com.ixmeren.emall.app.android.activity.store;

import com.google.gson.reflect.TypeToken;
import com.ixmeren.emall.app.android.callbackbeans.PropertyGroup;

import java.util.List;

class PropertyGroupListToken extends TypeToken<List<PropertyGroup>> {
    final StoreFilterActivity.FilterLoadTask callback;

    PropertyGroupListToken(StoreFilterActivity.FilterLoadTask callback) {
        this.callback = callback;
    }
}
