/*
 * Shows or masks the password field when the visibility checkbox changes, then moves the cursor to
 * the end of the text.
 */
package com.ixmeren.emall.app.android.view.bind;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

class PasswordVisibilityListener2 implements CompoundButton.OnCheckedChangeListener {

	final LoginView loginView;

	PasswordVisibilityListener2(LoginView view) {
		loginView = view;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			loginView.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			// The first reveal of text not marked cleared, such as a password restored from
			// preferences, empties the field and marks it, so restored text is erased rather than
			// shown plainly.
			if (!loginView.passwordInput.isTextCleared()) {
				loginView.passwordInput.setText("");
				loginView.passwordInput.setTextCleared(true);
			}
		} else {
			loginView.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		loginView.passwordInput.setSelection(loginView.passwordInput.getText().length());
	}
}
