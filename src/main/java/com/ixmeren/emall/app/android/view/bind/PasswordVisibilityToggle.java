/*
 * Shows the register password as plain text while its checkbox is checked, and masks it again when
 * unchecked.
 */
package com.ixmeren.emall.app.android.view.bind;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

class PasswordVisibilityToggle implements CompoundButton.OnCheckedChangeListener {
  final RegisterView owner;
  PasswordVisibilityToggle(RegisterView view) {
    owner = view;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView,
      boolean isChecked) {
    if (isChecked) {
      owner.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod
          .getInstance());
    } else {
      owner.passwordEdit.setTransformationMethod(PasswordTransformationMethod
          .getInstance());
    }
    // Puts the cursor after the last character once the display mode changes, so further typing
    // appends to the end.
    owner.passwordEdit.setSelection(owner.passwordEdit.getText().length());
  }
}
