/*
 * Toggles whether BindPasswordView's password input is shown as plain text or masked, following
 * the checkbox state. After each swap it puts the cursor after the last character, so typing
 * continues at the end.
 */
package com.ixmeren.emall.app.android.view.bind;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final BindPasswordView owner;

    PasswordVisibilityListener(BindPasswordView owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the text in plain form; unchecked masks it again.
        if (isChecked) {
            // 显示为普通文本
            owner.passwordInput
                    .setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
        } else {
            // 显示为密文
            owner.passwordInput
                    .setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
        }
        // 将光标放在text的最后
        owner.passwordInput.setSelection(owner.passwordInput.getText()
                .length());
    }
}
