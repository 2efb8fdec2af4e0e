/*
 * Clicking clears the owning RegisterView's loading state through setLoading(false), whichever
 * view was clicked.
 */
package com.ixmeren.emall.app.android.view.bind;

import android.view.View;

class HideLoadingClickListener implements View.OnClickListener {
  final RegisterView owner;
  HideLoadingClickListener(RegisterView view) {
    owner = view;
  }

  @Override
  public void onClick(View v) {
    owner.setLoading(false);
  }
}
