/*
 * Turns pull gestures into loads for the current tab. Refresh asks for page 1, and load more asks
 * for the page after the one stored for the selected tab, e.g. stored 2 asks for 3.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import com.ixmeren.emall.app.android.view.PullListView;

/**
 * 商品评价模块下拉  
 */
class CommentPullListener implements PullListView.OnPullListener {
    final CommentListPage page;

    CommentPullListener(CommentListPage page) {
        this.page = page;
    }

    @Override
    public void onRefresh(PullListView listView) {
        page.loadComments(page.tabType, 1);
    }

    @Override
    public void onLoadMore(PullListView listView) {
        page.loadComments(page.tabType, page.pageNumbers[page.tabBar.getSelected()] + 1);
    }
}
