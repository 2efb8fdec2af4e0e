/*
 * Keeps InvoiceEditView's title field in step with the invoice type radio group. The company type
 * shows the edit text for the required title. The personal type hides it with GONE, so it takes no
 * space in the layout.
 */
package com.ixmeren.emall.app.android.view.cart;

import android.view.View;
import android.widget.RadioGroup;

/**
 * 选择发票类型
 */
class InvoiceTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {

	final InvoiceEditView owner;

	InvoiceTypeCheckedListener(InvoiceEditView owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The raw id is kept so InvoiceSubmitListener can decide whether a title is required. Any id
		// other than the two handled ones leaves the edit text as it is.
		owner.checkedTypeId = checkedId;
		switch (checkedId) {
		case 812:// 单位发票
			owner.invoiceEditText.setVisibility(View.VISIBLE);
			break;
		case 811:// 个人发票
			owner.invoiceEditText.setVisibility(View.GONE);
			break;
		}
	}

}
