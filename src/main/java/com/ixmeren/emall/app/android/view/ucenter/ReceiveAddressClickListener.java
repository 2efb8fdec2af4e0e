/*
 * Closes the address editing page by asking the hosting ReceiveAddressActivity to pop it. The
 * host's context must be that activity.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.view.View;

import com.ixmeren.emall.app.android.activity.ucenter.ReceiveAddressActivity;

class ReceiveAddressClickListener implements View.OnClickListener {
    final AddressEditLayout host;

    ReceiveAddressClickListener(AddressEditLayout addressEditLayout) {
        host = addressEditLayout;
    }

    @Override
    public void onClick(View v) {
        ((ReceiveAddressActivity) host.context).popPage();
    }
}
