/*
 * Handles the cart title's left button by casting the cart view's context to BaseActivity and
 * simulating a back press.
 */
package com.ixmeren.emall.app.android.view.cart;

import android.view.View;

import com.ixmeren.emall.app.android.activity.base.BaseActivity;

class CartBackListener implements android.view.View.OnClickListener {
    final CartView2 cartView;

    CartBackListener(CartView2 cartView2) {
        cartView = cartView2;
    }

    @Override
    public void onClick(View view) {
        ((BaseActivity) cartView.context).simulateBackPress();
    }
}
