/*
 * Pull-to-refresh listener for MyScrollView that forwards each refresh to the index fragment's
 * requestReload.
 */
package com.ixmeren.emall.app.android.fragment.index;

import com.ixmeren.emall.app.android.view.common.MyScrollView;

/**
 * 刷新监听器。
 */
class IndexScrollListener implements MyScrollView.RefreshListener {
    final IndexFragment fragment;

    IndexScrollListener(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.requestReload();
    }
}
