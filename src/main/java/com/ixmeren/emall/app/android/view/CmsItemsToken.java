/*
 * Gson TypeToken subclass that captures List<CmsItem>, so a JSON array can be deserialized into
 * that typed list despite erasure.
 */
package com.ixmeren.emall.app.android.view;

import com.google.gson.reflect.TypeToken;
import com.ixmeren.emall.app.android.callbackbeans.CmsItem;

import java.util.List;

class CmsItemsToken extends TypeToken<List<CmsItem>> {
    final StorePageView.CmsLoadTask owner;

    CmsItemsToken(StorePageView.CmsLoadTask cmsLoadTask) {
        this.owner = cmsLoadTask;
    }
}
