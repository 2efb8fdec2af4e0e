/*
 * Pull listener for the coupon lists. Refreshing reloads page 1 of the current set, and loading
 * more requests the next page. currentSet is 1-based, so set 2 on page 3 loads page 4.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import com.ixmeren.emall.app.android.view.PullListView;

class PageLoadListener2 implements PullListView.OnPullListener {
    final PrivilegeListLayout layout;

    PageLoadListener2(PrivilegeListLayout privilegeListLayout) {
        layout = privilegeListLayout;
    }

    @Override
    public void onRefresh(PullListView pullListView) {
        layout.loadTickets(layout.currentSet, 1);
    }

    @Override
    public void onLoadMore(PullListView view) {
        layout.loadTickets(layout.currentSet, layout.currentPages[layout.currentSet - 1] + 1);
    }
}
