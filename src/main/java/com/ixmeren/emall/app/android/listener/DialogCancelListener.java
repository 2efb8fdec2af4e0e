/*
 * Marks the owning AddToCartListener as cancelled when its progress dialog is cancelled, so later
 * toasts that are not forced are skipped.
 */
package com.ixmeren.emall.app.android.listener;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final AddToCartListener owner;
    DialogCancelListener(AddToCartListener addToCartListener) {
        owner = addToCartListener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.cancelled = true;
    }
}
