/*
 * Click handler that closes the given ProSkuDialogFragment by calling its dismiss method on every
 * click of the view it is set on.
 */
package com.ixmeren.emall.app.android.view;

import android.view.View;

class DismissButtonListener implements View.OnClickListener {
    final ProSkuDialogFragment dialog;

    DismissButtonListener(ProSkuDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
