/*
 * Click listener that makes the owning InvoiceEditView's context, cast to BaseActivity, act as if
 * the back key was pressed.
 */
package com.ixmeren.emall.app.android.view.cart;

import android.view.View;

import com.ixmeren.emall.app.android.activity.base.BaseActivity;

class ActivityRefreshListener implements View.OnClickListener {
	final InvoiceEditView owner;

	ActivityRefreshListener(InvoiceEditView v) {
		owner = v;
	}

	@Override
	public void onClick(View v) {
		((BaseActivity) owner.context).simulateBackPress();
	}
}
