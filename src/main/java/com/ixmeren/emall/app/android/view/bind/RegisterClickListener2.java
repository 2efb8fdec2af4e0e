/*
 * Register-button handler for LoginView's title bar: a click shows a new RegisterView in the
 * hosting LoginActivity, which the context must be.
 */
package com.ixmeren.emall.app.android.view.bind;

import android.view.View;

import com.ixmeren.emall.app.android.activity.LoginActivity;

class RegisterClickListener2 implements android.view.View.OnClickListener {

	final LoginView loginView;

	RegisterClickListener2(LoginView loginView) {
		this.loginView = loginView;
	}

	@Override
	public void onClick(View v) {
		((LoginActivity) loginView.context).showView(new RegisterView(loginView.context));
	}
}
