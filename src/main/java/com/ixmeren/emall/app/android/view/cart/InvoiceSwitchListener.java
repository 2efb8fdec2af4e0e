/*
 * Shows the invoice details layout and sets invoice state 1 when invoice_true is checked, and
 * hides it and sets state 0 for invoice_false; any other id changes nothing.
 */
package com.ixmeren.emall.app.android.view.cart;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ixmeren.emall.app.android.R;

class InvoiceSwitchListener implements RadioGroup.OnCheckedChangeListener {

	final Cart2OrderLayout owner;
	/**
	 * The details layout is passed in rather than read from the owner.
	 */
	final RelativeLayout layout;

	InvoiceSwitchListener(Cart2OrderLayout owner, RelativeLayout layout) {
		this.owner = owner;
		this.layout = layout;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.invoice_true:
			layout.setVisibility(View.VISIBLE);
			owner.invoice.setState((short) 1);
			break;
		case R.id.invoice_false:
			layout.setVisibility(View.GONE);
			owner.invoice.setState((short) 0);
			break;
		}

	}

}
