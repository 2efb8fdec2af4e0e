/*
 * Opens the product detail screen for a tapped favorite row and passes the item's product id in
 * the bundle under "proId".
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixmeren.emall.app.android.activity.product.ProductDetailActivity;
import com.ixmeren.emall.app.android.callbackbeans.MyFavoriteResultItem;

class FavoriteItemListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final FavoriteFragment favoriteView;

    FavoriteItemListener(FavoriteFragment favoriteView)
    {
        this.favoriteView = favoriteView;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // skip the list header row when present
        if (adapterview.getAdapter().getCount() > favoriteView.favoriteItems.size() && i > 0)
            i--;
        // Example: with a header row the adapter reports 4 rows for 3 items, so a tap at position
        // 2 becomes index 1. Positions past the last item, such as a footer, do nothing.
        if (i < favoriteView.favoriteItems.size())
        {
            Intent intent = new Intent(favoriteView.context, ProductDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("proId", ((MyFavoriteResultItem)favoriteView.favoriteItems.get(i)).getProId());
            intent.putExtras(bundle);
            favoriteView.context.startActivity(intent);
        }
    }
}
