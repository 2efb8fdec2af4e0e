/*
 * When the watched toggle changes, updates wallet password visibility first and then recomputes
 * the order totals on Cart2OrderLayout.
 */
package com.ixmeren.emall.app.android.view.cart;

import android.widget.CompoundButton;

class BuyCountListener implements CompoundButton.OnCheckedChangeListener {

    final Cart2OrderLayout owner;

    BuyCountListener(Cart2OrderLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.updateWalletPassVisibility();
        owner.updateTotals();
    }

}
