/*
 * Clicking clears the owning RegisterView's loading state through setLoading(false) and changes
 * nothing else.
 */
package com.ixmeren.emall.app.android.view.bind;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
  final RegisterView owner;
  DismissClickListener(RegisterView view) {
    owner = view;
  }

  @Override
  public void onClick(View v) {
    owner.setLoading(false);
  }
}
