/*
 * Click handler with the same behavior as DismissButtonListener: any click on the bound view
 * dismisses the held ProSkuDialogFragment.
 */
package com.ixmeren.emall.app.android.view;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ProSkuDialogFragment dialog;

    DismissClickListener(ProSkuDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
