/*
 * Confirm handler for the spec dialog. If a spec value was picked, it loads that product into the
 * hosting ProductDetailActivity and then dismisses the dialog.
 */
package com.ixmeren.emall.app.android.view;

import android.view.View;

import com.ixmeren.emall.app.android.activity.product.ProductDetailActivity;

class SkuConfirmClickListener implements View.OnClickListener {
    final ProSkuDialogFragment dialog;

    SkuConfirmClickListener(ProSkuDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // A sizeHint of 0 means no value was picked, so the dialog just closes. Any other value
        // becomes the activity's productId and the product is reloaded, so the dialog's context
        // must be a ProductDetailActivity.
        if (dialog.sizeHint == 0) {
            dialog.dismiss();
        } else {
            ProductDetailActivity activity = (ProductDetailActivity) dialog.context;
            activity.productId = dialog.sizeHint;
            activity.refreshProduct();
            dialog.dismiss();
        }
    }
}
