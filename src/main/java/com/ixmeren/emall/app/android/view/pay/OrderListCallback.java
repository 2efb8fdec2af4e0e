/*
 * Applies a finished order-list request to the matching tab, which is chosen from the request's
 * status. Page info updates the stored page count and page number. Page 1 replaces the list and
 * later pages append to it, and the footer shows only while more pages remain. Both success and
 * failure clear loading, show the empty state when the tab's list is empty and finish the pull
 * list's update.
 */
package com.ixmeren.emall.app.android.view.pay;

import com.ixmeren.emall.app.android.callbackbeans.OrderListResult;
import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.OrdDTO;
import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.PageInfo;
import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.PagerControl;
import com.ixmeren.emall.app.android.listener.LoadCallback;

import java.util.List;

/**
 * 订单列表加载回调.
 */
class OrderListCallback implements LoadCallback {

	final OrderListFragment2 owner;
	
	OrderListCallback(OrderListFragment2 owner) {
		this.owner = owner;
	}
	@Override
	public void OK2Do() {
		
		owner.setLoading(false);
		
		// 根据请求的订单状态确定对应的标签页
		int which = owner.tabBar.getSelected();
		// Status "10" maps to tab 0, "40" to tab 1 and null to tab 2. Any other status keeps the
		// selected tab.
		String status = owner.listTask.getStatus();
		if ("10".equals(status))
			which = 0;
		 else if ("40".equals(status))
			which = 1;
		 else if (status == null) which = 2;
		
		
		if (owner.listTask.getResult() != null && owner.listTask.getResult() instanceof OrderListResult) {
			boolean hasMore = false;
			OrderListResult result = (OrderListResult) owner.listTask.getResult();
			PagerControl<OrdDTO> pc = result.getPc();
			if (result.getPc() == null) {
			} else {
				PageInfo pageInfo = result.getPc().getPageInfo();
				if (pageInfo != null) {
					owner.loadedFlags[which] = pageInfo.getAllPage();
					owner.pageNums[which] = pageInfo.getPage();
					// Example: allPage 3 and page 2 give hasMore true, while page 3 of 3 gives
					// false and hides the footer.
					hasMore = pageInfo.getAllPage() > pageInfo.getPage();

					// Clearing only on page 1 lets a refresh replace the list while load-more
					// appends to it.
					if (pageInfo.getPage() == 1) {
						owner.orderLists.get(which).clear();
					}
				}
			
				List<OrdDTO> list = pc.getEntityList();
				if (list != null && list.size() > 0) {
					owner.orderLists.get(which).addAll(list);
				}
				
				owner.listViews[which].setFooterVisible(hasMore);
			}
			owner.adapters[which].notifyDataSetChanged();
		}
		if (owner.orderLists.get(which).size() == 0) {
			OrderListFragment2.updateEmptyStateFor(owner, which);
		}
		owner.listViews[which].updateData(null, null);
	}

	@Override
	public void Fail2Do() {
		owner.setLoading(false);

		int which = owner.tabBar.getSelected();
		String status = owner.listTask.getStatus();
		if ("10".equals(status))
			which = 0;
		 else if ("40".equals(status))
			which = 1;
		 else if (status == null) which = 2;
		if (owner.orderLists.get(which).size() == 0) {
			OrderListFragment2.updateEmptyStateFor(owner, which);
		}
		if (owner.listTask.getResult() != null && owner.listTask.getResult() instanceof OrderListResult) {
			owner.listViews[which].finishLoadMore();
		}
		owner.listViews[which].updateData(null, null);
	}
}
