/*
 * Asks the hosting LoginActivity to go back from the registration view; owner.context must be a
 * LoginActivity for the cast.
 */
package com.ixmeren.emall.app.android.view.bind;

import android.view.View;

import com.ixmeren.emall.app.android.activity.LoginActivity;

class LoginSwitchListener implements View.OnClickListener {
  final RegisterView owner;
  LoginSwitchListener(RegisterView view) {
    owner = view;
  }

  @Override
  public void onClick(View view) {
      ((LoginActivity) owner.context).goBack();
  }
}
