/*
 * Starts a load-more when scrolling comes to rest at the very end of a PullListView.
 */
package com.ixmeren.emall.app.android.view;

import android.widget.AbsListView;

class PullScrollListener implements AbsListView.OnScrollListener {
    final PullListView list;
    private int lastVisible;

    PullScrollListener(PullListView pulllistview) {
        list = pulllistview;
        lastVisible = 0;
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i) {
        // State 0 is idle. Loading starts only when nothing is loading or refreshing, the list is
        // overscrolling, a footer exists, and the last visible position equals the count; for
        // example, first index 15 plus 5 visible rows matches a count of 20.
        if ((0 == i) && !list.loadingMore && !list.refreshing
                && list.overscrolling
                && list.getFooterViewsCount() > 0
                && (lastVisible == abslistview.getCount())) {
            list.loadMore();
        }
        // The raw scroll state is stored in pageIndex.
        list.pageIndex = i;
    }

    @Override
    public void onScroll(AbsListView view, int itemIndex, int itemCount,
                         int listCount) {
        // One past the last visible row, compared with the item count when scrolling stops.
        lastVisible = itemIndex + itemCount;
    }
}
