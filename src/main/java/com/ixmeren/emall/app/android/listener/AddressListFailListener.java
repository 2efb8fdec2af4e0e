/*
 * Failure callback for AddressListLoader's request; it only reports through the loader's
 * LoadCallback.Fail2Do.
 */
package com.ixmeren.emall.app.android.listener;

import android.view.View;

class AddressListFailListener implements View.OnClickListener {
    final AddressListLoader owner;
    AddressListFailListener(AddressListLoader addressListLoader) {
        owner = addressListLoader;
    }

    @Override
    public void onClick(View v) {
        owner.callback.Fail2Do();
    }
}
