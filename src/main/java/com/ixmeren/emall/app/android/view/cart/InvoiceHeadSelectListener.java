/*
 * Copies the chosen invoice header into owner.invoice and shows the header text field, except when
 * the chosen header is 个人.
 */
package com.ixmeren.emall.app.android.view.cart;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class InvoiceHeadSelectListener implements AdapterView.OnItemSelectedListener {

	final Cart2OrderLayout owner;

	InvoiceHeadSelectListener(Cart2OrderLayout owner) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Without a row view the adapter item, which must be a String, is stored and the text
		// field's visibility stays as it was.
		if (view == null) {
			owner.invoice.setInvoiceHead((String)parent.getItemAtPosition(position));
		} else {
			String h = ((TextView)view).getText().toString();
			owner.invoice.setInvoiceHead(h);
			if (h.equals("个人")) {
				owner.invoiceHeadEdit.setVisibility(View.GONE);
			} else {
				owner.invoiceHeadEdit.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
