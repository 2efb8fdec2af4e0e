/*
 * Back handler for the address list title bar: it pops the current page from the owner's context,
 * which must be a ReceiveAddressActivity for the cast.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.view.View;

import com.ixmeren.emall.app.android.activity.ucenter.ReceiveAddressActivity;

class ListBackClickListener implements View.OnClickListener {
	final AddressListView owner;

	ListBackClickListener(final AddressListView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		((ReceiveAddressActivity) owner.context).popPage();
	}
}
