/*
 * OK handler for the bind-success dialog; it finishes the Activity that hosts BindPasswordView,
 * reached through BindResultListener's owner.
 */
package com.ixmeren.emall.app.android.view.bind;

import android.app.Activity;

import com.ixmeren.emall.app.android.view.ConfirmDialog;

class DialogOkListener implements ConfirmDialog.DialogListener {
    final BindResultListener owner;

    DialogOkListener(BindResultListener owner) {
        this.owner = owner;
    }

    @Override
    public void onOKClick() {
        ((Activity) this.owner.owner.context).finish();
    }

    /**
     * The dialog built in BindResultListener hides its cancel button, so this handler has no
     * visible trigger there.
     */
    @Override
    public void onCancleClick() {
    }
}
