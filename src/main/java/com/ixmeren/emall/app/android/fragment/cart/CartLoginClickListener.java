/*
 * Click handler that opens LoginActivity for a result from the cart fragment, passing a "type"
 * extra of "select" and request code 1.
 */
package com.ixmeren.emall.app.android.fragment.cart;

import android.content.Intent;
import android.view.View;

import com.ixmeren.emall.app.android.activity.LoginActivity;

/**
 * 购物车 - 点击登录
 */
class CartLoginClickListener implements View.OnClickListener {
    final CartFragment fragment;

    CartLoginClickListener(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), LoginActivity.class);
        intent.putExtra("type", "select");
        // Started through the fragment, so the result comes back to CartFragment.onActivityResult.
        fragment.startActivityForResult(intent, 1);
    }
}
