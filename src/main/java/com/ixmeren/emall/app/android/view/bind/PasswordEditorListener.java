/*
 * Lets the keyboard submit the login form: IME_NULL or any action from GO through DONE is passed
 * to clickListener as a tap on the login button, so loginType becomes DEFAULT_LOGIN_ID and doLogin
 * runs.
 */
package com.ixmeren.emall.app.android.view.bind;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class PasswordEditorListener implements TextView.OnEditorActionListener {

	final LoginView loginView;

	PasswordEditorListener(LoginView view) {
		loginView = view;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_NULL || actionId >= EditorInfo.IME_ACTION_GO
				&& actionId <= EditorInfo.IME_ACTION_DONE) {
			// Action_id go/search/send/next/done
			loginView.clickListener.onClick(loginView.loginButton);

			// Returning true tells the editor the action was consumed.
			handled = true;
		}
		return handled;
	}
}
