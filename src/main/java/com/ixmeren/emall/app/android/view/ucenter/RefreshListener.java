/*
 * Pull-to-refresh handler for the address list: a pull reloads the whole list, and load-more does
 * nothing because one request returns every address.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import com.ixmeren.emall.app.android.view.PullListView;

class RefreshListener implements PullListView.OnPullListener {
	final AddressListView owner;

	RefreshListener(final AddressListView owner) {
		this.owner = owner;
	}

	@Override
	public void onRefresh(PullListView pullListView) {
		owner.loadAddresses();
	}

	@Override
	public void onLoadMore(PullListView pullListView) {
	}
}
