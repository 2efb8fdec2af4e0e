/*
 * Finishes the activity hosting the BindMobileView; owner.context must be an Activity or the cast
 * throws.
 */
package com.ixmeren.emall.app.android.view.bind;

import android.app.Activity;
import android.view.View;

class BackClickListener2 implements View.OnClickListener {
  final BindMobileView owner;
  BackClickListener2(BindMobileView view) {
    owner = view;
  }

  @Override
  public void onClick(View v) {
    ((Activity) owner.context).finish();
  }
}
