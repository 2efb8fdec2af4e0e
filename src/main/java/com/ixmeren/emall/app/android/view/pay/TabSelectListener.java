/*
 * Switches the visible order tab. It clears lists marked stale by the static refresh flags and
 * loads the tab if its list is empty. It then moves the tab's list view into that tab's page and
 * shows the footer when more pages remain.
 */
package com.ixmeren.emall.app.android.view.pay;

import android.view.View;
import android.view.ViewGroup;

import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.view.common.TabBar;

/**
 * 切换订单标签页时刷新并显示对应的列表.
 */
class  TabSelectListener implements TabBar.OnTabSelectListener {
	
	final OrderListFragment2 owner;
	
	TabSelectListener(OrderListFragment2 owner) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected(TabBar tabBar, View view, int which) {
		
		if (tabBar.isLastSelected(which)) {
			return;
		}
		
		
		// The unpay flag clears tabs 0 and 2 and the unreceive flag clears tab 1. Each flag is
		// reset once used, so the emptied tab is reloaded when selected.
		if(OrderListFragment2.refreshUnpay) {
			owner.orderLists.get(0).clear();
			owner.orderLists.get(2).clear();
			OrderListFragment2.refreshUnpay = false;
		}
		if (OrderListFragment2.refreshUnreceive) {
			owner.orderLists.get(1).clear();
			OrderListFragment2.refreshUnreceive = false;
		}
		
		
		
		if (owner.orderLists.get(which).size() == 0) {
			OrderListFragment2.loadOrdersFor(owner, owner.tabStatuses[which], -2, owner.pageNums[which]);
		}
		owner.adapters[which].notifyDataSetChanged();

		
		// Both views are detached first because Android refuses to add a view that still has a
		// parent.
		owner.removeFromParent(owner.listViews[which]);
		owner.removeFromParent(owner.emptyLayout);
		owner.pageContainer.setDisplayedChild(which);
		owner.listViews[which].setFooterVisible(owner.loadedFlags[which] > owner.pageNums[which]);
		((ViewGroup) owner.pageContainer.getChildAt(which)).addView(owner.listViews[which], TitleBarView.FILL_PARAMS);
	}
}
