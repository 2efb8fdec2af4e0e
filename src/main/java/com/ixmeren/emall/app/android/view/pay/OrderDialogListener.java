/*
 * Confirm-dialog listener for the order detail view: OK cancels the owner's current order by its
 * orderId, and Cancel does nothing.
 */
package com.ixmeren.emall.app.android.view.pay;

import com.ixmeren.emall.app.android.view.ConfirmDialog;

class OrderDialogListener implements ConfirmDialog.DialogListener {
	final OrderDetailView owner;

	OrderDialogListener(OrderDetailView owner) {
		this.owner = owner;
	}

	@Override
	public void onOKClick() {
		this.owner.cancelOrder(this.owner.orderId);
	}

	@Override
	public void onCancleClick() {
	}
}
