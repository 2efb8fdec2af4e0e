/*
 * Applies a finished coupon list query from layout.listTask to PrivilegeListLayout. It fills
 * currentTickets from a per-set cache or the server page, updates the page counters and toggles
 * the load-more footer. It then shows either the empty state or the list view and ends the pull
 * refresh. ticketCache and the page arrays are keyed by currentSet, while the list views are
 * indexed by currentTab.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.view.ViewGroup;

import com.ixmeren.emall.app.android.callbackbeans.SpTicketResult;
import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.PageInfo;
import com.ixmeren.emall.app.android.listener.LoadCallback;

import java.util.List;

/**
 * 列表查询结果回调，初始化列表
 */
class ProductListCallback implements LoadCallback {
    final PrivilegeListLayout layout;

    ProductListCallback(PrivilegeListLayout privilegeListLayout) {
        layout = privilegeListLayout;
    }

    @Override
    public void OK2Do() {
        layout.setLoading(false);
        if (layout.listTask.getResult() == null) {
            return;
        }
        // 刷新列表
        if (layout.listTask.getResult() instanceof SpTicketResult) {

            SpTicketResult result = (SpTicketResult) layout.listTask.getResult();

            if (result.getPc() != null) {
                // 分页
                List newList = layout.ticketCache.get(layout.currentSet);
                if (newList == null) {
                    newList = result.getPc().getEntityList();
                    layout.ticketCache.put(layout.currentSet, newList);
                }
                PageInfo pageInfo = result.getPc().getPageInfo();

                // An empty page leaves currentTickets unchanged.
                if (newList != null && newList.size() > 0) {
                    layout.currentTickets.clear();
                    layout.currentTickets.addAll(newList);
                }
                boolean hasNext = false;
                if (pageInfo != null) {
                    layout.pageCounts[layout.currentSet - 1] = pageInfo.getAllPage();
                    layout.currentPages[layout.currentSet - 1] = pageInfo.getPage();
                    // With allPage 5 and page 2 the footer stays visible, and at page 5 it is
                    // hidden.
                    hasNext = pageInfo.getAllPage() > pageInfo.getPage();
                }
                layout.ticketLists[layout.currentTab].setFooterVisible(hasNext);
            }
            // 显示无优惠券状态
            if (layout.currentTickets.size() == 0) {
                // A list with no parent is not showing, so the page container is emptied and the
                // list is added.
                layout.showEmptyState();
            } else if (layout.ticketLists[layout.currentTab].getParent() == null) {

                ((ViewGroup) layout.pageViews.get(layout.currentTab)).removeAllViews();
                ((ViewGroup) layout.pageViews.get(layout.currentTab)).addView(
                        layout.ticketLists[layout.currentTab]);
            }
            // 提醒刷新完成
            layout.ticketLists[layout.currentTab].finishRefresh();

            layout.ticketAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void Fail2Do() {
        layout.setLoading(false);
        // 显示无优惠券状态
        if (layout.currentTickets.size() == 0) {
            layout.showEmptyState();
        }
        layout.ticketLists[layout.currentTab].finishRefresh();
    }

}
