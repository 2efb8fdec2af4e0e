/*
 * Click handler for the address list's add button: it opens the address editor with a null
 * address, so the editor starts empty and saves a new entry.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.view.View;

class AddClickListener implements View.OnClickListener {
	final AddressListView owner;

	AddClickListener(final AddressListView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.openEditor(null);
	}
}
