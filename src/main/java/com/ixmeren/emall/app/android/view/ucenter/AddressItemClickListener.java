/*
 * Row tap handler for the address list. It either returns the tapped address to the caller or
 * opens it for editing, depending on the list's mode.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.view.View;

import com.ixmeren.emall.app.android.activity.ucenter.ReceiveAddressActivity;
import com.ixmeren.emall.app.android.callbackbeans.AddressResult;

class AddressItemClickListener implements View.OnClickListener {
	private final AddressAdapter adapter;
	private final int position;

	AddressItemClickListener(AddressAdapter addressAdapter,
			final int position) {
		this.adapter = addressAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// in select mode a tap picks the address, otherwise it opens the editor
		if (ReceiveAddressActivity.MODE_SELECT.equals(adapter.owner.mode)) {
			// Hands the pick back through the static selectedAddress, then finishes the whole
			// activity instead of popping one page.
			AddressEditView.selectedAddress = (AddressResult) adapter.owner.addresses
					.get(position);
			adapter.owner.closeActivity();
		} else {
			adapter.owner.openEditor((AddressResult) adapter.owner.addresses
					.get(position));
		}
	}
}
