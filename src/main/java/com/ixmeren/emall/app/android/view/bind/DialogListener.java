/*
 * Confirm-dialog callback holding a BindMobileView; its OK and cancel handlers contain no
 * statements.
 */
package com.ixmeren.emall.app.android.view.bind;

import com.ixmeren.emall.app.android.view.ConfirmDialog;

class DialogListener implements ConfirmDialog.DialogListener {
    final BindMobileView owner;

    DialogListener(BindMobileView owner) {
        this.owner = owner;
    }

    @Override
    public void onOKClick() {
    }

    @Override
    public void onCancleClick() {
    }
}
