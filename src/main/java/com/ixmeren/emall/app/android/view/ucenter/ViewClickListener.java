/*
 * Sends any tapped view's id to UcenterView.setupLayout, which picks the screen to open.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.view.View;

class ViewClickListener implements View.OnClickListener {
    final UcenterView owner;

    ViewClickListener(UcenterView o) {
        owner = o;
    }

    public void onClick(View v) {
        owner.setupLayout(v.getId());
    }
}
