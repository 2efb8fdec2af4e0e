/*
 * Switches the comment page between its two tabs. It points displayList at the matching cache,
 * fetches when that cache is empty, and puts the list view back in place of any empty view.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.view.View;

import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.view.common.TabBar;

/**
 * 商品评价模块切换监听  
 */
class CommentTabListener implements TabBar.OnTabSelectListener  {
    final CommentListPage page;

     CommentTabListener(CommentListPage page) {
        this.page = page;
     }

    @Override
    public void onItemSelected(TabBar tabGroup, View v, int position) {
        if (tabGroup.isLastSelected(position)) {
            // same tab selected, do nothing
        } else {
            page.tabBar.select(position);
            switch (position) {
            case 0:
                page.tabType = -1;
                page.displayList.clear();
                page.displayList.addAll(page.commentedList);
                break;
            case 1:
                page.tabType = 0;
                page.displayList.clear();
                page.displayList.addAll(page.uncommentedList);
                break;
            }
            if (page.displayList.size() == 0) {
                // Position 0 uses tabType -1 and position 1 uses 0, so tabType plus one gives the
                // pageNumbers index; the fetch resumes at that stored page.
                page.loadComments(page.tabType, page.pageNumbers[page.tabType + 1]);
            }
            // The footer follows the stored counters; e.g. 3 total pages with page 1 loaded shows
            // it.
            boolean hasMore = page.totalPages[position] > page.pageNumbers[position];
            page.listView.setFooterVisible(hasMore);
            page.listAdapter.notifyDataSetChanged();
            page.contentLayout3.removeView(page.emptyLayout);
            page.contentLayout3.removeView(page.listView);
            page.contentLayout3.addView(page.listView, TitleBarView.FILL_PARAMS);
        }
    }
}
