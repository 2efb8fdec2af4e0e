/*
 * Builds the favorites screen on a title bar view: a pull-to-refresh list of favorite items, an
 * empty-state layout that takes the list's place, and a cart button over the content. The
 * constructor creates listener objects that hold a reference back to this view and read its
 * package-private fields, then builds the views and starts the first load. Loads and deletes each
 * run a BaseTask on a new thread. taskHelper is built with the callback, and the callback reads
 * the finished data back through taskHelper.getData().
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.callbackbeans.MyFavoriteResult;
import com.ixmeren.emall.app.android.callbackbeans.MyFavoriteResultItem;
import com.ixmeren.emall.app.android.callbackbeans.UpdateResult;
import com.ixmeren.emall.app.android.http.RequestManager;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.task.BaseTask;
import com.ixmeren.emall.app.android.view.PullListView;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.vo.RequestObject;

import java.util.ArrayList;
import java.util.HashMap;

public class FavoriteFragment extends TitleBarView {


    protected ImageLoader networkHelper;

    /**
     * Id of the favorite a delete was requested for. FavoriteCallback removes the item with this
     * id once the delete succeeds.
     */
    protected int selectedId;
    PullListView listView;
    private View headerView;
    LinearLayout listContainer;
    LinearLayout emptyLayout;
    private TextView emptyText;
    CartCountView cartButton;
    private android.view.View.OnClickListener backClickListener = new FavoriteBackClickListener(this);
    /**
     * Backing list shared by the adapter, the item listeners and the callback. The callback
     * replaces or trims it.
     */
    ArrayList<MyFavoriteResultItem> favoriteItems;
    /**
     * Given to the cart button so that the shared click listener can tell it apart from the
     * buttons inside rows.
     */
    int cartButtonId;
    android.view.View.OnClickListener cartClickListener;
    LoadCallback callback;
    PullListView.OnPullListener refreshListener;
    BaseAdapter adapter;
    Context context;
    com.ixmeren.emall.app.android.http.ResultHandler taskHelper;
    com.ixmeren.emall.app.android.listener.AddToCartListener progressHelper;

    public FavoriteFragment(Context context1)
    {
        super(context1, 2);
        // These must be assigned before initViews and loadFavorites run below, since both use the
        // adapter, the listeners, context and taskHelper.
        favoriteItems = new ArrayList<MyFavoriteResultItem>();
        cartButtonId = 50001;
        cartClickListener = new FavoriteItemClickListener(this);
        callback = new FavoriteCallback(this);
        refreshListener = new FavoritePageListener(this);
        adapter = new FavoriteItemAdapter(this);
        context = context1;
        headerLayout.setBackgroundResource(R.drawable.corner_headred);
        setTitleResource(R.string._myfavorite);
        setLeftButton(0, R.drawable.title_top_back, backClickListener);
        // Created before loadFavorites because the first task is handed this handler.
        taskHelper = new com.ixmeren.emall.app.android.http.ResultHandler(context1, callback);
        initViews();
        loadFavorites();
        progressHelper = new com.ixmeren.emall.app.android.listener.AddToCartListener(context1, null, cartClickListener);
    }

    public void refreshCartBadge()
    {
        // Shows the cart count held in AppConfig. The callback calls this after each list load.
        cartButton.updateCount(AppConfig.getCartCount(), true);
    }

    /**
     * Fetches the whole list for the logged-in uid. No page number is sent, so every pull refresh
     * reloads everything. AppConfig.getPassportResult() must not be null here, or getUid throws.
     */
    final void loadFavorites()
    {
        HashMap hashmap = new HashMap();
        String url = AppConfig.APP_HOST + "/user/collect/getFavoriteList";
        hashmap.put("uid", "" + AppConfig.getPassportResult().getUid());
        BaseTask basetask = new BaseTask(new RequestObject(context, url, hashmap, RequestManager.METHOD_POST), MyFavoriteResult.class, taskHelper);
        // Paired with setLoading(false) at the start of both callback methods.
        setLoading(true);
        (new Thread(basetask)).start();
    }

    /**
     * collectId is the item id as text. The click listener stores the same id in selectedId first,
     * so the callback knows which row to drop.
     */
    protected void deleteFavorite(String collectId)
    {
        HashMap hashmap = new HashMap();
        String url = AppConfig.APP_HOST + "/user/collect/delFavoritePro";
        hashmap.put("uid", "" + AppConfig.getPassportResult().getUid());
        hashmap.put("collectId", collectId);
        BaseTask basetask = new BaseTask(new RequestObject(context, url, hashmap, RequestManager.METHOD_POST), UpdateResult.class, taskHelper);
        setLoading(true);
        (new Thread(basetask)).start();
    }

    /**
     * Same order as in the callback: remove both children, then add only the empty layout, so no
     * child is ever added twice.
     */
    final void showEmptyView()
    {
        emptyText.setText("\u6682\u65E0\u6536\u85CF\u5546\u54C1");
        listContainer.removeView(emptyLayout);
        listContainer.removeView(listView);
        listContainer.addView(emptyLayout, FILL_PARAMS);
    }

    /**
     * Creates every child view once. This must run before any callback touches listContainer,
     * listView or emptyText.
     */
    private void initViews()
    {
        emptyText = new TextView(context);
        emptyLayout = new LinearLayout(context);
        emptyLayout.setGravity(17);
        emptyLayout.addView(emptyText);
        listContainer = new LinearLayout(context);
        listContainer.setOrientation(1);
        cartButton = new CartCountView(context);
        cartButton.setIconResource(R.drawable.bt_cart);
        cartButton.setId(cartButtonId);
        cartButton.setOnClickListener(cartClickListener);
        cartButton.setPadding(SPACE_S, SPACE_S, SPACE_S, SPACE_S);
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(-2, -2);
        layoutparams.addRule(12);
        layoutparams.addRule(11);
        headerView = new View(context);
        // The header height is one twelfth of the long screen side, with the same bottom padding;
        // for example, 1920 / 12 gives 160 pixels.
        headerView.setLayoutParams(new AbsListView.LayoutParams(-2, AppConfig.screenLongSide / 12));
        headerView.setPadding(0, 0, 0, AppConfig.screenLongSide / 12);
        headerView.setBackgroundColor(context.getResources().getColor(R.color.ucenter_bg_color));
        listView = new PullListView(context, true);
        listView.setPadding(0, SPACE_XXS, 0, SPACE_XXS);
        listView.setCacheColorHint(0);
        listView.setDivider(null);
        listView.setFooterVisible(false);
        // Only listContainer goes into contentLayout here. The list or the empty layout is added
        // to it later by the callback or by showEmptyView.
        contentLayout.addView(listContainer, FILL_PARAMS);
        contentLayout.setBackgroundColor(context.getResources().getColor(R.color.ucenter_bg_color));
        contentLayout.addView(cartButton, layoutparams);
        listView.setAdapter(adapter);
        // Row taps open the product detail screen. The delete and cart buttons use
        // cartClickListener instead.
        listView.setOnItemClickListener(new FavoriteItemListener(this));
        listView.setRefreshListener(refreshListener);
    }
}
