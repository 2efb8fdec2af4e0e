/*
 * Failure callback for SelectedAddressLoader's request; it reports through the loader's
 * LoadCallback.Fail2Do and leaves the static address fields alone.
 */
package com.ixmeren.emall.app.android.listener;

import android.view.View;

class SelectedAddressFailListener implements View.OnClickListener {
    final SelectedAddressLoader owner;
    SelectedAddressFailListener(SelectedAddressLoader selectedAddressLoader) {
        owner = selectedAddressLoader;
    }

    @Override
    public void onClick(View v) {
        owner.callback.Fail2Do();
    }
}
