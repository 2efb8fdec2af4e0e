/*
 * Routes clicks on the BindMobileView by view id: 1000 submits the entered verify code, 1001
 * requests a new one, and any other id does nothing.
 */
package com.ixmeren.emall.app.android.view.bind;

import android.view.View;

class ModeClickListener implements View.OnClickListener {
  final BindMobileView owner;
  ModeClickListener(BindMobileView view) {
    owner = view;
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case 1000:
        owner.submitVerifyCode();
        break;
      case 1001:
        owner.requestCode();
        break;
      default:
        break;
    }
  }
}
