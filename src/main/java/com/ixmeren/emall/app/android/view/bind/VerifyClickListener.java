/*
 * Click handler that asks the owning AccountInputView to submit the entered account.
 */
package com.ixmeren.emall.app.android.view.bind;

import android.view.View;

class VerifyClickListener implements View.OnClickListener {
	final AccountInputView owner;

	VerifyClickListener(AccountInputView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.submitAccount();
	}
}
