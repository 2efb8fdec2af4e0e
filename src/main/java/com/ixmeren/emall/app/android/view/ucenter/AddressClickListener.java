/*
 * Click handler tied to one address; a click asks the adapter's owner to open the editor for that
 * stored address.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.view.View;

import com.ixmeren.emall.app.android.callbackbeans.AddressResult;

class AddressClickListener implements View.OnClickListener {
	AddressClickListener(AddressAdapter owner, AddressResult address) {
		this.owner = owner;
		this.address = address;
	}
	
	final AddressAdapter owner;
	final AddressResult address;
	
	@Override
	public void onClick(View v) {
		owner.owner.openEditor(address);
	}
	
}
