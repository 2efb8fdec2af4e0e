/*
 * Keeps the submit button enabled only while the password has at least six characters, re-checked
 * on every edit.
 */
package com.ixmeren.emall.app.android.view.bind;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordWatcher implements TextWatcher {
    final BindPasswordView owner;

    PasswordWatcher(BindPasswordView owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A length of 5 disables the button and 6 or more enables it; a null sequence leaves the
        // state unchanged.
        if (s != null) {
            if (s.length() < 6) {
                owner.submitButton.setEnabled(false);
            } else {
                owner.submitButton.setEnabled(true);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
