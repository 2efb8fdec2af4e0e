/*
 * Ties a ConfirmDialog to the Cart2OrderLayout given at construction. Confirming calls submitOrder
 * on that layout, and nothing is sent when the dialog is cancelled.
 */
package com.ixmeren.emall.app.android.view.cart;

import com.ixmeren.emall.app.android.view.ConfirmDialog;

/**
 * Cancel does nothing. Only OK goes on to submit the order.
 */
class CodConfirmListener implements ConfirmDialog.DialogListener {
    final Cart2OrderLayout order;

    CodConfirmListener(Cart2OrderLayout order2OrderLayout) {
        order = order2OrderLayout;
    }

    @Override
    public void onCancleClick() {
    }

    @Override
    public void onOKClick() {
        order.submitOrder();
    }
}
