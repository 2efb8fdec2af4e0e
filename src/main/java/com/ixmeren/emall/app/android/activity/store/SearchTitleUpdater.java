/*
 * Sets the search result title to the keyword, or to an all-products label when the keyword is
 * empty, followed by the total count. For example, keyword "tea" and totalCount 30 give
 * "tea(约30个)".
 */
package com.ixmeren.emall.app.android.activity.store;

import android.text.TextUtils;

class SearchTitleUpdater implements Runnable {
    final StoreSearchResultActivity activity;

    SearchTitleUpdater(StoreSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String key = TextUtils.isEmpty(activity.keyword) ? "所有商品" : activity.keyword;
        
        activity.titleView.setText(key + "(约" + activity.totalCount + "个)");
    }
    
}
