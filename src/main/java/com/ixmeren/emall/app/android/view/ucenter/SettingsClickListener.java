/*
 * Opens the settings screen for a result by passing SETTINGS_REQUEST_CODE to
 * UcenterView.setupLayout when tapped.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.view.View;

class SettingsClickListener implements View.OnClickListener {
    final UcenterView owner;

    SettingsClickListener(UcenterView o) {
        owner = o;
    }

    public void onClick(View v) {
        owner.setupLayout(UcenterView.SETTINGS_REQUEST_CODE);
    }
}
