/*
 * Failure callback for an add-to-cart request: it calls the owner's optional fail listener, then
 * closes the owner's progress dialog if it is still showing.
 */
package com.ixmeren.emall.app.android.listener;

import android.view.View;

class AddToCartFailListener implements View.OnClickListener {
    final AddToCartListener owner;
    AddToCartFailListener(AddToCartListener addToCartListener) {
        owner = addToCartListener;
    }

    @Override
    public void onClick(View v) {
        if (owner.failListener != null) {
            // Passes null rather than the clicked view, unlike the success path, which passes the
            // view.
            owner.failListener.onClick(null);
        }
        if (owner.progressDialog.isShowing()) {
            owner.progressDialog.dismiss();
        }
    }
}
