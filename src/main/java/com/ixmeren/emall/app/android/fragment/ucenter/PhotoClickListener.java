/*
 * Handles clicks on the avatar in UcenterFragment. When the user is logged in, it shows a dialog
 * offering the photograph and album strings and hands this listener to the PhotoSourceListener
 * that receives the choice. A click while logged out does nothing.
 */
package com.ixmeren.emall.app.android.fragment.ucenter;

import android.app.AlertDialog;
import android.view.View;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;

class PhotoClickListener implements View.OnClickListener {
    /**
     * Supplies the dialog's context and the resources that give the two option labels.
     */
    final UcenterFragment fragment;

    PhotoClickListener(UcenterFragment ucenterfragment) {
        fragment = ucenterfragment;
    }

    public void onClick(View v) {
        if (AppConfig.isLoggedIn) {
            AlertDialog dg = new AlertDialog.Builder(fragment.getActivity())
                    .setTitle("\u9009\u62E9\u56FE\u7247\u6765\u6E90")
                    .setItems(new String[]{fragment.getResources().getString(R.string._photograph),
                            fragment.getResources().getString(R.string._album)}, new PhotoSourceListener(this))
                    .create();
            dg.show();
        }
    }
}
