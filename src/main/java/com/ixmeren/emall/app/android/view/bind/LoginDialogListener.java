/*
 * Replaces the registration screen with a new LoginView on the same context; that context must be
 * a LoginActivity or the cast fails.
 */
package com.ixmeren.emall.app.android.view.bind;

import android.view.View;

import com.ixmeren.emall.app.android.activity.LoginActivity;

class LoginDialogListener implements View.OnClickListener {
  final RegisterView owner;
  LoginDialogListener(RegisterView view) {
    owner = view;
  }

  @Override
  public void onClick(View view) {
    ((LoginActivity) owner.context).showView(new LoginView(owner.context));
  }
}
