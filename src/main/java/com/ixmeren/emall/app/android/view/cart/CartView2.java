/*
 * Title-bar screen for the shopping cart: it fetches the cart on a background thread and shows
 * either a list or an empty view, depending on the loaded counts. The ResultHandler loader routes
 * the outcome to CartSyncListener on success, which stores the new result, or to
 * CartRefreshListener on failure. Both redraw through refreshView and clear the loading state. The
 * left title button goes back, and the right one forwards to the list's refreshListener. onResume
 * reloads on every call except the first, because the constructor has already started a load.
 */
package com.ixmeren.emall.app.android.view.cart;

import android.content.Context;
import android.view.View;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.callbackbeans.CartResult;
import com.ixmeren.emall.app.android.http.RequestManager;
import com.ixmeren.emall.app.android.http.ResultHandler;
import com.ixmeren.emall.app.android.task.BaseTask;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.vo.RequestObject;

import java.util.HashMap;

public class CartView2 extends TitleBarView {
    Context context;
    CartView cartListView;
    /**
     * Starts as a fresh CartResult, so refreshView has an object to read counts from before any
     * load finishes.
     */
    protected CartResult cartResult = new CartResult();
    public ResultHandler loader;
    public View.OnClickListener listener;
    private CartRecommendView emptyView;
    /**
     * Makes the first onResume skip its reload, since the constructor has just started one.
     */
    private boolean firstLoad = true;
    private View.OnClickListener backListener = new CartBackListener(this);
    private View.OnClickListener deleteListener = new CartEditListener(this);
    private View.OnClickListener loadSuccessListener = new CartSyncListener(this);
    private View.OnClickListener loadFailListener = new CartRefreshListener(this);

    public CartView2(Context mcontext, View.OnClickListener mlistener) {
        super(mcontext, 2);
        context = mcontext;
        listener = mlistener;
        headerLayout.setBackgroundResource(R.drawable.corner_headred);
        setTitleResource(R.string._cart);
        setLeftButton(0, R.drawable.title_top_back, backListener);
        setRightButton(R.string._del, R.drawable.square_line_trans, deleteListener);
        // The handler must exist before loadCart, which passes it to the task as the result
        // target.
        loader = new ResultHandler(context, loadSuccessListener, loadFailListener);

        initLayout();
        loadCart();
    }

    void loadCart() {
        HashMap<String, String> params = new HashMap<String, String>();
        String url = AppConfig.CART_OPT_URL;
        params.put("jsonType", "json");
        RequestObject request = new RequestObject(context, url, params, RequestManager.METHOD_GET);
        BaseTask task = new BaseTask(request, CartResult.class, loader);
        setLoading(true);
        // The request runs off the UI thread; the loading state set just above is cleared by
        // whichever of the loader's two listeners fires.
        new Thread(task).start();
    }

    final void refreshView() {
        contentLayout.removeAllViews();
        // Either count above zero shows the list. When both are zero, the empty view shows and the
        // delete button on the right of the title is hidden but keeps its space.
        if (cartResult.getBuyTotalCount() > 0 || cartResult.getBuyItemTotalCount() > 0) {
            rightArea.setVisibility(View.VISIBLE);
            if (cartListView == null) {
                cartListView = new CartView(this);
            }
            contentLayout.addView(cartListView);
            // Refreshed once back in the window: a detached list misses its adapter's change and
            // keeps its old rows.
            cartListView.refresh();
        } else {
            rightArea.setVisibility(View.INVISIBLE);
            if (emptyView == null) {
                emptyView = new CartRecommendView(this);
            }
            contentLayout.addView(emptyView);
            emptyView.updateLoginButton();
        }
    }

    /**
     * 初始化界面
     */
    private void initLayout() {
        rightArea.setVisibility(View.INVISIBLE);
        contentLayout.setBackgroundColor(context.getResources()
                .getColor(R.color.ucenter_bg_color));
    }

    public void onResume() {
        if (firstLoad) {
            firstLoad = false;
        } else {
            loadCart();
            // This redraws at once from the current cartResult; the new data triggers another
            // redraw when the load completes.
            refreshView();
        }
    }
}
