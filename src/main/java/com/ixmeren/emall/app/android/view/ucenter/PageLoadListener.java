/*
 * Loads wallet records for the current option and time range when the pull list is refreshed or
 * asks for more.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import com.ixmeren.emall.app.android.view.PullListView;

class PageLoadListener implements PullListView.OnPullListener {
    final WalletView walletView;

    PageLoadListener(WalletView walletView) {
        this.walletView = walletView;
    }
    public void onRefresh(PullListView pulllistview) {
        walletView.loadWallet(walletView.currentOpt, walletView.currentTime, 1);
    }

    public void onLoadMore(PullListView pulllistview) {
        // pageTable holds the last loaded page for each pair and is indexed from 0, while the
        // option and time are counted from 1. For example, option 2 and time 1 after page 3
        // request page 4.
        walletView.loadWallet(walletView.currentOpt, walletView.currentTime, 1 + walletView.pageTable[walletView.currentOpt - 1][walletView.currentTime - 1]);
    }
}
