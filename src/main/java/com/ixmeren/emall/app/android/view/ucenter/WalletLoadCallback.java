/*
 * Applies the result of a wallet request. It updates the balance text, merges the returned page
 * into the cache for its tab, copies that cache into the list the adapter shows, and sets the
 * load-more footer. Cache keys come from the response's opt and time, but the page counters are
 * indexed by the view's current option and time. Both success and failure clear loading, show the
 * empty view when nothing is listed, and finish the pull refresh.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.callbackbeans.WalletResult;
import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.PageInfo;
import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.WalletItem;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.utils.ColorUtil;

import java.util.List;

class WalletLoadCallback implements LoadCallback {
    final WalletView walletView;

    WalletLoadCallback(WalletView walletView) {
        this.walletView = walletView;
    }

    public void OK2Do() {
        boolean flag;
        walletView.setLoading(false);
        if (walletView.taskExecutor.getData() != null && (walletView.taskExecutor.getData() instanceof WalletResult)) {
            WalletResult walletresult = (WalletResult)walletView.taskExecutor.getData();
            // Skipped when the response has no account card, which leaves the previous balance
            // text. Otherwise the text is the label, a yen sign and the card coin, passed to
            // ColorUtil with the label length and the red color.
            if (walletresult.getAccountCard() != null)
                ColorUtil.changeTextColor(walletView.balanceText, (new StringBuilder()).append(walletView.balanceLabel).append("\u00a5").append(walletresult.getAccountCard().getCardCoin()).toString(), walletView.balanceLabel.length(), walletView.context.getResources().getColor(R.color.red));
            if (walletresult.getPc() != null) {
                PageInfo pageinfo = walletresult.getPc().getPageInfo();
                String cacheKey = "" + walletresult.getOpt() + walletresult.getTime();
                // The first response for a key is stored as the response's own list object. Later
                // responses are appended, and a page-1 response clears the list first so that a
                // refresh does not duplicate rows.
                List<WalletItem> list = walletView.walletCache.get(cacheKey);
                if (list == null) {
                    list = walletresult.getPc().getEntityList();
                    walletView.walletCache.put(cacheKey, list);
                } else {
                    if (pageinfo != null && pageinfo.getPage() == 1)
                        list.clear();
                    list.addAll(walletresult.getPc().getEntityList());
                }
                // list is null only when the key is new and the response carried no list; the
                // shown items then stay as they were.
                if (list != null) {
                    walletView.walletItems.clear();
                    walletView.walletItems.addAll(walletView.walletCache.get(cacheKey));
                }
                flag = false;
                if (pageinfo != null) {
                    // For example, allPage 5 and page 2 store both values and make the footer
                    // visible.
                    walletView.pageCounts[walletView.currentOpt - 1][walletView.currentTime - 1] = pageinfo.getAllPage();
                    walletView.pageTable[walletView.currentOpt - 1][walletView.currentTime - 1] = pageinfo.getPage();
                    if (pageinfo.getAllPage() > pageinfo.getPage())
                        flag = true;
                }
                walletView.listView.setFooterVisible(flag);
            }
        }
        // Also reached when the data is not a WalletResult, so an empty list always switches to
        // the empty view.
        if (walletView.walletItems.size() == 0)
            walletView.showEmpty();
        else {
            walletView.listContainer.removeView(walletView.emptyLayout);
            walletView.listContainer.removeView(walletView.listView);
            walletView.listContainer.addView(walletView.listView);
        }
        // The failure path calls finishRefresh as well, so the pull indicator stops either way.
        walletView.listView.finishRefresh();
        walletView.adapter.notifyDataSetChanged();
    }

    public void Fail2Do() {
        walletView.setLoading(false);
        if (walletView.walletItems.size() == 0)
            walletView.showEmpty();
        walletView.listView.finishRefresh();
    }
}
