/*
 * One click listener serves both the cart button and the buttons inside favorite rows, and tells
 * them apart by view id, tag and view class. The cart button opens the cart screen. A
 * ColorFilterTextView tagged with a favorite item asks the view to delete that item. Any other
 * TextView tagged with an item refreshes the cart badge.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixmeren.emall.app.android.activity.cart.CartActivity;
import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.callbackbeans.MyFavoriteResultItem;
import com.ixmeren.emall.app.android.view.common.ColorFilterTextView;

class FavoriteItemClickListener
    implements android.view.View.OnClickListener
{

    final FavoriteFragment favoriteView;

    FavoriteItemClickListener(FavoriteFragment favoriteView)
    {
        this.favoriteView = favoriteView;
    }

    public void onClick(View view)
    {
        if (view.getId() == favoriteView.cartButtonId)
        {
            Intent intent = new Intent(favoriteView.context, CartActivity.class);
            favoriteView.context.startActivity(intent);
        } else
        if (view.getTag() != null && (view.getTag() instanceof MyFavoriteResultItem))
        {
            MyFavoriteResultItem item = (MyFavoriteResultItem)view.getTag();
            // ColorFilterTextView is tested before TextView, so such a view always takes the
            // delete branch.
            if (view instanceof ColorFilterTextView)
            {
                // selectedId is set before the request starts so the callback can find the row to
                // remove.
                favoriteView.selectedId = item.getId();
                favoriteView.deleteFavorite("" + item.getId());
            } else
            if (view instanceof TextView)
            {
                favoriteView.cartButton.updateCount(AppConfig.getCartCount(), true);
            }
        }
    }
}
