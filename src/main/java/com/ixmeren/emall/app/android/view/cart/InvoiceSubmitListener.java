/*
 * Handles the submit click of InvoiceEditView, using the invoice type that
 * InvoiceTypeCheckedListener stored in checkedTypeId. On valid input it sets the invoice head,
 * state 1 and the spinner's selected product type as content, then leaves the edit page. On
 * missing input it only shows a toast. Only a view whose id is 100 is acted on, and a null view or
 * any other id does nothing.
 */
package com.ixmeren.emall.app.android.view.cart;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixmeren.emall.app.android.utils.ToastUtil;

class InvoiceSubmitListener implements View.OnClickListener {

	final InvoiceEditView owner;

	InvoiceSubmitListener(InvoiceEditView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}
		switch (v.getId()) {
		case 100:
			if (owner.checkedTypeId == 811) {// 个人，不需要填写抬头
				// For a personal invoice the head is the first entry of invoiceTypes, not anything
				// typed by the user.
				owner.invoice.setInvoiceHead(owner.invoiceTypes[0]);
				owner.invoice.setState((short) 1);
				// The product type spinner must have a selection here, or toString() fails.
				owner.invoice.setInvoiceContent(owner.productTypeSpinner
						.getSelectedItem().toString());
				// The personal branch leaves through backListener. The company branch pops the
				// back stack and hides the keyboard itself.
				owner.backListener.onClick(null);
			} else if (owner.checkedTypeId == 812) {// 单位发票，必填抬头
				// The title is trimmed first, so input of only whitespace counts as empty and the
				// invoice is left unchanged.
				String title = owner.invoiceEditText.getText().toString()
						.trim();
				if (title.length() == 0) {
					ToastUtil.toastInCenter(owner.context, "单位发票抬头不能为空");
				} else {
					owner.invoice.setInvoiceHead(title);
					owner.invoice.setState((short) 1);
					owner.invoice.setInvoiceContent(owner.productTypeSpinner
							.getSelectedItem().toString());
					((FragmentActivity) owner.context)
							.getSupportFragmentManager().popBackStack();
					InputMethodManager imm = (InputMethodManager) owner.context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							owner.invoiceEditText.getWindowToken(), 0);
				}
			} else {
				// Any other checkedTypeId leaves the invoice untouched and only asks for a type to
				// be chosen.
				ToastUtil.toastInCenter(owner.context, "请选择发票抬头");
			}
			break;
		}
	}

}
