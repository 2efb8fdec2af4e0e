/*
 * Handles the favorites title bar's back button by finishing the Activity the view was built with;
 * the cast fails if that context is not an Activity.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.app.Activity;
import android.view.View;

class FavoriteBackClickListener
    implements android.view.View.OnClickListener
{

    final FavoriteFragment favoriteView;

    FavoriteBackClickListener(FavoriteFragment favoriteView)
    {
        this.favoriteView = favoriteView;
    }

    public void onClick(View view)
    {
        ((Activity)favoriteView.context).finish();
    }
}
