/*
 * Finishes an address load for Cart2OrderLayout. On success it picks the address to show from
 * freightListener.addresses, publishes it to AddressEditView.selectedAddress and refreshes the
 * address view. On failure it refreshes only when no address has been chosen yet.
 */
package com.ixmeren.emall.app.android.view.cart;

import com.ixmeren.emall.app.android.callbackbeans.AddressResult;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.view.ucenter.AddressEditView;

import java.util.List;

class AddressLoadCallback implements LoadCallback {

    final Cart2OrderLayout owner;

    AddressLoadCallback(Cart2OrderLayout owner) {
        this.owner = owner;
    }

    @Override
    public void Fail2Do() {
        owner.setLoading(false);

        // An address chosen earlier stays, and its view is left as is, after a failed reload.
        if (owner.addressResult == null) {
            owner.refreshAddressView();
        }
    }

    // 收货地址加载完成
    @Override
    public void OK2Do() {
        owner.setLoading(false);

        List<AddressResult> list = owner.freightListener.addresses;

        // 用户地址不为空的情况下，填充默认地址
        if (list != null && list.size() > 0) {
            owner.addressResult = list.get(0);

            // The first entry with isDefault 1 wins, falling back to the first entry; e.g. [A(0),
            // B(1), C(1)] gives B.
            if (owner.addressResult.getIsDefault() != 1) {
                for (AddressResult entity : list) {
                    if (entity.getIsDefault() != 1) {
                        continue;
                    } else {
                        owner.addressResult = entity;
                        break;
                    }
                }
            }

            owner.refreshAddressInfo();
        } else {
            // A null or empty list clears the address, so refreshAddressInfo is skipped.
            owner.addressResult = null;
        }

        AddressEditView.selectedAddress = owner.addressResult;
        owner.refreshAddressView();
    }

}
