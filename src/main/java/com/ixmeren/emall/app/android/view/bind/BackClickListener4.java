/*
 * Back-button handler for LoginView's title bar: a click calls goBack on the view's context, which
 * must be a LoginActivity or the cast fails.
 */
package com.ixmeren.emall.app.android.view.bind;

import android.view.View;

import com.ixmeren.emall.app.android.activity.LoginActivity;

class BackClickListener4 implements android.view.View.OnClickListener {

	final LoginView loginView;

	BackClickListener4(LoginView loginView) {
		this.loginView = loginView;
	}

	@Override
	public void onClick(View v) {
		((LoginActivity) loginView.context).goBack();
	}
}
