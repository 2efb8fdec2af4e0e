/*
 * Success callback that writes the parsed List<AddressResult> into SelectedAddressLoader's static
 * addresses, where every instance sees it, then calls OK2Do. Null data goes to Fail2Do, and the
 * static list keeps its old value.
 */
package com.ixmeren.emall.app.android.listener;

import android.view.View;

import com.ixmeren.emall.app.android.callbackbeans.AddressResult;

import java.util.List;

class SelectedAddressOkListener implements View.OnClickListener {
    final SelectedAddressLoader owner;
    SelectedAddressOkListener(SelectedAddressLoader selectedAddressLoader) {
        owner = selectedAddressLoader;
    }

    @Override
    public void onClick(View view) {
        if (owner.loader.getData() != null) {
            List<AddressResult> data = (List<AddressResult>) owner.loader.getData();
            SelectedAddressLoader.addresses = data;
            owner.callback.OK2Do();
        } else {
            owner.callback.Fail2Do();
        }
    }
}
