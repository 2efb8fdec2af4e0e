/*
 * Connects the favorites pull list to loading. A pull-down reloads the full list. Load-more is
 * empty because loadFavorites sends no page number.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import com.ixmeren.emall.app.android.view.PullListView;

class FavoritePageListener
    implements PullListView.OnPullListener
{

    final FavoriteFragment favoriteView;

    FavoritePageListener(FavoriteFragment favoriteView)
    {
        this.favoriteView = favoriteView;
    }

    public void onRefresh(PullListView pulllistview)
    {
        favoriteView.loadFavorites();
    }

    public void onLoadMore(PullListView pulllistview)
    {
    }
}
