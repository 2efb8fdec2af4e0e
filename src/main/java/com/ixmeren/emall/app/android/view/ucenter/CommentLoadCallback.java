/*
 * Receives comment list replies for CommentListPage. On success it turns each ProComment into a
 * CommentEntity and files the batch in the cache chosen by the reply's isCommented value. It then
 * refreshes displayList if that tab is showing and updates the page counters and the load-more
 * footer. Both success and failure end the loading state, show the empty view when nothing is
 * displayed, and finish the pull refresh.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import com.ixmeren.emall.app.android.callbackbeans.CommendResult;
import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.PageInfo;
import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.ProComment;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.utils.DateUtil;
import com.ixmeren.emall.app.android.vo.CommentEntity;
import com.ixmeren.emall.app.android.vo.SimpleProduct;

import java.util.ArrayList;
import java.util.List;

/**  
 * 商品评价模型加载回调  
 */
class CommentLoadCallback implements LoadCallback {
    final CommentListPage page;

    CommentLoadCallback(CommentListPage page) {
        this.page = page;
    }

    @Override
    public void OK2Do() {
        page.setLoading(false);
        // A missing or unexpected result is treated as no data and falls through to the shared
        // empty-view check below.
        if (page.taskRunner.getData() == null || !(page.taskRunner.getData() instanceof CommendResult)) {
            // no data
        } else {
            CommendResult data = (CommendResult) page.taskRunner.getData();
            if (data.getPc() != null) {
                List<ProComment> prodComList = data.getPc().getEntityList();
                // The cache is chosen from the reply's isCommented, not from the selected tab, so
                // a late reply still lands in its own list.
                int isCommented = data.getIsCommented();
                int tab = 0;
                PageInfo pageinfo = data.getPc().getPageInfo();
                if (prodComList != null) {
                    ArrayList<CommentEntity> list = new ArrayList<CommentEntity>();
                    for (int i = 0; i < prodComList.size(); i++) {
                        ProComment bean = prodComList.get(i);
                        SimpleProduct pbean = bean.getSimpleProduct();
                        // Entries without a product summary are skipped.
                        if (bean != null && pbean != null) {
                            CommentEntity entity = new CommentEntity(bean.getId() + "", bean.getProId().intValue(), bean.getOrderId() + "", bean.getContent(),
                                    pbean.getDefaultImageUri(), pbean.getMlwPrice() + "", pbean.getProName(), bean.getScore().shortValue(), "",
                                    DateUtil.getDateTimeStr(bean.getCreateTime()), "", bean.getState() + "", isCommented);
                            list.add(entity);
                        }
                    }
                    // A reply value of 0 fills uncommentedList, shown on tab 1; any other value
                    // fills commentedList, shown on tab 0.
                    if (isCommented == 0) {
                        tab = 1; // 已评价
                        // Page 1, or no page info, means a fresh load, so the cache is replaced
                        // instead of appended to.
                        if (pageinfo == null || pageinfo.getPage() == 1) {
                            page.uncommentedList.clear();
                        }
                        page.uncommentedList.addAll(list);
                        // displayList is rebuilt only when this tab is on screen, so a reply for
                        // the other tab just fills its cache.
                        if (page.tabBar.getSelected() == 1) {
                            page.displayList.clear();
                            page.displayList.addAll(page.uncommentedList);
                        }
                    } else {
                        tab = 0; // 待评价
                        if (pageinfo == null || pageinfo.getPage() == 1) {
                            page.commentedList.clear();
                        }
                        page.commentedList.addAll(list);
                        if (page.tabBar.getSelected() == 0) {
                            page.displayList.clear();
                            page.displayList.addAll(page.commentedList);
                        }
                    }
                }
                boolean hasMore = false;
                if (pageinfo != null) {
                    // Page counters come from the reply. For example, page 2 of 3 stores 2 and 3
                    // at the tab index and keeps the footer visible, while page 3 of 3 hides it.
                    page.totalPages[tab] = pageinfo.getAllPage();
                    page.pageNumbers[tab] = pageinfo.getPage();
                    hasMore = pageinfo.getAllPage() > pageinfo.getPage();
                }
                // Without page info the footer is hidden.
                page.listView.setFooterVisible(hasMore);
            }
            page.listAdapter.notifyDataSetChanged();
        }
        if (page.displayList.size() == 0) {
            page.showEmptyView();
        }
        page.listView.finishRefresh();
    }

    @Override
    public void Fail2Do() {
        page.setLoading(false);
        if (page.displayList.size() == 0) {
            page.showEmptyView();
        }
        page.listView.finishRefresh();
    }
}
