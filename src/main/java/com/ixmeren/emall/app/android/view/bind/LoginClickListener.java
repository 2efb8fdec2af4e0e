/*
 * Click handler for an AccountInputView that casts the view's context to LoginActivity and calls
 * goBack.
 */
package com.ixmeren.emall.app.android.view.bind;

import android.view.View;

import com.ixmeren.emall.app.android.activity.LoginActivity;

class LoginClickListener implements View.OnClickListener {
	final AccountInputView owner;

	LoginClickListener(AccountInputView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		((LoginActivity) (owner.context)).goBack();
	}
}
