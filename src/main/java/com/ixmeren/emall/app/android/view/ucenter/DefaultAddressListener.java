/*
 * Checkbox handler tied to one address. Toggling it shows loading on the adapter's owner, writes
 * the default flag into the address, and resubmits the whole address.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.widget.CompoundButton;

import com.ixmeren.emall.app.android.callbackbeans.AddressResult;
import com.ixmeren.emall.app.android.http.RequestManager;

class DefaultAddressListener implements CompoundButton.OnCheckedChangeListener {
	DefaultAddressListener(AddressAdapter owner, AddressResult address) {
		this.owner = owner;
		this.address = address;
	}
	
	final AddressAdapter owner;
	final AddressResult address;
	
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.owner.setLoading(true);
		// The shared address object is changed before sending: checked stores 1 and unchecked
		// stores 0.
		address.setIsDefault(isChecked?1:0);
		RequestManager.getInstance().submitReceiveInfo(owner.owner.context, address, owner.owner.requestHandler, false);
	}
}
