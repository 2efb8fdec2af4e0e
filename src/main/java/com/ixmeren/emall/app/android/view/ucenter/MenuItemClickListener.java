/*
 * Routes a tapped menu row to UcenterView.setupLayout by the row view's id; ids that setupLayout
 * does not list open nothing.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.view.View;
import android.widget.AdapterView;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final UcenterView owner;

    MenuItemClickListener(UcenterView o) {
        owner = o;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        owner.setupLayout(view.getId());
    }
}
