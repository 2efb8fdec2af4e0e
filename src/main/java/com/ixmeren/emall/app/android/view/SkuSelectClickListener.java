/*
 * Click handler for spec options that stores the clicked option's value id in the dialog, reports
 * the selection to the dialog, and redraws the spec list.
 */
package com.ixmeren.emall.app.android.view;

import android.view.View;

class SkuSelectClickListener implements View.OnClickListener {
    final ProSkuDialogFragment dialog;

    SkuSelectClickListener(ProSkuDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Must only be set on SpecOptionView instances; any other view fails the cast.
        SpecOptionView val = (SpecOptionView) view;
        dialog.sizeHint = val.getValueId();
        dialog.onSpecSelected(dialog.sizeHint);
        dialog.renderSpecs();
    }
}
