/*
 * Handles the end of every request that FavoriteFragment starts, and updates the shared item list
 * and the container layout to match. The view's taskHelper holds the data of the request that just
 * finished, and its type tells the two requests apart: an UpdateResult means a delete and a
 * MyFavoriteResult means a full list load. Both methods clear the loading state first. A
 * successful delete returns early; every other path ends by calling refresh on the pull list.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import com.ixmeren.emall.app.android.callbackbeans.MyFavoriteResult;
import com.ixmeren.emall.app.android.callbackbeans.MyFavoriteResultItem;
import com.ixmeren.emall.app.android.callbackbeans.UpdateResult;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.view.TitleBarView;

import java.util.List;

class FavoriteCallback
    implements LoadCallback
{

    final FavoriteFragment favoriteView;

    FavoriteCallback(FavoriteFragment favoriteView)
    {
        this.favoriteView = favoriteView;
    }

    public void OK2Do()
    {
        favoriteView.setLoading(false);
        // A delete whose isSuccess is false skips this block and goes straight to the list refresh
        // at the end, with no toast and no change to the items.
        if (favoriteView.taskHelper.getData() != null && (favoriteView.taskHelper.getData() instanceof UpdateResult))
        {
            if (((UpdateResult)favoriteView.taskHelper.getData()).isSuccess())
            {
                // Removes only the first item whose id equals selectedId, which the delete click
                // sets. The break right after remove stops the for-each, which would otherwise
                // throw ConcurrentModificationException on its next step.
                for (MyFavoriteResultItem myfavoriteresultitem : favoriteView.favoriteItems)
                {
                    if (myfavoriteresultitem.getId() != favoriteView.selectedId)
                        continue;
                    favoriteView.favoriteItems.remove(myfavoriteresultitem);
                    break;
                }

                ToastUtil.toastInCenter(favoriteView.context, "\u5220\u9664\u6210\u529F");
                favoriteView.adapter.notifyDataSetChanged();
                return;
            }
        } else
        {
            if (favoriteView.taskHelper.getData() != null && (favoriteView.taskHelper.getData() instanceof MyFavoriteResult))
            {
                List<MyFavoriteResultItem> list = ((MyFavoriteResult)favoriteView.taskHelper.getData()).getData();
                // A null list keeps the items already shown, but the list view is still swapped in
                // below.
                if (list != null)
                {
                    favoriteView.favoriteItems.clear();
                    favoriteView.favoriteItems.addAll(list);
                }
                favoriteView.adapter.notifyDataSetChanged();
                // Removing both children before adding the list back means the container holds the
                // list exactly once, whichever child was showing before.
                favoriteView.listContainer.removeView(favoriteView.emptyLayout);
                favoriteView.listContainer.removeView(favoriteView.listView);
                favoriteView.listContainer.addView(favoriteView.listView, TitleBarView.FILL_PARAMS);
                favoriteView.refreshCartBadge();
            }
            // Also reached when the data is null or of another type, so an empty list always falls
            // back to the empty view here.
            if (favoriteView.favoriteItems.size() == 0)
                favoriteView.showEmptyView();
        }
        favoriteView.listView.refresh();
    }

    /**
     * On failure the items already loaded stay visible, and only an empty list switches to the
     * empty view.
     */
    public void Fail2Do()
    {
        favoriteView.setLoading(false);
        if (favoriteView.favoriteItems.size() == 0)
            favoriteView.showEmptyView();
        favoriteView.listView.refresh();
    }
}
