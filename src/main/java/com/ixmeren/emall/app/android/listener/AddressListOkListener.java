/*
 * Success callback that stores the handler's data in the loader's addresses as a
 * List<AddressResult> and calls OK2Do. Null data goes to Fail2Do instead and leaves addresses
 * unchanged.
 */
package com.ixmeren.emall.app.android.listener;

import android.view.View;

import com.ixmeren.emall.app.android.callbackbeans.AddressResult;

import java.util.List;

class AddressListOkListener implements View.OnClickListener {
    final AddressListLoader owner;
    AddressListOkListener(AddressListLoader addressListLoader) {
        owner = addressListLoader;
    }

    @Override
    public void onClick(View view) {
        if (owner.loader.getData() != null) {
            List<AddressResult> data = (List<AddressResult>) owner.loader.getData();
            owner.addresses = data;
            owner.callback.OK2Do();
        } else {
            owner.callback.Fail2Do();
        }
    }
}
