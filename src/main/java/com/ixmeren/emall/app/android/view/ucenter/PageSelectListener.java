/*
 * Responds to the wallet's drop-down tabs. Tab 0 picks the record option and tab 1 picks the time
 * range, and both are stored counting from 1. Records already cached for the pair are shown at
 * once; otherwise a load starts.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import com.ixmeren.emall.app.android.view.common.DropDownTabBar;

class PageSelectListener implements DropDownTabBar.OnOptionSelectedListener {
    final WalletView walletView;

    PageSelectListener(WalletView walletView) {
        this.walletView = walletView;
    }

    public void onOptionSelected(int i, int j) {
        if (i == 0)
            walletView.currentOpt = j + 1;
        else
        if (i == 1)
            walletView.currentTime = j + 1;
        // cache key: option and time range concatenated as text
        String cacheKey = "" + walletView.currentOpt + walletView.currentTime;
        // For example, option 2 and time 3 give the key "23". An entry whose list is empty counts
        // as not cached.
        if (walletView.walletCache.containsKey(cacheKey) && walletView.walletCache.get(cacheKey).size() > 0) {
            walletView.walletItems.clear();
            walletView.walletItems.addAll(walletView.walletCache.get(cacheKey));
            // The footer shows only while more pages remain, for example 5 pages in total with 2
            // loaded.
            if (walletView.pageCounts[walletView.currentOpt - 1][walletView.currentTime - 1] > walletView.pageTable[walletView.currentOpt - 1][walletView.currentTime - 1])
                walletView.listView.setFooterVisible(true);
            else
                walletView.listView.setFooterVisible(false);
            walletView.adapter.notifyDataSetChanged();
            walletView.listContainer.removeView(walletView.emptyLayout);
            walletView.listContainer.removeView(walletView.listView);
            walletView.listContainer.addView(walletView.listView);
            return;
        } else {
            // Requests the page recorded in pageTable for this pair, not page 1.
            walletView.loadWallet(walletView.currentOpt, walletView.currentTime, walletView.pageTable[walletView.currentOpt - 1][walletView.currentTime - 1]);
            return;
        }
    }
}
