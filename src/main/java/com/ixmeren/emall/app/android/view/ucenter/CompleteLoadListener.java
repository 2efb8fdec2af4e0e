/*
 * Called by the list's requestHandler when a load ends. It stops the loading indicator, shows the
 * empty state when no address is held, applies the add-button cap and ends the pull refresh.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.view.View;

class CompleteLoadListener implements View.OnClickListener {
	final AddressListView owner;

	CompleteLoadListener(final AddressListView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.setLoading(false);
		if (owner.addresses.size() == 0) {
			owner.showEmpty();
		}
		owner.hideAddButton();
		owner.listView.refresh();
	}
}
