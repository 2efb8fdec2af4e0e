/*
 * Stores the selected invoice content text in owner.invoice whenever the spinner selection
 * changes; clearing the selection keeps the last value.
 */
package com.ixmeren.emall.app.android.view.cart;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class InvoiceContentSelectListener implements AdapterView.OnItemSelectedListener {

	final Cart2OrderLayout owner;

	InvoiceContentSelectListener(Cart2OrderLayout owner) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Without a row view the adapter item is used, and it must be a String; otherwise the
		// selected TextView's text is used.
		if (view == null) {
			owner.invoice.setInvoiceContent((String)parent.getItemAtPosition(position));
		} else {
			owner.invoice.setInvoiceContent(((TextView)view).getText().toString());
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
