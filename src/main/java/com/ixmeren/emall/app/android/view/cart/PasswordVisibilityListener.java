/*
 * Switches the payment password field between plain and masked text as the checkbox changes.
 */
package com.ixmeren.emall.app.android.view.cart;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

    final Cart2OrderLayout owner;

    PasswordVisibilityListener(Cart2OrderLayout owner) {
        this.owner = owner;
    }

    // 显示或隐藏密码
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the characters, unchecked masks them.
        if (isChecked) {
            owner.payPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        else {
            owner.payPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // The cursor is moved to the end of the text after the transformation changes, so typing
        // continues after the last character.
        owner.payPwdEdit.setSelection(owner.payPwdEdit.getText().length());
    }

}
