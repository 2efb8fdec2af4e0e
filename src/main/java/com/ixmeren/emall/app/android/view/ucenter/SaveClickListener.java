/*
 * Save button handler for the address editor; it hands off to save(), which validates the fields
 * before any request.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
	final AddressEditView owner;

	SaveClickListener(final AddressEditView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.save();
	}
}
