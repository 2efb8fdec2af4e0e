/*
 * Turns pull gestures on an order list into load requests for the tab named by the list's tag.
 * Refresh requests page 1 and load-more requests the page after the last loaded one, both with the
 * same -2 argument.
 */
package com.ixmeren.emall.app.android.view.pay;

import com.ixmeren.emall.app.android.view.PullListView;

/**
 * 
 * 订单列表下拉刷新与加载更多监听.
 */
class PullRefreshListener implements PullListView.OnPullListener {

	final OrderListFragment2 owner;
	
	PullRefreshListener(OrderListFragment2 owner) {
		this.owner = owner;
	}
	@Override
	public void onRefresh(PullListView view) {
		
		int which = Integer.valueOf(view.getTag().toString());
		OrderListFragment2.loadOrdersFor(owner, owner.tabStatuses[which], -2, 1);
		
	}

	@Override
	public void onLoadMore(PullListView view) {
		int which = Integer.valueOf(view.getTag().toString());
		OrderListFragment2.loadOrdersFor(owner, owner.tabStatuses[which], -2, owner.pageNums[which] + 1);
	}
}
