/*
 * Back handler for the address editor: pops the current page from ReceiveAddressActivity, and is
 * also called directly after a save or an unchanged close.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.view.View;

import com.ixmeren.emall.app.android.activity.ucenter.ReceiveAddressActivity;

class BackClickListener5 implements View.OnClickListener {
	final AddressEditView owner;

	BackClickListener5(final AddressEditView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		((ReceiveAddressActivity) owner.context).popPage();
	}
}
