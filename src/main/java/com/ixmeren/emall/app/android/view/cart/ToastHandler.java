/*
 * Submits the cart with the message object's string form as the argument when arg1 is 1; other
 * messages are ignored.
 */
package com.ixmeren.emall.app.android.view.cart;

import android.os.Handler;
import android.os.Message;

/**
 * <b>Description:</b>
 * arg1为1时以消息内容提交购物车请求的Handler
 */
class ToastHandler extends Handler
{
    final CartView cartView;

    ToastHandler(CartView cartview)
    {
        cartView = cartview;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.arg1 == 1)
        {
            // obj must be non-null here, since toString is called on it.
            cartView.submitCart(msg.obj.toString());
        }
    }
}
