/*
 * Delete handler tied to one address. A click sends the logged-in user's uid and this address's
 * id, both as strings, to the delete request, and the owner's handler receives the result.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.view.View;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.callbackbeans.AddressResult;
import com.ixmeren.emall.app.android.http.RequestManager;

class DeleteAddressListener implements View.OnClickListener {
	DeleteAddressListener(AddressAdapter owner, AddressResult address) {
		this.owner = owner;
		this.address = address;
	}
	
	final AddressAdapter owner;
	final AddressResult address;
	@Override
	public void onClick(View v) {
		// Both ids become strings by concatenation with "".
		RequestManager.getInstance().deleteAddress(
				owner.owner.context, AppConfig.getPassportResult().getUid()+"", 
				address.getRecvAddrId()+"", 
				owner.owner.requestHandler);
	}
	
}
