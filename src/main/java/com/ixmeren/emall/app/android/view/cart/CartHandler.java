/*
 * Refreshes the cart list when a message with what 0 arrives, by telling the cart view's adapter
 * that its data changed; other what values are ignored.
 */
package com.ixmeren.emall.app.android.view.cart;

import android.os.Handler;
import android.os.Message;

/**
 * @Description: 收到what为0的消息时刷新购物车列表
 */
class CartHandler extends Handler
{
    final CartView cartView;

    CartHandler(CartView cartview)
    {
        cartView = cartview;
    }

    public void handleMessage(Message msg) {
        switch (msg.what)
        {
            case 0:
                cartView.cartAdapter.notifyDataSetChanged();
                break;
        }
    }
}
