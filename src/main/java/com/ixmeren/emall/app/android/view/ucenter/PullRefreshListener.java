/*
 * Connects the wallet list's pull gestures to page loads for the tab selected in the fragment.
 * Pull-to-refresh requests page 1, and load-more requests the page after the one stored in
 * currentPages, found with the 1-based optIndex and timeIndex.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import com.ixmeren.emall.app.android.view.PullListView;

class PullRefreshListener implements PullListView.OnPullListener {

	final WalletFragment2 fragment;

	PullRefreshListener(WalletFragment2 walletframgment) {
		fragment = walletframgment;
	}

	@Override
	public void onRefresh(PullListView listView) {// 下拉刷新
		// Page 1 makes WalletRequestCallback clear the cached list for this tab before adding the
		// results, so the refresh replaces the list instead of growing it.
		WalletFragment2.callLoadWalletList(fragment, fragment.optIndex, fragment.timeIndex, 1);
	}

	@Override
	public void onLoadMore(PullListView listView) {// 点击刷新
		// For example, with optIndex 2, timeIndex 1 and currentPages[1][0] equal to 3, this
		// requests page 4.
		WalletFragment2.callLoadWalletList(fragment, fragment.optIndex, fragment.timeIndex,
				fragment.currentPages[fragment.optIndex - 1][fragment.timeIndex - 1] + 1);
		}
}
