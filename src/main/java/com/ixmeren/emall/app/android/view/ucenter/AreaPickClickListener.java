/*
 * Opens the area picker by pushing an AddressEditLayout onto the activity. It hands over the
 * editor's own draft object, so the picked area is written straight into the address being edited.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.view.View;

import com.ixmeren.emall.app.android.activity.ucenter.ReceiveAddressActivity;

class AreaPickClickListener implements View.OnClickListener {
	final AddressEditView owner;

	AreaPickClickListener(final AddressEditView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		((ReceiveAddressActivity) owner.context)
				.pushView(new AddressEditLayout(owner.context, owner.draft));
	}
}
