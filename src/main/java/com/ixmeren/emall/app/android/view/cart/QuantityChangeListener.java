/*
 * Forwards each quantity change made in a row's AddDelLayout to the cart view's updateItemCount,
 * passing the changed cart item.
 */
package com.ixmeren.emall.app.android.view.cart;

import com.ixmeren.emall.app.android.view.AddDelLayout;
import com.ixmeren.emall.app.android.vo.SimpleActAndroidProVO;

/**
 * @Description: 监听器类，监听用户购买数量改变事件
 */
class QuantityChangeListener implements AddDelLayout.OnBuyCountListener
{
    final CartListAdapter adapter;

    QuantityChangeListener(CartListAdapter cartlistadapter)
    {
        adapter = cartlistadapter;
    }

    @Override
    public void onBuyCountChanged(SimpleActAndroidProVO item) {
        adapter.cartView.updateItemCount(item);
    }
}
