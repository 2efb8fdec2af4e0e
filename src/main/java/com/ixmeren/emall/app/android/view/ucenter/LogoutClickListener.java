/*
 * Opens the logout confirmation dialog on UcenterView whenever the logout button is tapped.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.view.View;

class LogoutClickListener implements View.OnClickListener {
    final UcenterView owner;

    LogoutClickListener(UcenterView o) {
        owner = o;
    }

    public void onClick(View v) {
        owner.showLogoutDialog();
    }
}
